package com.calnerel.screentranslator.base.extension.date;

import g.y.d.Intrinsics;

import k.a.a.DateTime;

public final class DateKt {
    // Current date with the time of day reset to midnight; the receiver is not used.
    public static final DateTime today(DateTime dateTime) {
        Intrinsics.checkNotNullParameter(dateTime, "$this$today");
        // Existing comment covers intent; the chain zeroes hour, minute, second and millisecond
        // fields of the current time.
        return DateTime.v().A(0).F(0).H(0).E(0);
    }
}
