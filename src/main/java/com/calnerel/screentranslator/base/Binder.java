package com.calnerel.screentranslator.base;

import androidx.lifecycle.LifecycleOwner;

/**
 * Connects a view model's streams to its view for as long as the owner is alive.
 */
public interface Binder {
    void bind(LifecycleOwner owner);
}
