package main.fragment.observers

import kotlin.jvm.internal.FunctionAdapter

class BooleanFunctionWrapper(private val f: Function0<Boolean>) : FunctionAdapter {
    fun test(): Boolean {
        return f()
    }

    override val functionDelegate: Function<*>
        get() = f

    /**
     * Equality follows the wrapped function, which keeps it consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other is BooleanFunctionWrapper && other is FunctionAdapter) {
            return f == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return f.hashCode()
    }
}
