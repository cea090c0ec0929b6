/*
 * Query that gets a ZoneOffset from any temporal object through ZoneOffset.from, which throws
 * DateTimeException when no offset can be found.
 */
package app.datetime.units;

import java.time.ZoneOffset;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class ZoneOffsetQuery implements TemporalQuery {
    @Override
    public final Object queryFrom(TemporalAccessor temporal) {
        return ZoneOffset.from(temporal);
    }
}
