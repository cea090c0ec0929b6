package app.extensions

import C8.I_2
import C8.X_2
import C8.d_2
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import java.lang.reflect.InvocationTargetException
import y8.b_2

fun listSerializer(elementSerializer: b_2<*>): d_2<*> = d_2(elementSerializer, 0)
fun mapSerializer(keySerializer: b_2<*>, valueSerializer: b_2<*>): I_2<*, *> = I_2(keySerializer, valueSerializer)
/**
 * Wraps only a serializer whose descriptor is not yet nullable, so an already nullable one is
 * returned as is and never double-wrapped.
 */
fun nullableSerializer(serializer: b_2<*>): b_2<*> = if (!serializer.descriptor.isNullable) X_2(serializer) else serializer

/**
 * The class needs a no-argument constructor. A missing class throws IllegalArgumentException, and
 * any constructor failure throws RuntimeException naming the class.
 */
internal fun loadGlideModule(className: String): OkHttpGlideModule {
    val clazz: Class<*> = try {
        Class.forName(className)
    } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
    }
    val module: Any = try {
        clazz.getDeclaredConstructor().newInstance()
    } catch (e: InstantiationException) {
        throwModuleInstantiationError(clazz, e)
    } catch (e: IllegalAccessException) {
        throwModuleInstantiationError(clazz, e)
    } catch (e: NoSuchMethodException) {
        throwModuleInstantiationError(clazz, e)
    } catch (e: InvocationTargetException) {
        throwModuleInstantiationError(clazz, e)
    }
    if (module !is OkHttpGlideModule) {
        throw RuntimeException("Expected instanceof GlideModule, but found: $module")
    }
    return module
}

/**
 * Returning Nothing lets each catch branch stand in for the module value.
 */
fun throwModuleInstantiationError (clazz: Class<*>, e: ReflectiveOperationException): Nothing {
    throw RuntimeException(
        "Unable to instantiate GlideModule implementation for $clazz",
        e
    )
}
