/*
 * Builds untyped serializers from kotlinx.serialization builtins, and loads a Glide module by
 * class name through reflection, turning each way loading can fail into an exception with its own
 * message.
 */
package app.extensions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import java.lang.reflect.InvocationTargetException
import kotlinx.serialization.builtins.nullable

fun listSerializer(elementSerializer: KSerializer<*>): KSerializer<*> = ListSerializer(elementSerializer)
fun mapSerializer(keySerializer: KSerializer<*>, valueSerializer: KSerializer<*>): KSerializer<*> = MapSerializer(keySerializer, valueSerializer)
/**
 * An already nullable serializer is returned as is, so a nullable type is never wrapped twice.
 */
fun nullableSerializer(serializer: KSerializer<*>): KSerializer<*> = if (!serializer.descriptor.isNullable) (serializer as KSerializer<Any>).nullable else serializer

/**
 * The class needs a no-argument constructor. An unknown name gives IllegalArgumentException, a
 * failed construction gives RuntimeException with the cause, and an instance of the wrong type
 * gives RuntimeException.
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
 * Returns Nothing, so each catch branch above still type-checks as the value of the try
 * expression.
 */
fun throwModuleInstantiationError (clazz: Class<*>, e: ReflectiveOperationException): Nothing {
    throw RuntimeException(
        "Unable to instantiate GlideModule implementation for $clazz",
        e
    )
}
