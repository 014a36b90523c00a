package com.calnerel.screentranslator.base.extension.network

import android.accounts.NetworkErrorException

import i.s

import l.b_2
import l.d_2
import l.r

fun <T> b_2<T>.enqueue(
    headers: ((s) -> Unit)? = null,
    success: (T) -> Unit,
    failure: (Throwable) -> Unit
) = q1(object : d_2<T> {
    override fun onFailure(call: b_2<T>, t: Throwable) = failure(t)

    override fun onResponse(call: b_2<T>, response: r<T>) {
        // Both the success flag and a 2xx status are required; for example a 304 counts as failure
        // here.
        if (response.e() && response.b() in 200..299) {
            headers?.invoke(response.d())
            // Headers are delivered before the body, so the headers callback can prepare state
            // used by success.
            success(response.a())
        } else {
            failure(NetworkErrorException("Response is not successful: ${response.b()}"))
        }
    }
})
