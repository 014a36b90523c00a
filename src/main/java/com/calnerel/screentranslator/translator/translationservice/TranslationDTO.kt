/*
 * Holds one finished translation: both texts, both language codes, and the provider's label string
 * resource, name and optional link.
 */
package com.calnerel.screentranslator.translator.translationservice

data class TranslationDTO(
        val originalText: String,
        val translatedText: String,
        val langFrom: String,
        val langTo: String,
        val translationProviderText: Int,
        val translationProviderCode: String,
        val translationProviderLink: String?
)
