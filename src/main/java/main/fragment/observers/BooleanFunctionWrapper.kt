/*
 * Adapts a Kotlin lambda that returns Boolean to AppBarConfiguration's navigate-up listener. Up
 * navigation returns the lambda's result, and two wrappers are equal, with matching hash codes,
 * when they hold the same lambda.
 */
package main.fragment.observers

import androidx.navigation.ui.AppBarConfiguration
import kotlin.jvm.internal.FunctionAdapter

class BooleanFunctionWrapper(private val f: Function0<Boolean>) : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    override fun onNavigateUp(): Boolean {
        return f()
    }

    override fun getFunctionDelegate(): Function<*> = f

    override fun equals(other: Any?): Boolean {
        if (other is BooleanFunctionWrapper && other is FunctionAdapter) {
            return f == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return f.hashCode()
    }
}
