/*
 * Builds a Headers object from a flat list. add validates the name and the value, while
 * addUnsafeNonAscii checks only the name's characters. Both go through addLenient, which appends
 * the name and then the trimmed value as two neighbouring entries. removeAll relies on that
 * pairing, and build passes the list to Headers as a string array.
 */
package http.headers

import app.concurrent.StringFormatter
import formats.HeaderEntry
import formats.HeaderFormat
import formats.HeaderGroup
import net.Headers
import validation.HeaderValidator

@Suppress("FunctionName", "DuplicatedCode")
class HeadersBuilder(kind: Int) {
    // Kind 1 reserves room for 20 entries up front.
    private val values: ArrayList<Any> = if (kind == 1) ArrayList(20) else ArrayList()

    @JvmName("add")
    fun add(
        name: String,
        value: String,
    ) {
        HeaderValidator.validateName(name)
        HeaderValidator.validateValue(value, name)
        addLenient(name, value)
    }

    @JvmName("addAll")
    fun addAll(format: HeaderFormat) {
        if (format is HeaderEntry) {
            values.add(format)
        } else if (format is HeaderGroup) {
            format.entries.forEach { element -> this.values.add(element as HeaderEntry) }
        }
    }

    @JvmName("addLenient")
    fun addLenient(
        name: String,
        value: String,
    ) {
        values.add(name)
        values.add(value.trim())
    }

    /**
     * Adds a header without validating its value.
     * The name must be non-empty and contain only printable ASCII characters.
     */
    fun addUnsafeNonAscii(
        name: String,
        value: String,
    ) {
        require(name.isNotEmpty()) { "name is empty" }
        for (i in 0 until name.length) {
            val c = name[i]
            // The range '!'..'~' is 0x21 to 0x7E, so spaces, control characters and non-ASCII are
            // rejected; for "X Y" the check fails at index 1 with char 0x20.
            require(c in '!'..'\u007e') {
                StringFormatter.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
            }
        }

        addLenient(name, value)
    }

    @JvmName("removeAll")
    fun removeAll(name: String) {
        var index = 0
        while (index < this.values.size) {
            if (name.equals(this.values[index] as String, ignoreCase = true)) {
                this.values.removeAt(index)
                this.values.removeAt(index)
                // Stepping back 2 cancels the += 2 below, so the pair that shifted into index is
                // checked next: removing "A" from [A, 1, B, 2] leaves [B, 2] with index still 0.
                index -= 2
            }

            index += 2
        }
    }


    /**
     * Build the instance of the [Headers].
     */
    @Suppress("UNCHECKED_CAST")
    fun build(): Headers = Headers((values as List<String>).toTypedArray())


    /**
     * Returns just givenSuperType when type is already assignable to it; otherwise collects each
     * distinct subType of a stored ClassPair whose superType accepts type and which is itself a
     * givenSuperType.
     */
    @Synchronized
    fun findAssignableTypes(type: Class<*>, givenSuperType: Class<*>): ArrayList<Class<*>> {
        val assignableTypes = ArrayList<Class<*>>()
        if (givenSuperType.isAssignableFrom(type)) {
            assignableTypes.add(givenSuperType)
            return assignableTypes
        }

        for (element in values) {
            val classPair = element as ClassPair
            if (classPair.superType.isAssignableFrom(type) && givenSuperType.isAssignableFrom(classPair.subType)) {
                if (!assignableTypes.contains(classPair.subType)) {
                    assignableTypes.add(classPair.subType)
                }
            }
        }
        return assignableTypes
    }
}
