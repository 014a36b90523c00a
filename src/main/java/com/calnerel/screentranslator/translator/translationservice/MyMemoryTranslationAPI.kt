package com.calnerel.screentranslator.translator.translationservice

import l.b_2
import l.w.l_2
import l.w.q

interface MyMemoryTranslationAPI {

    @l_2("https://api.mymemory.translated.net/get")
    fun fetchTranslatedResult(
        @q("q") query: String,
        @q("langpair") langPair: String,
        @q("de") email: String = "contact@mail.example"
    ): b_2<MyMemoryTranslationDTO>
}
