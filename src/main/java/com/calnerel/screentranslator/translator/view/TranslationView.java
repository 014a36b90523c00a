/*
 * Applies the view-side effects of the translation dialog fragment: it moves the dialog window and
 * speaks text through a TextToSpeechUtil owned by this view. The translation text becomes
 * scrollable at construction. Activity results and destruction are passed to the speech helper,
 * which onDestroy releases.
 */
package com.calnerel.screentranslator.translator.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.calnerel.screentranslator.databinding.DialogTranslationBinding;
import com.calnerel.screentranslator.tts.TextToSpeechUtil;

import java.util.Locale;

public final class TranslationView {

    private final DialogFragment fragment;

    private final TextToSpeechUtil tts;

    public TranslationView(DialogFragment fragment, DialogTranslationBinding binding) {
        this.fragment = fragment;
        this.tts = new TextToSpeechUtil(fragment);
        // Lets the translation text scroll within its bounds instead of being cut off.
        binding.translation.setMovementMethod(new ScrollingMovementMethod());
    }

    public DialogFragment getFragment() {
        return fragment;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        tts.onActivityResult(requestCode, resultCode);
    }

    public void onDestroy() {
        tts.release();
    }

    /**
     * Does nothing while the fragment has no dialog or window. With gravity TOP | START, x and y
     * are offsets from the top and start edges.
     */
    public void setDialogPosition(int x, int y) {
        Dialog dialog = fragment.getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.x = x;
                params.y = y;
            }
            // setAttributes is called again so the window applies the changed x and y; editing the
            // params object alone does not update the window.
            window.setAttributes(params);
        }
    }

    public void speak(String text, Locale locale) {
        tts.speak(text, locale);
    }

}
