/*
 * Implements TranslationService over the Yandex API. translate builds the language pair and sends
 * the request asynchronously. It then posts either a TranslationDTO to success or an ErrorState to
 * error, which callers observe through the read-only getters.
 */
package com.calnerel.screentranslator.translator.translationservice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.base.Network
import com.calnerel.screentranslator.base.extension.network.enqueue

class YandexTranslationService(val key: String) : TranslationService {

    private val network = Network().retrofit.create(YandexTranslationAPI::class.java)

    @JvmField
    val success = MutableLiveData<TranslationDTO>()

    @JvmField
    val error = MutableLiveData<ErrorState>()

    override fun getSuccess(): LiveData<TranslationDTO> = success

    override fun getError(): LiveData<ErrorState> = error

    override fun onDestroy() {

    }

    override fun translate(text: String, langFrom: Language, langTo: Language) {

        // A non-empty source code gives a pair such as en and ru -> "en-ru", while an empty one
        // sends only the target code.
        val lang = if (langFrom.code.isNotEmpty()) {
            "${langFrom.code}-${langTo.code}"
        } else {
            langTo.code
        }

        // The response's lang is split on "-", so "en-ru" yields from en and to ru, and the
        // request's own codes are used only when that value is absent. The text pieces are joined
        // with newlines.
        network.fetchTranslatedResult(key, text, lang).enqueue(
                success = { res ->
                    val langExploded = res?.lang?.split("-")
                    val translatedText = res!!.text.joinToString(separator = "\n")

                    success.value = TranslationDTO(
                            originalText = text,
                            translatedText = translatedText,
                            langFrom = langExploded?.firstOrNull() ?: langFrom.code,
                            langTo = langExploded?.lastOrNull() ?: langTo.code,
                            translationProviderText = R.string.translated_by_yandex,
                            translationProviderCode = "Yandex.Translate",
                            translationProviderLink = "http://translate.yandex.ru/"
                    )
                },
                failure = { e ->
                    error.value = ErrorState("Yandex.Translate", e)
                }
        )
    }
}
