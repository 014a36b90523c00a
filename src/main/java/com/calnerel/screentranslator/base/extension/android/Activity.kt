package com.calnerel.screentranslator.base.extension.android

import androidx.fragment.app.Fragment
import androidx.fragment.app.c_2
import androidx.lifecycle.e0
import androidx.lifecycle.f0
import androidx.lifecycle.g0

/**
 * Return a new [T] instance which is scoped to the given Fragment (Fragment A)
 * If the ViewModelStore already contains a [T], that [T] instance is returned.
 * Otherwise, a new [T] is created, bound and returned via the ViewModelProviders API.
 */
inline fun <reified T : e0> Fragment.viewModel(): T {
    return g0.a(this).get(T::class.java)
}

/**
 * The initializer runs only when the store has no instance of T yet; an existing instance is
 * returned unchanged.
 */
inline fun <reified T : e0> Fragment.viewModel(noinline initializer: () -> T): T {
    return g0.b(this, vmFactory(initializer))
        .get(T::class.java)
}

/**
 * Return a new [T] instance which is scoped to the given FragmentActivity.
 * If the ViewModelStore already contains a [T] object, that [T] object is given.
 * Otherwise, a new [T] object is created, bound and returned via ViewModelProviders API.
 */
inline fun <reified T : e0> c_2.viewModel(): T {
    return g0.c(this).get(T::class.java)
}

/**
 * Same as the Fragment overload, but the instance is shared by everything scoped to this activity.
 */
inline fun <reified T : e0> c_2.viewModel(noinline initializer: () -> T): T {
    return g0.d(this, vmFactory(initializer))
        .get(T::class.java)
}

/**
 * Return a new ViewModelProvider.Factory instance.
 * Used to instantiate [VM] via the given initializer.
 */
fun <VM : e0> vmFactory(initializer: () -> VM) =
    object : f0.d_2() {
        // Ignores modelClass and always returns the initializer's result, so the cast only holds
        // when the caller asks for the same type the initializer builds.
        override fun <T : e0> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return initializer() as T
        }
    }
