/*
 * Converts between nullable Joda DateTime values and epoch-millisecond Longs, mapping null to null
 * in both directions, so times can be stored as integer columns.
 */
package com.calnerel.screentranslator.db;

import org.joda.time.DateTime;

public final class DateTimeConverter {

    public final Long dateTimeToLong(DateTime time) {
        // getMillis here round-trips through withMillis in longToDateTime.
        return time != null ? Long.valueOf(time.getMillis()) : null;
    }

    public final DateTime longToDateTime(Long time) {
        return time == null ? null : new DateTime().withMillis(time.longValue());
    }
}
