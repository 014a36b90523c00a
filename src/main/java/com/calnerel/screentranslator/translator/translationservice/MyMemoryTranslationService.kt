/*
 * Implements TranslationService over the MyMemory API and reports outcomes through two LiveData
 * streams. translate checks the length, then requests the pair asynchronously. It then posts
 * either a TranslationDTO built from the matches or an ErrorState tagged "MyMemory".
 */
package com.calnerel.screentranslator.translator.translationservice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.base.Network
import com.calnerel.screentranslator.base.extension.network.enqueue

class MyMemoryTranslationService : TranslationService {

    @JvmField
    val success = MutableLiveData<TranslationDTO>()
    @JvmField
    val error = MutableLiveData<ErrorState>()

    private val network = Network().retrofit.create(MyMemoryTranslationAPI::class.java)

    override fun getSuccess(): LiveData<TranslationDTO> = success

    override fun getError(): LiveData<ErrorState> = error

    override fun onDestroy() {}

    override fun translate(
        text: String,
        langFrom: Language,
        langTo: Language
    ) {
        // Texts over 120 characters fail at once without a request, while exactly 120 is still
        // sent. Setting value directly requires a main-thread caller.
        if (text.length > 120) {
            error.value = ErrorState("MyMemory", Exception("text too long"))
            return
        }
        // The language pair is the two codes joined by a pipe, so codes en and de give en|de.
        network.fetchTranslatedResult(text, "${langFrom.code}|${langTo.code}")
            .enqueue(
                success = {
                    val dto = TranslationDTO(
                        originalText = text,
                        translatedText = createListOfVariants(it),
                        langFrom = langFrom.code,
                        langTo = langTo.code,
                        translationProviderText = R.string.translated_by_mymemory,
                        translationProviderCode = "MyMemory",
                        translationProviderLink = "https://mymemory.translated.net/"
                    )
                    success.value = dto
                },
                failure = {
                    error.value = ErrorState("MyMemory", it)
                }
            )
    }

    /**
     * Each match becomes a bullet line with its reference in a blockquote tag, joined by newlines.
     * A match "Hola" with no reference gives "• Hola<blockquote></blockquote>". Null input or
     * matches yields "".
     */
    private fun createListOfVariants(dto: MyMemoryTranslationDTO?): String {
        return dto
            ?.matches
            ?.joinToString("\n") { "• ${it.translation}<blockquote>${it.reference ?: ""}</blockquote>" }
            ?: ""

    }
}
