/*
 * Date-only period that stores a month total and a day count. Every time-of-day getter and the
 * nanosecond total return zero, so only months and days carry information.
 */
package app.datetime.units;

import annotations.Serializable2;

import kotlinx.datetime.DatePeriod$Companion;

import org.jetbrains.annotations.NotNull;

import serialization.YearMonthPeriodSerializer;

@Serializable2(with = YearMonthPeriodSerializer.class)
public final class YearMonthPeriod extends Period {
    @NotNull
    public static final DatePeriod$Companion Companion = new DatePeriod$Companion();
    public final int totalMonths;
    public final int days;

    /**
     * Neither value is checked or normalized, so (14, 40) keeps 14 months and 40 days rather than
     * carrying them into larger units; negative values are kept as given.
     */
    public YearMonthPeriod(int totalMonths, int days) {
        this.totalMonths = totalMonths;
        this.days = days;
    }

    @Override
    public final int getDays() {
        return this.days;
    }

    @Override
    public final int getHours() {
        return 0;
    }

    @Override
    public final int getMinutes() {
        return 0;
    }

    @Override
    public final int getSeconds() {
        return 0;
    }

    @Override
    public final int getNanoseconds() {
        return 0;
    }

    @Override
    public final int getTotalMonths() {
        return this.totalMonths;
    }

    @Override
    public final long getTotalNanoseconds() {
        return 0L;
    }
}
