/*
 * Holds a parser read once, during class initialization, from a lazily created value.
 */
package app.datetime.units;

import app.datetime.LocalDateTimeParser;

public abstract class DateTimeFormats {
    public static final LocalDateTimeParser timeFormat = (LocalDateTimeParser) kotlinx.datetime.format.g_2.a.getValue();
}
