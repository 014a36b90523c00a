/*
 * Keeps the views of a translation dialog card in step with a TranslationViewModel in both
 * directions. Each observable the view model exposes gets a local slot and a dirty bit. When an
 * observable reports a change, its handler ORs that bit into mDirtyFlags and a rebind is
 * requested. executeBindings later takes and clears the flags under the lock, re-reads only the
 * observables whose bits are set, re-registers them and pushes their values into the matching
 * views. Three InverseBindingListener fields copy the two spinners' selections and the input text
 * back into the model, while setViewModel and invalidateAll set the two high bits to force wider
 * refreshes.
 */
package com.calnerel.screentranslator.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calnerel.screentranslator.R;
import com.calnerel.screentranslator.base.extension.view.ViewKt;
import com.calnerel.screentranslator.translator.translationservice.Language;
import com.calnerel.screentranslator.translator.view.TranslationViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Extends DialogTranslationBinding, which supplies the public view fields and the inherited
 * mViewModel used here; this class adds only the root card, the progress bar and the text view
 * that have no public field.
 */
public class DialogTranslationBindingImpl extends DialogTranslationBinding  {

    /**
     * mapBindings gets no included-layout table, so every view comes straight from this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the divider and billing ids to slots 14 and 15 of the bindings array, so mapBindings
     * finds those two views by id; the constructor passes them as the first two view arguments to
     * the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 14);
        sViewsWithIds.put(R.id.billing, 15);
    }
    // views
    @NonNull
    private final CardView mboundView0;
    /**
     * Slots 0, 12 and 13 are held privately: mboundView12 is driven by showErrorLoading and
     * mboundView13 by the two error-text fields.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    // Inverse Binding Event Handlers
    private InverseBindingListener langFromlangAttrChanged = new InverseBindingListener() {
        // Runs when the langFrom spinner's selection changes: reads the selected Language from the
        // view and stores it in viewModel.langFrom. mViewModel is read when the event fires, not
        // captured, so the listener keeps working after setViewModel swaps the model; if the model
        // or its langFrom field is null at that moment, the change is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.langFrom.value
            Language viewModelLangFromValue = ViewKt.getLanguage(langFrom);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TranslationViewModel viewModel = mViewModel;
            // viewModel.langFrom != null
            boolean viewModelLangFromJavaLangObjectNull = false;
            // viewModel.langFrom
            ObservableField<Language> viewModelLangFrom = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLangFrom = viewModel.getLangFrom();

                viewModelLangFromJavaLangObjectNull = (viewModelLangFrom) != (null);
                if (viewModelLangFromJavaLangObjectNull) {




                    // Setting the field notifies this binding through slot 6, which marks bit 0x40
                    // and later calls selectLang on the same spinner with the value just read from
                    // it.
                    viewModelLangFrom.set(viewModelLangFromValue);
                }
            }
        }
    };
    /**
     * Same as the langFrom listener but for the langTo spinner; its write returns through slot 9
     * and bit 0x200.
     */
    private InverseBindingListener langTolangAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.langTo.value
            Language viewModelLangToValue = ViewKt.getLanguage(langTo);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TranslationViewModel viewModel = mViewModel;
            // viewModel.langTo != null
            boolean viewModelLangToJavaLangObjectNull = false;
            // viewModel.langTo
            ObservableField<Language> viewModelLangTo = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLangTo = viewModel.getLangTo();

                viewModelLangToJavaLangObjectNull = (viewModelLangTo) != (null);
                if (viewModelLangToJavaLangObjectNull) {




                    viewModelLangTo.set(viewModelLangToValue);
                }
            }
        }
    };
    /**
     * Text-change callback for the input EditText: copies its current text as a String into
     * viewModel.originalText, which comes back through slot 12 and bit 0x1000 to the setText call
     * in executeBindings.
     */
    private InverseBindingListener textToTranslateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.originalText.value
            String viewModelOriginalTextValue = TextViewBindingAdapter.getTextString(textToTranslate);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            TranslationViewModel viewModel = mViewModel;
            // viewModel.originalText != null
            boolean viewModelOriginalTextJavaLangObjectNull = false;
            // viewModel.originalText
            ObservableField<String> viewModelOriginalText = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelOriginalText = viewModel.getOriginalText();

                viewModelOriginalTextJavaLangObjectNull = (viewModelOriginalText) != (null);
                if (viewModelOriginalTextJavaLangObjectNull) {




                    viewModelOriginalText.set(viewModelOriginalTextValue);
                }
            }
        }
    };

    /**
     * Pending-update bitmask with one bit per observable slot, bit 13 for the model and bit 14 for
     * a full invalidation. It starts with every bit set, so hasPendingBindings is true even before
     * the constructor's invalidateAll; every later read or write happens inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 16-slot array from the inflated view tree, slots 14 and 15 coming from
     * the id table above.
     */
    public DialogTranslationBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogTranslationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observable slots (0 to 12) that onFieldChange and updateRegistration
        // use. The array indices fix which view each superclass field gets; for example, slot 5 is
        // the only EditText, later used as textToTranslate.
        super(bindingComponent, root, 13
            , (android.widget.FrameLayout) bindings[15]
            , (android.view.View) bindings[14]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            );
        // Each bound view's tag is cleared once mapping is done, and setRootTag then ties the root
        // view to this binding.
        this.error.setTag(null);
        this.iconSwitchTranslation.setTag(null);
        this.langFrom.setTag(null);
        this.langTo.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.ProgressBar) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.progress.setTag(null);
        this.settings.setTag(null);
        this.textToTranslate.setTag(null);
        this.translateBtn.setTag(null);
        this.translation.setTag(null);
        this.translationProvider.setTag(null);
        this.tts.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings with only bit 0x4000 set, which is enough to run
        // every update block.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs. Bit 0x4000 is in every mask executeBindings tests, including the
     * 0x4000-only mask that attaches the text watcher, so any bits it overwrites would have been
     * covered anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    /**
     * Reports only this binding's own flags: after executeBindings clears them it returns false
     * until a field change, setViewModel or invalidateAll sets a bit again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 1, the same id setViewModel announces through
     * notifyPropertyChanged. Any other id is ignored and returns false; a value for id 1 that is
     * not a TranslationViewModel fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((TranslationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2000, which is in every update mask except the text-watcher one. The next pass
     * re-reads all listeners and observables from the new model and moves each registration to the
     * new observables; with a null model, every view receives null, false or 0.
     */
    @Override
    public void setViewModel(@Nullable TranslationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The slot is the one an observable was given in updateRegistration, and it picks the handler.
     * The unchecked casts rely on executeBindings registering the same observable type in each
     * slot; unknown slots return false and mark nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorTextString((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsTtsShown((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelTranslationProvider((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelButtonEnabled((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelShowError((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelShowErrorLoading((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelLangFrom((ObservableField<Language>) object, fieldId);
            case 7 :
                return onChangeViewModelTranslatedText((ObservableField<Spanned>) object, fieldId);
            case 8 :
                return onChangeViewModelHideKeyboard((ObservableField<Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelLangTo((ObservableField<Language>) object, fieldId);
            case 10 :
                return onChangeViewModelShowProgress((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelErrorTextRes((ObservableField<Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelOriginalText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * All thirteen handlers share one pattern. fieldId 0, which ObservableField and
     * ObservableBoolean send when their whole value changes, ORs the slot's bit (slot n gives 1 <<
     * n, e.g. slot 11 gives 0x800) and returns true so a rebind is requested; any other fieldId is
     * ignored.
     */
    private boolean onChangeViewModelErrorTextString(ObservableField<String> ViewModelErrorTextString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTtsShown(ObservableBoolean ViewModelIsTtsShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTranslationProvider(ObservableField<Integer> ViewModelTranslationProvider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonEnabled(ObservableBoolean ViewModelButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowError(ObservableBoolean ViewModelShowError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowErrorLoading(ObservableBoolean ViewModelShowErrorLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLangFrom(ObservableField<Language> ViewModelLangFrom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTranslatedText(ObservableField<Spanned> ViewModelTranslatedText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHideKeyboard(ObservableField<Boolean> ViewModelHideKeyboard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLangTo(ObservableField<Language> ViewModelLangTo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowProgress(ObservableBoolean ViewModelShowProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * errorTextRes shares its update block with errorTextString (mask 0x6801), so a change here
     * makes the next pass re-read both.
     */
    private boolean onChangeViewModelErrorTextRes(ObservableField<Integer> ViewModelErrorTextRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOriginalText(ObservableField<String> ViewModelOriginalText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: each set bit first re-reads and re-registers its observable from
     * mViewModel, then the collected values are written into views. The locals start as null,
     * false or 0, so a missing model or observable sends that default to the view.
     */
    @Override
    protected void executeBindings() {
        // Taking the flags and zeroing them in one synchronized step means a change arriving while
        // views are being written sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.langToListener
        Function1<Object, Unit> viewModelLangToListener = null;
        // viewModel
        TranslationViewModel viewModel = mViewModel;
        // viewModel.errorTextString
        ObservableField<String> viewModelErrorTextString = null;
        // viewModel.translationProvider
        ObservableField<Integer> viewModelTranslationProvider = null;
        // viewModel.errorTextString.value
        java.lang.String viewModelErrorTextStringValue = null;
        // viewModel.onProviderClick
        View.OnClickListener viewModelOnProviderClick = null;
        // viewModel.isTtsShown
        ObservableBoolean viewModelIsTtsShown = null;
        // viewModel.isTtsShown.value
        boolean viewModelIsTtsShownValue = false;
        // viewModel.buttonEnabled
        ObservableBoolean viewModelButtonEnabled = null;
        // viewModel.onTtsClick
        View.OnClickListener viewModelOnTtsClick = null;
        // viewModel.errorTextRes
        ObservableField<Integer> viewModelErrorTextRes = null;
        // viewModel.langFromListener
        Function1<Object, Unit> viewModelLangFromListener = null;
        // viewModel.translationProvider.value
        java.lang.Integer viewModelTranslationProviderValue = null;
        // viewModel.showError
        ObservableBoolean viewModelShowError = null;
        // viewModel.showError.value
        boolean viewModelShowErrorValue = false;
        // viewModel.originalText
        ObservableField<String> viewModelOriginalText = null;
        // viewModel.onSettingsClick
        View.OnClickListener viewModelOnSettingsClick = null;
        // viewModel.showProgress
        ObservableBoolean viewModelShowProgress = null;
        // viewModel.errorTextString
        ObservableField<String> viewModelErrorTextStringViewModelErrorTextString = null;
        // viewModel.errorTextRes != null ? viewModel.errorTextRes.value : null
        java.lang.Integer viewModelErrorTextResJavaLangObjectViewModelErrorTextResValue = null;
        // viewModel.hideKeyboard
        ObservableField<Boolean> viewModelHideKeyboard = null;
        // viewModel.hideKeyboard.value
        boolean viewModelHideKeyboardValue = false;
        // viewModel.onSwitchLanguages
        View.OnClickListener viewModelOnSwitchLanguages = null;
        // viewModel.errorTextRes != null ? viewModel.errorTextRes.value : null
        int viewModelErrorTextResJavaLangObjectViewModelErrorTextResValueInt = 0;
        // viewModel.buttonEnabled.value
        boolean viewModelButtonEnabledValue = false;
        // viewModel.showProgress.value
        boolean viewModelShowProgressValue = false;
        // viewModel.onTranslateClick
        View.OnClickListener viewModelOnTranslateClick = null;
        // viewModel.retryBtn
        View.OnClickListener viewModelRetryBtn = null;
        // viewModel.editorActionListener
        TextView.OnEditorActionListener viewModelEditorActionListener = null;
        // viewModel.translatedText
        ObservableField<Spanned> viewModelTranslatedText = null;
        // viewModel.onFocusChanged
        Function1<Boolean, Unit> viewModelOnFocusChanged = null;
        // viewModel.showErrorLoading
        ObservableBoolean viewModelShowErrorLoading = null;
        // viewModel.showErrorLoading.value
        boolean viewModelShowErrorLoadingValue = false;
        // viewModel.translatedText.value
        Spanned viewModelTranslatedTextValue = null;
        // viewModel.langFrom.value
        Language viewModelLangFromValue = null;
        // viewModel.originalText.value
        java.lang.String viewModelOriginalTextValue = null;
        // viewModel.langTo.value
        Language viewModelLangToValue = null;
        // viewModel.langTo
        ObservableField<Language> viewModelLangTo = null;
        // viewModel.langFrom
        ObservableField<Language> viewModelLangFrom = null;

        // 0x7fff covers bits 0 to 14; with none set nothing is read, and every write block below
        // is skipped as well, because each of their masks lies inside it.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // Listeners come from plain getters and are never registered as observables, so they
            // are re-read only on setViewModel or invalidateAll; replacing one inside the same
            // model has no effect until then.
            if ((dirtyFlags & 0x6000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.langToListener
                    viewModelLangToListener = viewModel.getLangToListener();
                    // read viewModel.onProviderClick
                    viewModelOnProviderClick = viewModel.getOnProviderClick();
                    // read viewModel.onTtsClick
                    viewModelOnTtsClick = viewModel.getOnTtsClick();
                    // read viewModel.langFromListener
                    viewModelLangFromListener = viewModel.getLangFromListener();
                    // read viewModel.onSettingsClick
                    viewModelOnSettingsClick = viewModel.getOnSettingsClick();
                    // read viewModel.onTranslateClick
                    viewModelOnTranslateClick = viewModel.getOnTranslateClick();
                    // read viewModel.retryBtn
                    viewModelRetryBtn = viewModel.getRetryBtn();
                    // read viewModel.editorActionListener
                    viewModelEditorActionListener = viewModel.getEditorActionListener();
                    // read viewModel.onSwitchLanguages
                    viewModelOnSwitchLanguages = viewModel.getOnSwitchLanguages();
                    // read viewModel.onFocusChanged
                    viewModelOnFocusChanged = viewModel.getOnFocusChanged();
                }
            }
            // Worked case: errorTextRes fires, bit 0x800 is set and 0x800 & 0x6801 is non-zero, so
            // both error fields are re-read and both values reach stringFormatRes together.
            if ((dirtyFlags & 0x6801L) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorTextString
                    viewModelErrorTextStringViewModelErrorTextString = viewModel.getErrorTextString();
                    // read viewModel.errorTextRes
                    viewModelErrorTextRes = viewModel.getErrorTextRes();
                }


                // read viewModel.errorTextString
                viewModelErrorTextString = viewModelErrorTextStringViewModelErrorTextString;
                // updateRegistration moves slot 0's listener onto this observable and drops the
                // one on any earlier instance; with null, the slot is only unregistered.
                updateRegistration(0, viewModelErrorTextString);

                if((viewModelErrorTextString) != (null)) {
                    // read viewModel.errorTextString.value
                    viewModelErrorTextStringValue = viewModelErrorTextString.get();
                }
                updateRegistration(11, viewModelErrorTextRes);

                if((viewModelErrorTextRes) != (null)) {
                    // read viewModel.errorTextRes.value
                    viewModelErrorTextResJavaLangObjectViewModelErrorTextResValue = viewModelErrorTextRes.get();
                }


                // read viewModel.errorTextRes != null ? viewModel.errorTextRes.value : null
                viewModelErrorTextResJavaLangObjectViewModelErrorTextResValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelErrorTextResJavaLangObjectViewModelErrorTextResValue);
            }
            if ((dirtyFlags & 0x6002L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isTtsShown
                    viewModelIsTtsShown = viewModel.isTtsShown();
                }
                updateRegistration(1, viewModelIsTtsShown);

                if((viewModelIsTtsShown) != (null)) {
                    // read viewModel.isTtsShown.value
                    viewModelIsTtsShownValue = viewModelIsTtsShown.get();
                }
            }
            if ((dirtyFlags & 0x6004L) != 0) {

                if (viewModel != null) {
                    // read viewModel.translationProvider
                    viewModelTranslationProvider = viewModel.getTranslationProvider();
                }
                updateRegistration(2, viewModelTranslationProvider);

                if((viewModelTranslationProvider) != (null)) {
                    // read viewModel.translationProvider.value
                    viewModelTranslationProviderValue = viewModelTranslationProvider.get();
                }
            }
            if ((dirtyFlags & 0x6008L) != 0) {

                if (viewModel != null) {
                    // read viewModel.buttonEnabled
                    viewModelButtonEnabled = viewModel.getButtonEnabled();
                }
                updateRegistration(3, viewModelButtonEnabled);

                if((viewModelButtonEnabled) != (null)) {
                    // read viewModel.buttonEnabled.value
                    viewModelButtonEnabledValue = viewModelButtonEnabled.get();
                }
            }
            if ((dirtyFlags & 0x6010L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showError
                    viewModelShowError = viewModel.getShowError();
                }
                updateRegistration(4, viewModelShowError);

                if((viewModelShowError) != (null)) {
                    // read viewModel.showError.value
                    viewModelShowErrorValue = viewModelShowError.get();
                }
            }
            if ((dirtyFlags & 0x6020L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showErrorLoading
                    viewModelShowErrorLoading = viewModel.getShowErrorLoading();
                }
                updateRegistration(5, viewModelShowErrorLoading);

                if((viewModelShowErrorLoading) != (null)) {
                    // read viewModel.showErrorLoading.value
                    viewModelShowErrorLoadingValue = viewModelShowErrorLoading.get();
                }
            }
            if ((dirtyFlags & 0x6040L) != 0) {

                if (viewModel != null) {
                    // read viewModel.langFrom
                    viewModelLangFrom = viewModel.getLangFrom();
                }
                updateRegistration(6, viewModelLangFrom);

                if((viewModelLangFrom) != (null)) {
                    // read viewModel.langFrom.value
                    viewModelLangFromValue = viewModelLangFrom.get();
                }
            }
            if ((dirtyFlags & 0x6080L) != 0) {

                if (viewModel != null) {
                    // read viewModel.translatedText
                    viewModelTranslatedText = viewModel.getTranslatedText();
                }
                updateRegistration(7, viewModelTranslatedText);

                if((viewModelTranslatedText) != (null)) {
                    // read viewModel.translatedText.value
                    viewModelTranslatedTextValue = viewModelTranslatedText.get();
                }
            }
            // hideKeyboard holds a boxed Boolean; safeUnbox maps a null value to false.
            if ((dirtyFlags & 0x6100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hideKeyboard
                    viewModelHideKeyboard = viewModel.getHideKeyboard();
                }
                updateRegistration(8, viewModelHideKeyboard);

                if((viewModelHideKeyboard) != (null)) {
                    // read viewModel.hideKeyboard.value
                    viewModelHideKeyboardValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHideKeyboard.get());
                }
            }
            if ((dirtyFlags & 0x6200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.langTo
                    viewModelLangTo = viewModel.getLangTo();
                }
                updateRegistration(9, viewModelLangTo);

                if((viewModelLangTo) != (null)) {
                    // read viewModel.langTo.value
                    viewModelLangToValue = viewModelLangTo.get();
                }
            }
            if ((dirtyFlags & 0x6400L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showProgress
                    viewModelShowProgress = viewModel.getShowProgress();
                }
                updateRegistration(10, viewModelShowProgress);

                if((viewModelShowProgress) != (null)) {
                    // read viewModel.showProgress.value
                    viewModelShowProgressValue = viewModelShowProgress.get();
                }
            }
            // Bit 12 alone reaches this block: typing in the EditText runs the inverse listener,
            // sets originalText, marks 0x1000 and re-reads the text here for the setText call
            // below.
            if ((dirtyFlags & 0x7000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.originalText
                    viewModelOriginalText = viewModel.getOriginalText();
                }
                updateRegistration(12, viewModelOriginalText);

                if((viewModelOriginalText) != (null)) {
                    // read viewModel.originalText.value
                    viewModelOriginalTextValue = viewModelOriginalText.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x6000L) != 0) {

            // All listeners are applied together, so with a null model each click listener is set
            // to null.
            this.error.setOnClickListener(viewModelRetryBtn);
            this.iconSwitchTranslation.setOnClickListener(viewModelOnSwitchLanguages);
            // setListeners receives both the model's selection callback and the inverse listener
            // that writes the selection back into langFrom.
            ViewKt.setListeners(this.langFrom, viewModelLangFromListener, langFromlangAttrChanged);
            ViewKt.setListeners(this.langTo, viewModelLangToListener, langTolangAttrChanged);
            this.settings.setOnClickListener(viewModelOnSettingsClick);
            ViewKt.seteditorActionListener(this.textToTranslate, viewModelEditorActionListener);
            ViewKt.focusChangeListener(this.textToTranslate, viewModelOnFocusChanged);
            this.translateBtn.setOnClickListener(viewModelOnTranslateClick);
            this.translationProvider.setOnClickListener(viewModelOnProviderClick);
            this.tts.setOnClickListener(viewModelOnTtsClick);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            ViewKt.showOrInvisible(this.error, viewModelShowErrorValue);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            // buttonEnabled drives both the swap icon and the translate button, so the two are
            // always enabled and disabled together.
            this.iconSwitchTranslation.setEnabled(viewModelButtonEnabledValue);
            this.translateBtn.setEnabled(viewModelButtonEnabledValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            ViewKt.selectLang(this.langFrom, viewModelLangFromValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            ViewKt.selectLang(this.langTo, viewModelLangToValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            // mboundView12 and error both go through showOrInvisible, but driven by different
            // flags: showErrorLoading here and showError above.
            ViewKt.showOrInvisible(this.mboundView12, viewModelShowErrorLoadingValue);
        }
        if ((dirtyFlags & 0x6801L) != 0) {

            ViewKt.stringFormatRes(this.mboundView13, viewModelErrorTextStringValue, viewModelErrorTextResJavaLangObjectViewModelErrorTextResValueInt);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            ViewKt.showOrInvisible(this.progress, viewModelShowProgressValue);
        }
        if ((dirtyFlags & 0x7000L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its contents already
            // match, so text echoed back from the inverse listener does not reset the cursor.
            TextViewBindingAdapter.setText(this.textToTranslate, viewModelOriginalTextValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            ViewKt.hideKeyboard(this.textToTranslate, viewModelHideKeyboardValue);
        }
        if ((dirtyFlags & 0x4000L) != 0) {

            // Attached only on a full invalidation, because the inverse listener does not depend
            // on the model and reads mViewModel when it fires. The three nulls mean no before, on
            // or after callbacks besides it.
            TextViewBindingAdapter.setTextWatcher(this.textToTranslate, null, null, null, textToTranslateandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6080L) != 0) {

            TextViewBindingAdapter.setText(this.translation, viewModelTranslatedTextValue);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            // The provider value is passed boxed and may be null, unlike errorTextRes, which is
            // unboxed to 0 first.
            ViewKt.textRes(this.translationProvider, viewModelTranslationProviderValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            // isTtsShown goes through ViewKt.show rather than showOrInvisible, which the error and
            // progress views use.
            ViewKt.show(this.tts, viewModelIsTtsShownValue);
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): viewModel.errorTextString
        flag 1 (0x2L): viewModel.isTtsShown
        flag 2 (0x4L): viewModel.translationProvider
        flag 3 (0x8L): viewModel.buttonEnabled
        flag 4 (0x10L): viewModel.showError
        flag 5 (0x20L): viewModel.showErrorLoading
        flag 6 (0x40L): viewModel.langFrom
        flag 7 (0x80L): viewModel.translatedText
        flag 8 (0x100L): viewModel.hideKeyboard
        flag 9 (0x200L): viewModel.langTo
        flag 10 (0x400L): viewModel.showProgress
        flag 11 (0x800L): viewModel.errorTextRes
        flag 12 (0x1000L): viewModel.originalText
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): invalidateAll
    flag mapping end*/
}
