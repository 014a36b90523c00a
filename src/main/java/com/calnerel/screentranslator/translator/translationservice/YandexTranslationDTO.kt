/*
 * Yandex translate response: status code, language pair string, translated text pieces.
 */
package com.calnerel.screentranslator.translator.translationservice

data class YandexTranslationDTO(
        val code: Int,
        val lang: String,
        val text: List<String>
)
