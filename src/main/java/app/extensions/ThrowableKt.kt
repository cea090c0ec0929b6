/*
 * Adds a suppressed exception unless it is the throwable itself, and picks a reflective call or
 * the platform method by API level.
 */
package app.extensions

import android.os.Build
import reflect.suppressed.SuppressedExceptions

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        val sdkInt: Int? = Build.VERSION.SDK_INT
        // Below KitKat the call goes through reflection and is skipped when no method was found.
        if (sdkInt != null && sdkInt < Build.VERSION_CODES.KITKAT) {
            var addSuppressedMethod = SuppressedExceptions.addSuppressedMethod
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(this, exception)
            }
        } else {
            (this as java.lang.Throwable).addSuppressed(exception)
        }
    }
}
