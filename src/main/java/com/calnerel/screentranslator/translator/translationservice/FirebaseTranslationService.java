package com.calnerel.screentranslator.translator.translationservice;

import android.util.Log;

import androidx.lifecycle.w;

import c.c.a.b.h.k_2;
import c.c.c.a.b.a;
import c.c.c.a.b.c_2;

import com.calnerel.screentranslator.R;
import com.google.mlkit.nl.translate.d_2;
import com.google.mlkit.nl.translate.e_2;
import com.google.mlkit.nl.translate.f_2;
import com.google.mlkit.nl.translate.g_2;

import g.y.d.i_2;

public final class FirebaseTranslationService implements TranslationService {

    private String lastTranslation;
    f_2 translator;

    private final w<TranslationDTO> success = new w<>();

    private final w<ErrorState> error = new w<>();

    /**
     * Logs the list of downloaded translation models only; nothing else uses the result.
     */
    private void checkDownloadedModels() {
        c_2 modelManager = c_2.c();
        modelManager.b(d_2.class)
                .e(models -> Log.e("ASDA", models.toString()));
    }

    /**
     * Builds a translator for the pair and records "from - to" as the key, e.g. ENGLISH and
     * RUSSIAN give "ENGLISH - RUSSIAN" via the enum's toString.
     */
    private f_2 checkOrCreateTranslator(Language langFrom, Language langTo) {
        String key = langFrom + " - " + langTo;
        // the comparison result is not used, so a new translator is created every time
        i_2.a(lastTranslation, key);
        g_2.a builder = new g_2.a();
        builder.b(toLangName(langFrom));
        builder.c(toLangName(langTo));
        g_2 options = builder.a();
        // The key is stored after the options are built, so it always reflects the pair of the
        // translator returned.
        lastTranslation = key;
        return e_2.a(options);
    }

    /**
     * Removes the downloaded model for one language code through the model manager.
     */
    private void deleteDictionary(String langCode) {
        c_2.c().a(new d_2.a(langCode).a());
    }

    /**
     * Maps the fixed language list to two-letter tags; any other language goes through the tag
     * lookup, and "en" is kept when that lookup returns null.
     */
    private String toLangName(Language language) {
        String langName = "en";
        switch (language) {
            case ENGLISH:
                break;
            case RUSSIAN:
                langName = "ru";
                break;
            case PORTUGUESE:
                langName = "pt";
                break;
            case HINDI:
                langName = "hi";
                break;
            case INDONESIAN:
                langName = "id";
                break;
            case KOREAN:
                langName = "ko";
                break;
            case UKRAINIAN:
                langName = "uk";
                break;
            case VIETNAMESE:
                langName = "vi";
                break;
            case BELARUSIAN:
                langName = "be";
                break;
            case GERMAN:
                langName = "de";
                break;
            case TURKISH:
                langName = "tr";
                break;
            case FRENCH:
                langName = "fr";
                break;
            case THAI:
                langName = "th";
                break;
            case SPANISH:
                langName = "es";
                break;
            case JAPANESE:
                langName = "ja";
                break;
            case ARABIC:
                langName = "ar";
                break;
            case ITALIAN:
                langName = "it";
                break;
            // Unlisted languages fall back to the lookup by the language's own code.
            default: {
                String fromTag = com.google.mlkit.nl.translate.c_2.a(language.getCode());
                if (fromTag != null) {
                    langName = fromTag;
                }
                break;
            }
        }
        return langName;
    }

    @Override
    public w<TranslationDTO> getSuccess() {
        return success;
    }

    @Override
    public w<ErrorState> getError() {
        return error;
    }

    @Override
    public void translate(String text, Language langFrom, Language langTo) {
        translator = checkOrCreateTranslator(langFrom, langTo);
        a conditions = new a.a_2().a();
        // An error value naming the pair, e.g. "en-ru", is set before any work starts, so error
        // observers see it on every call.
        getError().setValue(new ErrorState(
                "Firebase Translate",
                new Exception(langFrom.getCode() + "-" + langTo.getCode())));

        f_2 currentTranslator = translator;
        if (currentTranslator != null) {
            // download the models first, then translate
            k_2<Void> downloadTask = currentTranslator.Y0(conditions);
            if (downloadTask != null) {
                // Translation runs only after the download succeeds, and reads the field again, so
                // a newer call's translator is the one used.
                downloadTask.e(ignored -> {
                    f_2 loadedTranslator = translator;
                    if (loadedTranslator != null) {
                        k_2<String> translateTask = loadedTranslator.A0(text);
                        if (translateTask != null) {
                            translateTask.e(textTranslated ->
                                    getSuccess().setValue(new TranslationDTO(
                                            text,
                                            textTranslated,
                                            langFrom.name(),
                                            langTo.name(),
                                            R.string.translated_by_firebae,
                                            "Firebase Translate",
                                            null)));
                            translateTask.c(exception ->
                                    getError().setValue(new ErrorState("Firebase Translate", exception)));
                        }
                    }
                });
                downloadTask.c(exception -> {
                    // After a failed download both language models are deleted before the error is
                    // reported.
                    deleteDictionary(toLangName(langFrom));
                    deleteDictionary(toLangName(langTo));
                    getError().setValue(new ErrorState("Firebase Translate", exception));
                });
            }
        }
    }

    @Override
    public void onDestroy() {
    }

}
