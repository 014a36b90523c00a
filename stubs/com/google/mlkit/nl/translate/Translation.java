// Stand-in for ML Kit's com.google.mlkit.nl.translate.Translation. No model can be downloaded
// here: downloadModelIfNeeded marks both languages' models downloaded in RemoteModelManager (or
// fails as its download does), and translate computes its result from the input: the same text
// when source and target languages are equal, else the text marked with the target language,
// e.g. "[ru] hello". translate fails when either language's model is not downloaded, and every
// call fails once the translator is closed.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import java.util.Arrays;
import java.util.List;

public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Client(options.getSourceLanguage(), options.getTargetLanguage());
    }

    private static final class Client implements Translator {
        private final String source;
        private final String target;
        private volatile boolean closed;

        Client(String source, String target) {
            this.source = source;
            this.target = target;
        }

        private List<TranslateRemoteModel> models() {
            return Arrays.asList(new TranslateRemoteModel.Builder(source).build(), new TranslateRemoteModel.Builder(target).build());
        }

        @Override
        public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
            if (closed) return Tasks.forException(new IllegalStateException("Translator is closed"));
            for (TranslateRemoteModel model : models()) {
                Task<Void> download = RemoteModelManager.getInstance().download(model, conditions);
                // The manager's tasks are complete when returned.
                if (!download.isSuccessful()) return download;
            }
            return Tasks.forResult(null);
        }

        @Override
        public Task<String> translate(String text) {
            if (closed) return Tasks.forException(new IllegalStateException("Translator is closed"));
            // The manager's tasks are complete when returned, so the result can be read at once.
            if (!RemoteModelManager.getInstance().getDownloadedModels(TranslateRemoteModel.class).getResult().containsAll(models())) {
                return Tasks.forException(new IllegalStateException("Translation models for " + source + " and " + target + " are not both downloaded"));
            }
            return Tasks.forResult(source.equals(target) ? text : "[" + target + "] " + text);
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
