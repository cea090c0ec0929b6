/*
 * Converts a Double amount between kotlin.time units using whole TimeUnit rates.
 */
package app.extensions

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

inline fun Double.convert(unit: DurationUnit, targetUnit: DurationUnit): Double =
    targetUnit.toTimeUnit().convert(1, unit.toTimeUnit()).let { rateNumerator ->
        if (rateNumerator > 0)
            this * rateNumerator
        else
            this / unit.toTimeUnit().convert(1, targetUnit.toTimeUnit())
    }
