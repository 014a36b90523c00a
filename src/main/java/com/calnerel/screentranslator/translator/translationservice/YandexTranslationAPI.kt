/*
 * Retrofit interface for one GET call to the Yandex translate endpoint, where every argument
 * becomes a query parameter and format defaults to plain.
 */
package com.calnerel.screentranslator.translator.translationservice

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface YandexTranslationAPI {
    @GET("https://translate.yandex.net/api/v1.5/tr.json/translate")
    fun fetchTranslatedResult(
            @Query("key") key: String,
            @Query("text") text: String,
            @Query("lang") lang: String,
            @Query("format") format: String = "plain"
    ): Call<YandexTranslationDTO>
}
