package com.calnerel.screentranslator.screencaptor;

import g.y.c.a;

/**
 * Wraps a no-argument function so it can be posted wherever a Runnable is expected.
 */
final class ScreenRecorderServiceKt$sam$java_lang_Runnable$0 implements Runnable {
    private final a function;

    ScreenRecorderServiceKt$sam$java_lang_Runnable$0(a function) {
        this.function = function;
    }

    @Override
    public final void run() {
        function.invoke();
    }
}
