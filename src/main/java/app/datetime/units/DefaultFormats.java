package app.datetime.units;

import formats.DateTimeFormat;

/**
 * Loading this class sets padding to 0 and creates the shared lazy format.
 */
public abstract class DefaultFormats {
    public static final int defaultPadding;

    static {
        defaultPadding = 0;
        // Forces the lazy format to be created
        DateTimeFormat value = (DateTimeFormat) kotlinx.datetime.format.f_2.b.getValue();
    }
}
