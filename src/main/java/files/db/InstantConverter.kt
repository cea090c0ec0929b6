package files.db

import org.threeten.bp.Instant

/**
 * Times are stored as epoch milliseconds; NULL stays null.
 */
object InstantConverter {
    @JvmStatic
    fun fromEpochMillis(value: Long?): Instant? = value?.let { Instant.ofEpochMilli(it) }

    @JvmStatic
    fun toEpochMillis(value: Instant?): Long? = value?.toEpochMilli()
}
