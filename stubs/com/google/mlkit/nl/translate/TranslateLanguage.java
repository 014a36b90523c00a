// Stand-in for ML Kit's com.google.mlkit.nl.translate.TranslateLanguage: the tags of the 59
// languages ML Kit's on-device translation supports, and the lookup of a tag among them.
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class TranslateLanguage {
    public static final String ENGLISH = "en";

    private static final Set<String> SUPPORTED = new HashSet<>(Arrays.asList(
            "af", "sq", "ar", "be", "bn", "bg", "ca", "zh", "hr", "cs", "da", "nl", ENGLISH, "eo",
            "et", "fi", "fr", "gl", "ka", "de", "el", "gu", "ht", "he", "hi", "hu", "is", "id",
            "ga", "it", "ja", "kn", "ko", "lv", "lt", "mk", "ms", "mt", "mr", "no", "fa", "pl",
            "pt", "ro", "ru", "sk", "sl", "es", "sw", "sv", "tl", "ta", "te", "th", "tr", "uk",
            "ur", "vi", "cy"));

    private TranslateLanguage() {
    }

    /** The tag itself when it is one of the supported language tags above, else null. */
    public static String fromLanguageTag(String languageTag) {
        return SUPPORTED.contains(languageTag) ? languageTag : null;
    }
}
