/*
 * Adapts a Kotlin no-argument function to Runnable; running it invokes the function and discards
 * its result.
 */
package com.calnerel.screentranslator.screencaptor;

import kotlin.jvm.functions.Function0;

final class FunctionRunnable implements Runnable {
    private final Function0 function;

    FunctionRunnable(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        function.invoke();
    }
}
