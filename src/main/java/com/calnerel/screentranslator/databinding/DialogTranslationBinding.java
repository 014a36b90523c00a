package com.calnerel.screentranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnerel.screentranslator.R;
import com.calnerel.screentranslator.translator.view.TranslationViewModel;

/**
 * Holds the views of dialog_translation and the TranslationViewModel bound to them. The concrete
 * subclass implements setViewModel and the refresh logic.
 */
public abstract class DialogTranslationBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout billing;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.FrameLayout error;
    @NonNull
    public final android.widget.ImageView iconSwitchTranslation;
    @NonNull
    public final android.widget.Spinner langFrom;
    @NonNull
    public final android.widget.Spinner langTo;
    @NonNull
    public final android.widget.FrameLayout progress;
    @NonNull
    public final android.widget.ImageView settings;
    @NonNull
    public final android.widget.EditText textToTranslate;
    @NonNull
    public final android.widget.ImageView translateBtn;
    @NonNull
    public final android.widget.TextView translation;
    @NonNull
    public final android.widget.TextView translationProvider;
    @NonNull
    public final android.widget.ImageView tts;
    @Nullable
    protected TranslationViewModel mViewModel;

    protected DialogTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout billing
        , android.view.View divider
        , android.widget.FrameLayout error
        , android.widget.ImageView iconSwitchTranslation
        , android.widget.Spinner langFrom
        , android.widget.Spinner langTo
        , android.widget.FrameLayout progress
        , android.widget.ImageView settings
        , android.widget.EditText textToTranslate
        , android.widget.ImageView translateBtn
        , android.widget.TextView translation
        , android.widget.TextView translationProvider
        , android.widget.ImageView tts
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.billing = billing;
        this.divider = divider;
        this.error = error;
        this.iconSwitchTranslation = iconSwitchTranslation;
        this.langFrom = langFrom;
        this.langTo = langTo;
        this.progress = progress;
        this.settings = settings;
        this.textToTranslate = textToTranslate;
        this.translateBtn = translateBtn;
        this.translation = translation;
        this.translationProvider = translationProvider;
        this.tts = tts;
    }
    public abstract void setViewModel(@Nullable TranslationViewModel viewModel);

    @Nullable
    public TranslationViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static DialogTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DialogTranslationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_translation, root, attachToRoot, bindingComponent);
    }
    public static DialogTranslationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogTranslationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DialogTranslationBinding)bind(bindingComponent, view, R.layout.dialog_translation);
    }
}
