/*
 * Shape of the MyMemory response: an optional list of matches, each a translation with an optional
 * reference, plus the main response data.
 */
package com.calnerel.screentranslator.translator.translationservice

data class MyMemoryTranslationDTO(
    val matches: List<Matche>?,
    val responseData: ResponseData
) {

    data class Matche(
        val reference: String?,
        val translation: String
    )

    data class ResponseData(
        val detectedLanguage: String,
        val translatedText: String
    )
}
