/*
 * Scans Throwable's public methods once, when the object is first used, keeping the addSuppressed
 * overload whose only parameter is Throwable.
 */
package reflect.suppressed

import java.lang.reflect.Method

/**
 * Looks up [Throwable.addSuppressed] by reflection; [addSuppressedMethod] is null where the
 * platform does not provide it.
 */
object SuppressedExceptions {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        var addSuppressed: Method? = null
        var getSuppressed: Method? = null

        // Class.methods lists public methods, inherited ones included, in no fixed order, hence
        // the name and parameter check.
        val methods: Array<Method> = Throwable::class.java.methods

        for (method in methods) {
            if (method.getName() == "addSuppressed") {
                val parameters: Array<Class<*>> = method.parameterTypes
                if (parameters.size == 1 && parameters[0]== Throwable::class.java) {
                    addSuppressed = method
                    break
                }
            }
        }
        // Stays null when no matching overload exists.
        addSuppressedMethod = addSuppressed

        for (method in methods) {
            if (method.getName() == "getSuppressed") {
                getSuppressed = method
                break
            }
        }
    }
}
