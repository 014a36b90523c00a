package com.calnerel.screentranslator.base.extension.android

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The mapper runs only while the result is observed.
 */
fun <T, R> LiveData<T>.map(mapper: (T) -> R): LiveData<R> = MediatorLiveData<R>().also { result ->
    result.addSource(this) { result.value = mapper(it) }
}

fun <T> LiveData<T?>.filterOutNull(): LiveData<T> = MediatorLiveData<T>().also { result ->
    result.addSource(this) { if (it != null) result.value = it }
}
