/*
 * Reflection helpers that map a KClass to its Java Class and, for primitive types, to the boxed
 * wrapper class.
 */
package app.extensions

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlin.jvm.javaObjectType as boxedType

/**
 * Returns a [java.lang.Class] instance corresponding to the given [KClass] instance.
 */
@Suppress("UNCHECKED_CAST")
public inline val <T : Any> KClass<T>.java: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Example: Int::class gives java.lang.Integer. A non-primitive class such as String is returned
 * unchanged.
 */
public val KClass<*>.javaObjectType: Class<*>
    get() = with(java) {
        if (isPrimitive) {
            // Primitive class names are Java keywords. Any name not listed returns the class
            // itself.
            when (name) {
                "boolean" -> Boolean::class.boxedType
                "char" -> Char::class.boxedType
                "byte" -> Byte::class.boxedType
                "short" -> Short::class.boxedType
                "int" -> Int::class.boxedType
                "float" -> Float::class.boxedType
                "long" -> Long::class.boxedType
                "double" -> Double::class.boxedType
                "void" -> Void::class.java
                else -> this
            }
        } else this
    }
