/*
 * Holds two private constants: a character limit of 120 and a provider name.
 */
package com.calnerel.screentranslator.translator.translationservice;

public final class MyMemoryTranaslationServiceKt {
    private static final int MAX_CHAR_LIMIT = 120;

    private static final String PROVIDER_CODE = "MyMemory";
}
