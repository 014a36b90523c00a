/*
 * Runs a translation screen: it holds the observable state bound to the layout, turns clicks and
 * keyboard actions into translation requests, and writes repository results back into that state.
 * A request goes through onTranslate or the public translateText. It is checked against the daily
 * free character limit, then either goes to repository.translate with progress shown or raises the
 * billing event. Success and error results from the repository reset progress, error and button
 * fields. The source language, from a pick or from the last result, decides whether the
 * text-to-speech button shows and what it speaks.
 */
package com.calnerel.screentranslator.translator.view

import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.base.extension.android.map
import com.calnerel.screentranslator.base.extension.android.ExtensionKt.parseHtml
import com.calnerel.screentranslator.base.livedata.SingleLiveEvent
import com.calnerel.screentranslator.config.AppSettings
import com.calnerel.screentranslator.config.AppSettingsKt.getDEFAULT_LANGUAGE_FROM
import com.calnerel.screentranslator.db.PurchasesEntity
import com.calnerel.screentranslator.tracker.TrackerImpl
import com.calnerel.screentranslator.translator.translationservice.ErrorState
import com.calnerel.screentranslator.translator.translationservice.Language
import com.calnerel.screentranslator.translator.translationservice.TranslationDTO
import java.util.Locale

class TranslationViewModel(
    val repository: TranslationRepository,
    val settings: AppSettings
) : ViewModel() {

    // <editor-fold desc="observable fields">

    val showProgress = ObservableBoolean(true)
    val showError = ObservableBoolean(false)
    /**
     * Set true only for errors whose provider code is "Firebase Translate", and false for any
     * other provider.
     */
    val showErrorLoading = ObservableBoolean(false)
    val originalText = ObservableField("")
    val errorTextRes = ObservableField<Int>(R.string.translate_error)
    val errorTextString = ObservableField<String>("")
    val translatedText = ObservableField<Spanned?>(parseHtml(""))
    val translationProvider = ObservableField<Int?>()
    val buttonEnabled = ObservableBoolean(false)
    /**
     * When the input gains focus the dialog moves to x from this pair and y 0. When focus is lost
     * it returns to both values here.
     */
    var defaultDialogPosition = Pair(0, 0)

    // </editor-fold>

    // <editor-fold desc="SingleLiveEvent">

    val onTranslatedClickEvent = SingleLiveEvent<String>()
    val onOpenSettingsEvent = SingleLiveEvent<Boolean>()
    val onStartBilling = SingleLiveEvent<Boolean>()
    val moveDialogToPosition = SingleLiveEvent<Pair<Int, Int>>()

    // </editor-fold>

    // <editor-fold desc="Links">

    val langFrom = ObservableField(getDEFAULT_LANGUAGE_FROM())
    val langTo = ObservableField(settings.getDefaultLanguageTo())

    // </editor-fold>

    private val tracker = TrackerImpl()
    /**
     * Replaced on each successful result. Until then it is null, and a provider click emits null.
     */
    private var lastTranslationProviderLink: String? = null

    // <editor-fold desc="LiveData">

    val success = repository.success.map { mapTranslation(it) }

    val error = repository.error.map { mapError(it) }

    val purchasesListChanged = repository.purchasesListChanged.map {
        mapPurchaseListChanged(it)
    }

    // </editor-fold>

    // <editor-fold desc="onClick listeners">

    val onFocusChanged: (Boolean) -> Unit = { isFocused -> moveDialogIfFocused(isFocused) }

    val onSwitchLanguages = View.OnClickListener {
        val storedFrom = langFrom.get()
        val storeTo = langTo.get()
        // AUTO cannot be a target language, so instead of swapping, the target is copied into the
        // source. AUTO→EN becomes EN→EN.
        if (langFrom.get() == Language.AUTO) {
            langFrom.set(langTo.get())
        } else {
            val from = langTo.get()
            langTo.set(langFrom.get())
            langFrom.set(from)
        }

        // The old pair is stored before the change so the event label records both states.
        tracker.sendEvent(
            "translator",
            "SwitchLanguage",
            "$storedFrom-$storeTo -> ${langFrom.get()}-${langTo.get()}"
        )
    }

    val onTranslateClick = View.OnClickListener {
        onTranslate()
        tracker.sendEvent("translator", "OnTranslateClick")
    }

    /**
     * Same request path as the translate button; only the tracked event name differs.
     */
    val retryBtn = View.OnClickListener {
        onTranslate()
        tracker.sendEvent("translator", "OnRetryClick")
    }

    val onSettingsClick = View.OnClickListener {
        tracker.sendEvent("translator", "OnSettings")
        onOpenSettingsEvent.value = true
    }

    val onProviderClick = View.OnClickListener {
        onTranslatedClickEvent.value = lastTranslationProviderLink
    }

    /**
     * Only the Send action starts a translation. Returning true consumes it, and other actions
     * fall through to default handling.
     */
    val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onTranslate()
            true
        } else {
            false
        }
    }

    // </editor-fold>

    // <editor-fold desc="Another observable fields">

    val hideKeyboard = ObservableField(false)

    // </editor-fold>

    // <editor-fold desc="TTS">

    val speak = SingleLiveEvent<Pair<String, Locale>>()
    /**
     * Set by updateButtonVisibility from a source-language pick or the last result's source
     * language.
     */
    private var ttsLanguage: Language? = null
    val isTtsShown = ObservableBoolean(false)

    /**
     * Speaks the original text, never the translation, and only when the text is not empty and the
     * source language is known and not AUTO.
     */
    val onTtsClick = View.OnClickListener {
        originalText.get()
            ?.takeIf { it.isNotEmpty() }
            ?.let { text ->
                ttsLanguage
                    ?.takeIf { it != Language.AUTO }
                    ?.run {
                        speak.value = Pair(text, this.locale)
                        tracker.sendEvent("translator", "TextToSpeech", this.locale.toString())
                    }
            }
    }

    // </editor-fold>

    // <editor-fold desc="Language dialogs listeners">

    val langFromListener: (Any) -> Unit = {
        val code = (it as Language).code
        if (settings.getLangFrom() != code) {
            // The event is sent only on a real change, but the code is saved and the TTS state
            // refreshed every time.
            tracker.sendEvent("translator", "OnLanguageFromChanged", code)
        }
        settings.saveLangFrom(code)
        updateButtonVisibility(code)
    }
    /**
     * Does not touch TTS state, because speech uses the source language.
     */
    val langToListener: (Any) -> Unit = {
        val code = (it as Language).code
        if (settings.getLangTo() != code) {
            tracker.sendEvent("translator", "OnLanguageToChanged", code)
        }
        settings.saveLangTo(code)
    }

    // </editor-fold>

    // <editor-fold desc="Mappers">

    private fun mapError(it: ErrorState) {
        when (it.providerCode) {
            "Firebase Translate" -> {
                showErrorLoading.set(true)
                errorTextRes.set(R.string.download_distionaries)
                errorTextString.set(it.throwable.message)
            }
            else -> {
                showErrorLoading.set(false)
                errorTextRes.set(R.string.translate_error)
                errorTextString.set("")
            }
        }
        // Every error path stops progress and re-enables the button so the user can retry.
        showProgress.set(false)
        showError.set(true)
        buttonEnabled.set(true)
    }

    private fun mapPurchaseListChanged(purchases: List<PurchasesEntity>?) {
        // The safe call plus "!= true" returns early for both null and empty lists.
        if (purchases?.isNotEmpty() != true) return
        // The billing event is cleared only if it was raised, so a purchase hides a pending
        // billing prompt.
        if (onStartBilling.value == true)
            onStartBilling.value = false
    }

    private fun mapTranslation(it: TranslationDTO) {
        showProgress.set(false)
        showError.set(false)
        buttonEnabled.set(true)
        originalText.set(it.originalText)
        translatedText.set(parseHtml(it.translatedText.trim()))
        translationProvider.set(it.translationProviderText)
        lastTranslationProviderLink = it.translationProviderLink
        updateButtonVisibility(it.langFrom)

        // Adds the original text length to today's count, which isInFreeLimit reads on the next
        // request.
        repository.updateTranslatedCountForToday(it.originalText.length)
    }

    // </editor-fold>

    // <editor-fold desc="Private methods">

    private fun moveDialogIfFocused(isFocused: Boolean) {
        val position =
            if (isFocused)
                Pair(defaultDialogPosition.first, 0)
            else
                Pair(defaultDialogPosition.first, defaultDialogPosition.second)
        moveDialogToPosition.value = position
    }

    private fun onTranslate() {
        // ObservableField notifies only when the value changes, so it is reset to false first.
        // That way setting true fires again even if it was already true.
        hideKeyboard.set(false)
        // Throws if the field was set to null. It starts as "" and is otherwise filled from
        // repository results or translateText.
        val text = originalText.get()!!
        val langFrom = langFrom.get()!!
        val langTo = langTo.get()!!
        translateText(text, langFrom, langTo)
        hideKeyboard.set(true)
    }

    private fun translateText(text: String, langFrom: Language, langTo: Language) {
        if (isInFreeLimit(text)) {
            showProgress.set(true)
            showError.set(false)
            buttonEnabled.set(false)
            repository.translate(text, langFrom, langTo)
        } else {
            onStartBilling.value = true
            tracker.sendEvent("translator", "out of free limit")
        }
        // These events are sent whether the request ran or billing was shown.
        tracker.sendEvent("translator", "TranslateFrom", langFrom.name)
        tracker.sendEvent("translator", "TranslateTo", langTo.name)
    }

    private fun updateButtonVisibility(code: String) {
        val ttsLanguage: Language? = Language.values()
            .find {
                it.code == code
            }
        // An unknown code finds nothing. Null is not AUTO, so the TTS button is shown, but
        // ttsLanguage is null and the click does nothing.
        isTtsShown.set(ttsLanguage != Language.AUTO)
        this.ttsLanguage = ttsLanguage
    }

    private fun isInFreeLimit(text: String): Boolean {
        // The comparison is strict. With a limit of 1000 and 900 used today, a 100-character text
        // gives 1000, which is not below the limit, so billing starts. An active subscription
        // skips the count.
        return repository.hasActiveSubscription() ||
                (repository.getTranslatedCountForToday() + text.length) < settings.getFreeCharactersLimit()
    }

    // </editor-fold>

    override fun onCleared() {
        super.onCleared()
        // Lets the repository release its resources when the ViewModel is cleared.
        repository.onDestroy()
    }

    // <editor-fold desc="Public methods">
    fun translateText(text: String, languageCodeFrom: String) {
        // An unknown source code falls back to the default source language. The target comes from
        // the saved setting, with the default target if that code matches no Language.
        val langFrom = Language.values().find { it.code == languageCodeFrom } ?: getDEFAULT_LANGUAGE_FROM()
        val langTo = Language.values().find { it.code == settings.getLangTo() } ?: settings.getDefaultLanguageTo()
        originalText.set(text)
        // Clears the previous translation so stale text is not shown while the new request runs.
        translatedText.set(parseHtml(""))
        this.langFrom.set(langFrom)
        this.langTo.set(langTo)
        translateText(text, langFrom, langTo)
        tracker.sendEvent("translator", "StartLanguageCodeFrom", languageCodeFrom)
    }
    // </editor-fold>

}
