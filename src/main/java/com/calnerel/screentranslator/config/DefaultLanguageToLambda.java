/*
 * Supplies the default target language for the lazy delegate in AppSettings by matching the device
 * locale's language code against each Language's code.
 */
package com.calnerel.screentranslator.config;

import com.calnerel.screentranslator.translator.translationservice.Language;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Locale;

final class DefaultLanguageToLambda extends Lambda<Language> implements Function0<Language> {
    public static final DefaultLanguageToLambda INSTANCE = new DefaultLanguageToLambda();

    DefaultLanguageToLambda() {
        super(0);
    }

    // Picks the language matching the device locale, falling back to Portuguese.
    @Override
    public final Language invoke() {
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
        String language = locale.getLanguage();
        Language match = null;
        // Only the locale's language code is compared, without the country, so regional variants
        // map to the same entry; the first match in declaration order wins.
        for (Language candidate : Language.values()) {
            if (Intrinsics.areEqual(candidate.getCode(), language)) {
                match = candidate;
                break;
            }
        }
        return match == null ? Language.PORTUGUESE : match;
    }
}
