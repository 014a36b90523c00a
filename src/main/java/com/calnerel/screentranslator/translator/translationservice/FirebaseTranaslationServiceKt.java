/*
 * Holds two provider-name constants with equal text; only the download-code one is public.
 */
package com.calnerel.screentranslator.translator.translationservice;

public final class FirebaseTranaslationServiceKt {
    public static final String PROVIDER_DOWNLOAD_CODE = "Firebase Translate";

    private static final String PROVIDER_CODE = "Firebase Translate";
}
