/*
 * Adapts Retrofit's callback-based enqueue to three lambdas: an optional header consumer, a
 * success handler given the body, and a failure handler.
 */
package com.calnerel.screentranslator.base.extension.network

import android.accounts.NetworkErrorException

import okhttp3.Headers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <T> Call<T>.enqueue(
    headers: ((Headers) -> Unit)? = null,
    success: (T) -> Unit,
    failure: (Throwable) -> Unit
) = enqueue(object : Callback<T> {
    override fun onFailure(call: Call<T>, t: Throwable) = failure(t)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Only 2xx responses reach success, with headers passed before the body. Any other code
        // becomes a NetworkErrorException carrying that code, e.g. 404 gives "Response is not
        // successful: 404".
        if (response.isSuccessful() && response.code() in 200..299) {
            headers?.invoke(response.headers())
            @Suppress("UNCHECKED_CAST")
            success(response.body() as T)
        } else {
            failure(NetworkErrorException("Response is not successful: ${response.code()}"))
        }
    }
})
