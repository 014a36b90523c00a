package com.calnerel.screentranslator.base

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Every service interface names its own absolute URL, so the base URL only completes the builder.
 */
class Network {
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
