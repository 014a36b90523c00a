package com.calnerel.screentranslator.translator.translationservice

import androidx.lifecycle.w

import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.base.Network
import com.calnerel.screentranslator.base.extension.network.enqueue

class YandexTranslationService(val key: String) : TranslationService {

    private val network = Network().retrofit.b(YandexTranslationAPI::class.java)

    override val success = w<TranslationDTO>()

    override val error = w<ErrorState>()

    override fun onDestroy() {

    }

    override fun translate(text: String, langFrom: Language, langTo: Language) {

        // An empty source code sends only the target code, leaving detection of the source
        // language to the service.
        val lang = if (langFrom.code.isNotEmpty()) {
            "${langFrom.code}-${langTo.code}"
        } else {
            langTo.code
        }

        // The key, text and language pair go out as query parameters on every call.
        network.fetchTranslatedResult(key, text, lang).enqueue(
                onSuccess = { res ->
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
                onError = { e ->
                    error.value = ErrorState("Yandex.Translate", e)
                }
        )
    }
}
