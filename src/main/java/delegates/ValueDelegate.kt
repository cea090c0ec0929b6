/*
 * Each read returns the last value written, starting with the constructor's. thisRef and property
 * are ignored, so one instance shared by several properties gives them all the same value.
 */
package delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds one value for a delegated property.
 */
class ValueDelegate<T>(private var value: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
