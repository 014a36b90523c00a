/*
 * Turns an HTML string into a styled Spanned, picking the Html.fromHtml overload by Android API
 * level.
 */
package com.calnerel.screentranslator.base.extension.android;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

public final class ExtensionKt {
    public static final Spanned parseHtml(String html) {
        Intrinsics.checkNotNullParameter(html, "$this$parseHtml");
        // Flag 0 is FROM_HTML_MODE_LEGACY on API 24 and later; older devices use the
        // single-argument call.
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html);
    }
}
