package app.datetime.units;

import enums.EntryList;

import java.time.DayOfWeek;

import kotlin.enums.EnumEntriesKt;

public abstract class DaysOfWeekHolder {
    /**
     * Entries follow DayOfWeek declaration order, MONDAY first and SUNDAY last.
     */
    public static final EntryList entries = EnumEntriesKt.enumEntries(DayOfWeek.values());
}
