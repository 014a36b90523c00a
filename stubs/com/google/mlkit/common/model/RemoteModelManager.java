// Stand-in for ML Kit's com.google.mlkit.common.model.RemoteModelManager: nothing is downloaded;
// the set of "downloaded" models is kept in memory for the JVM's life. The English translation
// model is always there, as in ML Kit. Tasks are returned already complete.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class RemoteModelManager {
    private static final RemoteModel ENGLISH = new TranslateRemoteModel.Builder(TranslateLanguage.ENGLISH).build();
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();
    private static volatile Exception downloadFailure;

    private final Set<RemoteModel> downloaded = new LinkedHashSet<>();

    private RemoteModelManager() {
        downloaded.add(ENGLISH);
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the model downloaded. Fails with the exception set by failDownloadsForTesting, if any,
     * or, for a translation model whose language TranslateLanguage does not support, with an
     * Exception naming the language.
     */
    public synchronized Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        Exception failure = downloadFailure;
        if (failure != null) return Tasks.forException(failure);
        if (model instanceof TranslateRemoteModel) {
            String language = ((TranslateRemoteModel) model).getLanguage();
            if (TranslateLanguage.fromLanguageTag(language) == null) {
                return Tasks.forException(new Exception("No translation model for unsupported language: " + language));
            }
        }
        // The conditions are ignored here; ML Kit waits until they hold, e.g. Wi-Fi, before
        // downloading.
        downloaded.add(model);
        return Tasks.forResult(null);
    }

    /** The models of that type now marked downloaded. */
    public synchronized <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> modelType) {
        Set<T> models = new HashSet<>();
        for (RemoteModel model : downloaded) {
            if (modelType.isInstance(model)) models.add(modelType.cast(model));
        }
        return Tasks.forResult(models);
    }

    /** Unmarks the model; the English translation model stays. */
    public synchronized Task<Void> deleteDownloadedModel(RemoteModel model) {
        if (!ENGLISH.equals(model)) downloaded.remove(model);
        return Tasks.forResult(null);
    }

    /** Test hook, called only by tests: every download fails with this exception until it is set to null. */
    public static void failDownloadsForTesting(Exception failure) {
        downloadFailure = failure;
    }
}
