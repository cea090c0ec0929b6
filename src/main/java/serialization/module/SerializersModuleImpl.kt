/*
 * Resolves serializers from class-keyed tables. findPolymorphicSerializerOrNull returns null
 * unless value is an instance of baseClass. It then tries the serializer registered for the
 * value's concrete class under that base, and otherwise falls back to a default provider function
 * stored for the base class.
 */
package serialization.module

import common.Strings
import serializers.KSerializer
import serializers.PolymorphicSerializer
import kotlin.reflect.KClass

class SerializersModuleImpl(
    val serializersByClass: Map<KClass<*>, Any>,
    val polymorphicSerializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    val defaultSerializers: Map<KClass<*>, Any>,
    val defaultDeserializers: Map<KClass<*>, Any>,
    val contextualProviders: Map<KClass<*>, Any>,
) : SerializersModuleBuilder() {
    override fun findPolymorphicSerializerOrNull(baseClass: KClass<*>, value: Any): PolymorphicSerializer<*>? {
        if(!baseClass.isInstance(value)) return null
        val klassSerializer = polymorphicSerializers[baseClass]
        val concreteClass = value::class
        val serializer = klassSerializer?.get(concreteClass) as? PolymorphicSerializer<*>
        if (serializer != null) return serializer

        // A missing provider, or one that is not a (Any) -> PolymorphicSerializer function, gives
        // null.
        val provider = defaultSerializers[baseClass]
        @Suppress("UNCHECKED_CAST")
        return (provider as? ((Any) -> PolymorphicSerializer<*>?))?.invoke(value)
    }

    override fun contextualSerializer(kClass: KClass<*>, typeArgumentsSerializers: List<KSerializer<*>>) {
        Strings.requireSerializer(serializersByClass[kClass])
    }
}
