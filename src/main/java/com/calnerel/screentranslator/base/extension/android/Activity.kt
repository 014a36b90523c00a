package com.calnerel.screentranslator.base.extension.android

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

/**
 * Return a new [T] instance which is scoped to the given Fragment (Fragment A)
 * If the ViewModelStore already contains a [T], that [T] instance is returned.
 * Otherwise, a new [T] is created, bound and returned via the ViewModelProviders API.
 */
inline fun <reified T : ViewModel> Fragment.viewModel(): T {
    return ViewModelProviders.of(this).get(T::class.java)
}

/**
 * The initializer runs only when the store has no instance of T yet; an existing instance is
 * returned unchanged.
 */
inline fun <reified T : ViewModel> Fragment.viewModel(noinline initializer: () -> T): T {
    return ViewModelProviders.of(this, vmFactory(initializer))
        .get(T::class.java)
}

/**
 * Return a new [T] instance which is scoped to the given FragmentActivity.
 * If the ViewModelStore already contains a [T] object, that [T] object is given.
 * Otherwise, a new [T] object is created, bound and returned via ViewModelProviders API.
 */
inline fun <reified T : ViewModel> FragmentActivity.viewModel(): T {
    return ViewModelProviders.of(this).get(T::class.java)
}

/**
 * Same as the Fragment overload, but the instance is shared by everything scoped to this activity.
 */
inline fun <reified T : ViewModel> FragmentActivity.viewModel(noinline initializer: () -> T): T {
    return ViewModelProviders.of(this, vmFactory(initializer))
        .get(T::class.java)
}

/**
 * Return a new ViewModelProvider.Factory instance.
 * Used to instantiate [VM] via the given initializer.
 */
fun <VM : ViewModel> vmFactory(initializer: () -> VM) =
    object : ViewModelProvider.NewInstanceFactory() {
        // Ignores modelClass and always returns the initializer's result, so the cast only holds
        // when the caller asks for the same type the initializer builds.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return initializer() as T
        }
    }
