/*
 * Exposes the java.time DayOfWeek constants as a Kotlin EnumEntries list, built once when the
 * class loads.
 */
package app.datetime.units;

import kotlin.enums.EnumEntries;

import java.time.DayOfWeek;

import kotlin.enums.EnumEntriesKt;

public abstract class DaysOfWeekHolder {
    public static final EnumEntries<DayOfWeek> entries = EnumEntriesKt.enumEntries(DayOfWeek.values());
}
