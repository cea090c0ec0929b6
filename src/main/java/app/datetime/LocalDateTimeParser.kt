/*
 * Builds a LocalDateTimeValue from an already parsed intermediate. It converts the date and time
 * parts separately, then joins them with LocalDateTime.of.
 */
package app.datetime

import app.datetime.intermediate.DateTimeIntermediate
import app.datetime.source.DateTimeSource
import app.datetime.units.LocalDateTimeValue
import java.time.LocalDateTime
import kotlinx.datetime.format.g_2

class LocalDateTimeParser(
    override val source: DateTimeSource
) : DateTimeParser() {

    override val format: DateTimeIntermediate
        get() = g_2.b

    override fun parse(intermediate: DateTimeIntermediate): LocalDateTimeValue {

        // The unchecked cast throws ClassCastException for any intermediate that is not a
        // DateTimeFormatIntermediate.
        val incomplete = intermediate as DateTimeFormatIntermediate

        val date = incomplete.date.toDateValue()

        val time = incomplete.time.toTimeValue()

        val localDateTime = LocalDateTime.of(date.value, time.value)

        return LocalDateTimeValue(localDateTime)
    }
}
