package di

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/** Reaches an entry point of the application's component from a class the system creates. */
object EntryPointResolver {
    fun <T : Any> resolve(context: Context, entryPoint: Class<T>): T =
        EntryPointAccessors.fromApplication(context, entryPoint)
}
