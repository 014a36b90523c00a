// Stand-in for ML Kit's com.google.mlkit.nl.translate.TranslatorOptions: a source and a target
// language tag.
package com.google.mlkit.nl.translate;

import java.util.Objects;

public class TranslatorOptions {
    private final String sourceLanguage;
    private final String targetLanguage;

    private TranslatorOptions(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public static class Builder {
        private String sourceLanguage;
        private String targetLanguage;

        public Builder setSourceLanguage(String language) {
            sourceLanguage = language;
            return this;
        }

        public Builder setTargetLanguage(String language) {
            targetLanguage = language;
            return this;
        }

        /** Both languages must have been set. */
        public TranslatorOptions build() {
            return new TranslatorOptions(Objects.requireNonNull(sourceLanguage, "source language"),
                    Objects.requireNonNull(targetLanguage, "target language"));
        }
    }
}
