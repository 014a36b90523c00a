package com.calnerel.screentranslator.base.extension.android;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

public final class ExtensionKt {
    public static final Spanned parseHtml(String $this$parseHtml) {
        Intrinsics.checkNotNullParameter($this$parseHtml, "$this$parseHtml");
        // API 24 added the flags overload; older devices only have the single-argument fromHtml,
        // so the branch keeps both working.
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml($this$parseHtml, 0) : Html.fromHtml($this$parseHtml);
    }
}
