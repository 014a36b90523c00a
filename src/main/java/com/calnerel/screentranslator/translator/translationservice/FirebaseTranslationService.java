/*
 * Translates text on the device with ML Kit and reports outcomes through two LiveData holders
 * instead of return values. A translate call first reuses or builds a Translator for the language
 * pair. It then asks that translator to download its models if needed, and runs the translation
 * only after the download succeeds. The result goes to success as a TranslationDTO, and any
 * failure goes to error. One Translator and the key of its pair live in fields shared across
 * calls, and onDestroy closes that translator.
 */
package com.calnerel.screentranslator.translator.translationservice;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

import com.calnerel.screentranslator.R;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseTranslationService implements TranslationService {

    /**
     * Key of the pair the cached translator was built for, such as "ENGLISH - RUSSIAN"; it is
     * compared against each new request.
     */
    private String lastTranslation;
    /**
     * Translator from the latest translate call; the next call reuses it for the same pair, and
     * onDestroy closes it.
     */
    Translator translator;

    private final MutableLiveData<TranslationDTO> success = new MutableLiveData<>();

    private final MutableLiveData<ErrorState> error = new MutableLiveData<>();

    /**
     * Fetches the list of downloaded translation models and logs it at error level under the tag
     * "ASDA"; the result is not used anywhere else.
     */
    private void checkDownloadedModels() {
        RemoteModelManager modelManager = RemoteModelManager.getInstance();
        modelManager.getDownloadedModels(TranslateRemoteModel.class)
                .addOnSuccessListener(models -> Log.e("ASDA", models.toString()));
    }

    /**
     * Reuses the translator of the same pair, else builds one and records "from - to" as the key,
     * e.g. ENGLISH and RUSSIAN give "ENGLISH - RUSSIAN" via the enum's toString.
     */
    private Translator checkOrCreateTranslator(Language langFrom, Language langTo) {
        String key = langFrom + " - " + langTo;
        // Intrinsics.areEqual is a null-safe equals, so the first call, with the key still null,
        // falls through to building a client.
        if (translator != null && Intrinsics.areEqual(lastTranslation, key)) {
            return translator;
        }
        TranslatorOptions.Builder builder = new TranslatorOptions.Builder();
        builder.setSourceLanguage(toLangName(langFrom));
        builder.setTargetLanguage(toLangName(langTo));
        TranslatorOptions options = builder.build();
        // The key is recorded here, but the translator field is assigned by translate, so key and
        // field match only because translate stores the returned client.
        lastTranslation = key;
        return Translation.getClient(options);
    }

    /**
     * Takes an ML Kit language code such as "ru" and deletes that downloaded model; the returned
     * task is not observed, so a failed deletion goes unreported.
     */
    private void deleteDictionary(String langCode) {
        RemoteModelManager.getInstance().deleteDownloadedModel(new TranslateRemoteModel.Builder(langCode).build());
    }

    /**
     * Maps the enum to ML Kit language codes, for example GERMAN gives "de"; ENGLISH breaks out at
     * once and keeps the initial "en".
     */
    private String toLangName(Language language) {
        // Also serves as the fallback for constants that no case lists and that the default branch
        // cannot resolve.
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
            default: {
                // fromLanguageTag returns null for a tag ML Kit does not support, in which case
                // langName stays "en".
                String fromTag = TranslateLanguage.fromLanguageTag(language.getCode());
                if (fromTag != null) {
                    langName = fromTag;
                }
                break;
            }
        }
        return langName;
    }

    @Override
    public MutableLiveData<TranslationDTO> getSuccess() {
        return success;
    }

    @Override
    public MutableLiveData<ErrorState> getError() {
        return error;
    }

    @Override
    public void translate(String text, Language langFrom, Language langTo) {
        // Stored in the field so that onDestroy can close it and the next call for the same pair
        // can reuse it.
        translator = checkOrCreateTranslator(langFrom, langTo);
        // Default conditions set no requirements, so the model download may use any network and
        // device state.
        DownloadConditions conditions = new DownloadConditions.Builder().build();
        // An ErrorState is posted on every call before any work starts. Its message is the two
        // getCode values joined by "-", so observers of error receive it even when the translation
        // later succeeds.
        getError().setValue(new ErrorState(
                "Firebase Translate",
                new Exception(langFrom.getCode() + "-" + langTo.getCode())));

        // Held in a local so that the callbacks capture this call's translator and not the field,
        // which a later call may replace.
        Translator currentTranslator = translator;
        if (currentTranslator != null) {
            // download the models first, then translate
            Task<Void> downloadTask = currentTranslator.downloadModelIfNeeded(conditions);
            if (downloadTask != null) {
                // Translation runs only after the download succeeds, with this call's translator,
                // so the text keeps the pair that it is reported under.
                downloadTask.addOnSuccessListener(ignored -> {
                    Task<String> translateTask = currentTranslator.translate(text);
                    if (translateTask != null) {
                        // The DTO carries the source text, the result, the two languages, a string
                        // resource id and the provider name; the last argument is null.
                        translateTask.addOnSuccessListener(textTranslated ->
                                getSuccess().setValue(new TranslationDTO(
                                        text,
                                        textTranslated,
                                        langFrom.getCode(),
                                        langTo.name(),
                                        R.string.translated_by_firebae,
                                        "Firebase Translate",
                                        null)));
                        // A translation failure passes the ML Kit exception to error unchanged.
                        translateTask.addOnFailureListener(exception ->
                                getError().setValue(new ErrorState("Firebase Translate", exception)));
                    }
                });
                // On a failed download, both models of the pair are deleted by their ML Kit codes
                // before the error is posted. The deletions run asynchronously and are not
                // awaited.
                downloadTask.addOnFailureListener(exception -> {
                    deleteDictionary(toLangName(langFrom));
                    deleteDictionary(toLangName(langTo));
                    getError().setValue(new ErrorState("Firebase Translate", exception));
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        if (translator != null) {
            translator.close();
        }
    }

}
