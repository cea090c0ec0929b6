/*
 * Date unit measured as a positive whole number of days. The constructor rejects counts that are
 * zero or below, equality and hashing depend only on the day count, and toString names exact
 * multiples of seven days in weeks.
 */
package app.datetime.units;

import annotations.Serializable2;

import kotlinx.datetime.DateTimeUnit$DayBased$Companion;

import org.jetbrains.annotations.NotNull;

@Serializable2(with = kotlinx.datetime.serializers.DayBasedDateTimeUnitSerializer.class)
public final class DayBasedUnit extends DateBasedUnit {
    @NotNull
    public static final DateTimeUnit$DayBased$Companion Companion = new DateTimeUnit$DayBased$Companion();
    public final int days;

    public DayBasedUnit(int days) {
        this.days = days;
        // The field is set before this check, but a failed check throws, so no instance with days
        // <= 0 leaves the constructor.
        if (days <= 0) {
            throw new IllegalArgumentException(("Unit duration must be positive, but was " + days + " days.").toString());
        }
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof DayBasedUnit) && this.days == ((DayBasedUnit) obj).days;
        }
        return true;
    }

    public final int hashCode() {
        // Equal day counts give equal hashes, which keeps hashCode consistent with equals.
        return 65536 ^ this.days;
    }

    public final String toString() {
        int days = this.days;
        // 14 gives "2-WEEK" and 7 gives "WEEK", while 10 gives "10-DAY" because 10 % 7 is not 0.
        return days % 7 == 0 ? DateTimeUnit.formatUnitName(days / 7, "WEEK") : DateTimeUnit.formatUnitName(days, "DAY");
    }
}
