/*
 * Retrofit declaration of a GET request to the MyMemory translation endpoint, taking the text and
 * a language pair and adding a fixed contact parameter by default.
 */
package com.calnerel.screentranslator.translator.translationservice

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MyMemoryTranslationAPI {

    @GET("https://api.mymemory.translated.net/get")
    fun fetchTranslatedResult(
        @Query("q") query: String,
        @Query("langpair") langPair: String,
        @Query("de") email: String = "contact@mail.example"
    ): Call<MyMemoryTranslationDTO>
}
