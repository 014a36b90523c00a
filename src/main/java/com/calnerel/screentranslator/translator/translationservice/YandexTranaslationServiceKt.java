/*
 * Holds only one private constant, a provider-name string.
 */
package com.calnerel.screentranslator.translator.translationservice;

public final class YandexTranaslationServiceKt {
    private static final String PROVIDER_CODE = "Yandex.Translate";
}
