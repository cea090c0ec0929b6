/*
 * Root of the unit hierarchy, serialized with the kotlinx-datetime unit serializer. Its static
 * initializer builds time-, day- and month-based units, and formatUnitName builds the display
 * names that subclasses such as DayBasedUnit return from toString.
 */
package app.datetime.units;

import annotations.Serializable2;

import kotlinx.datetime.DateTimeUnit$Companion;

import org.jetbrains.annotations.NotNull;

@Serializable2(with = kotlinx.datetime.serializers.DateTimeUnitSerializer.class)
public abstract class DateTimeUnit {
    @NotNull
    public static final DateTimeUnit$Companion Companion = new DateTimeUnit$Companion();

    // Builds the standard units; the instances are not kept
    static {
        new TimeBasedUnit(1L).times(1000).times(1000).times(1000).times(60).times(60);
        new DayBasedUnit(1);
        new DayBasedUnit(Math.multiplyExact(1, 7));
        new MonthBasedUnit(1);
        new MonthBasedUnit(Math.multiplyExact(1, 3));
        int monthsPerYear;
        new MonthBasedUnit(monthsPerYear = Math.multiplyExact(1, 12));
        new MonthBasedUnit(Math.multiplyExact(monthsPerYear, 100));
    }

    /**
     * Adds the count as a prefix only when it is not 1. For example, (1, "DAY") gives "DAY" and
     * (3, "DAY") gives "3-DAY"; zero and negative counts get a prefix too.
     */
    public static String formatUnitName(int value, String name) {
        if (value != 1) {
            return value + "-" + name;
        }
        return name;
    }
}
