package com.calnerel.screentranslator.base.extension.date;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class DateKt {
    // Current date with the time of day reset to midnight; the receiver is not used.
    public static final DateTime today(DateTime dateTime) {
        Intrinsics.checkNotNullParameter(dateTime, "$this$today");
        // The chain zeroes the hour, minute, second and millisecond fields of the current time.
        return DateTime.now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }
}
