package com.calnerel.screentranslator.translator.translationservice

import androidx.annotation.StringRes
import com.calnerel.screentranslator.R
import java.util.Locale

/**
 * code is the two-letter language code; AUTO has none and lets the provider detect the language.
 */
enum class Language(val code: String, @StringRes val langName: Int, val locale: Locale) {
    /**
     * The empty code is what asks the provider to detect the language; Locale.ROOT stands for no
     * particular language.
     */
    AUTO("", R.string.lang_auto, Locale.ROOT),
    /**
     * Each locale is built from the same two-letter code as code, so a new entry needs both to
     * match.
     */
    ENGLISH("en", R.string.lang_english, Locale("en")),
    RUSSIAN("ru", R.string.lang_russian, Locale("ru")),
    PORTUGUESE("pt", R.string.lang_portuguese, Locale("pt")),
    HINDI("hi", R.string.lang_hindi, Locale("hi")),
    INDONESIAN("id", R.string.lang_indonesian, Locale("id")),
    KOREAN("ko", R.string.lang_korean, Locale("ko")),
    UKRAINIAN("uk", R.string.lang_ukrainian, Locale("uk")),
    VIETNAMESE("vi", R.string.lang_vietnamese, Locale("vi")),
    BELARUSIAN("be", R.string.lang_belarusian, Locale("be")),
    GERMAN("de", R.string.lang_german, Locale("de")),
    TURKISH("tr", R.string.lang_turkish, Locale("tr")),
    FRENCH("fr", R.string.lang_french, Locale("fr")),
    THAI("th", R.string.lang_thai, Locale("th")),
    SPANISH("es", R.string.lang_spanish, Locale("es")),
    JAPANESE("ja", R.string.lang_japanese, Locale("ja")),
    ARABIC("ar", R.string.lang_arabic, Locale("ar")),
    ITALIAN("it", R.string.lang_italian, Locale("it"))
}
