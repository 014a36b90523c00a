/*
 * Holds the default source language, ENGLISH, behind a getter, plus private copies of the
 * preference file name and keys that AppSettings spells out as literals.
 */
package com.calnerel.screentranslator.config;

import com.calnerel.screentranslator.translator.translationservice.Language;

public final class AppSettingsKt {
    /**
     * Read by AppSettings.getLangFrom as the fallback source code.
     */
    private static final Language DEFAULT_LANGUAGE_FROM = Language.ENGLISH;
    /**
     * These values equal the literal keys AppSettings passes to SharedPreferences; editing one
     * here does not change what AppSettings reads.
     */
    private static final String PREF_FIRST_START = "PREF_FIRST_START";
    private static final String PREF_LANGUAGE_FROM = "PREF_LANGUAGE_FROM";
    private static final String PREF_LANGUAGE_TO = "PREF_LANGUAGE_TO";
    private static final String PREF_NAME_BUBBLE_POSITION_X = "PREF_NAME_BUBBLE_POSITION_X";
    private static final String PREF_NAME_BUBBLE_POSITION_Y = "PREF_NAME_BUBBLE_POSITION_Y";
    private static final String PREF_NAME_KEEP_NOTIFICATION = "PREF_NAME_KEEP_NOTIFICATION";
    private static final String PREF_NAME_SHOW_BUBBLE = "PREF_NAME_SHOW_BUBBLE";
    private static final String PREF_NAME_SHOW_NOTIFICATION = "PREF_NAME_SHOW_NOTIFICATION";
    private static final String PREF_NAME_TRANSLATION_TYPE = "PREF_NAME_TRANSLATION_TYPE";
    private static final String PREF_SETTINGS = "Settings.shared.preferences";
    private static final String PREF_SHOW_ONBOARDING = "SHOW_ONBOARDING";

    public static final Language getDEFAULT_LANGUAGE_FROM() {
        return DEFAULT_LANGUAGE_FROM;
    }
}
