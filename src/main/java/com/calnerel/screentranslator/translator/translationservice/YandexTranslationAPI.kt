package com.calnerel.screentranslator.translator.translationservice

import l.b_2
import l.w.l_2
import l.w.q

interface YandexTranslationAPI {
    /**
     * Query parameters are sent with the request; format defaults to "plain" unless the caller
     * passes another value.
     */
    @l_2("https://translate.yandex.net/api/v1.5/tr.json/translate")
    fun fetchTranslatedResult(
            @q("key") key: String,
            @q("text") text: String,
            @q("lang") lang: String,
            @q("format") format: String = "plain"
    ): b_2<YandexTranslationDTO>
}
