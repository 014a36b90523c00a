package com.calnerel.screentranslator.db;

import k.a.a.b_2;

/**
 * Room type converter that stores the date-time type as a Long. A null value stays null in both
 * directions.
 */
public final class DateTimeConverter {

    public final Long dateTimeToLong(b_2 time) {
        // The value written comes from j(), which must round-trip through D() in longToDateTime.
        return time != null ? Long.valueOf(time.j()) : null;
    }

    public final b_2 longToDateTime(Long time) {
        return time == null ? null : new b_2().D(time.longValue());
    }
}
