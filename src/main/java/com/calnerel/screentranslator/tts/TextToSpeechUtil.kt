/*
 * Wraps Android TextToSpeech for a Fragment and holds speech back until an engine is ready.
 * speak() either speaks at once, or stores the text and locale and calls onPrepareSpeech.
 * onPrepareSpeech picks an engine (the saved name or the system default) and builds a TextToSpeech
 * whose onInit callback replays the stored request. When no engine is found, checkTts launches the
 * voice-data check activity. The host must forward that activity's result to onActivityResult,
 * which creates an engine or opens the data installer.
 */
package com.calnerel.screentranslator.tts

import android.content.Intent
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.calnerel.screentranslator.R
import java.util.Locale

class TextToSpeechUtil : TextToSpeech.OnInitListener {
    companion object {
        /**
         * Used both to launch the data check and to recognise its result in onActivityResult, so
         * the host must pass the request code through unchanged.
         */
        private var TTS_REQUEST_CODE = 150101
    }

    /**
     * Supplies the context and starts activities; most methods do nothing while it is null or not
     * added.
     */
    private var fragment: Fragment? = null

    private var tts: TextToSpeech? = null

    /**
     * Pending request saved by speak() when no engine is ready, so onInit can replay it after a
     * successful init.
     */
    private var lastWordToSpeech: CharSequence = ""
    private var lastLocaleToSpeech = Locale.US

    /**
     * Set only by a successful onInit and cleared by onPrepareSpeech, a failed init and release;
     * speak() checks it as well as tts because an instance may still be initialising.
     */
    private var isTtsCreated = false

    /**
     * When non-empty, onPrepareSpeech uses this engine name directly and skips the default-engine
     * lookup.
     */
    private var settingsSavedEngineName: String = ""

    /**
     * Attached to the engine on every speak() from API 15 up; null until setProgressListener is
     * called.
     */
    private var progressListener: UtteranceProgressListener? = null

    constructor(fragment: Fragment) {
        setFragment(fragment)
    }

    constructor(fragment: Fragment, savedEngineName: String) : this(fragment) {
        settingsSavedEngineName = savedEngineName
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setProgressListener(progressListener: UtteranceProgressListener) {
        this.progressListener = progressListener
    }

    /**
     * Asks the engine to verify voice data; nothing else happens until the host calls
     * onActivityResult with TTS_REQUEST_CODE.
     */
    private fun checkTts() {
        val intent = Intent()
        intent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
        fragment?.startActivityForResult(intent, TTS_REQUEST_CODE)
    }

    /**
     * Other request codes are ignored. A pass result creates an engine, and any other result opens
     * the installer without retrying speech.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == TTS_REQUEST_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                createTextToSpeech()
            } else {
                val intentInstallTtsData = Intent()
                intentInstallTtsData.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                fragment!!.startActivity(intentInstallTtsData)
            }
        }
    }

    /**
     * Builds a default-engine instance with this as listener unless one is already initialised;
     * onInit then speaks the pending request.
     */
    private fun createTextToSpeech() {
        // The listener-less instance that onPrepareSpeech keeps for the engine lookup never
        // reaches onInit, so it is shut down and replaced as well.
        if (tts == null || !isTtsCreated) {
            tts?.shutdown()
            tts = TextToSpeech(fragment?.context, this)
        }
    }

    override fun onInit(status: Int) {
        // Drops callbacks that arrive after the fragment detaches or after release() nulled tts,
        // so they neither speak nor change state.
        if (fragment == null ||
                fragment?.isAdded == false ||
                tts == null) {
            return
        }

        if (status == TextToSpeech.SUCCESS) {
            isTtsCreated = true
            // isTtsCreated is set first so that speak() takes the speaking branch instead of
            // calling onPrepareSpeech again.
            speak(lastWordToSpeech, lastLocaleToSpeech)
        } else {
            // On failure the instance is discarded so that the next speak() prepares a new one.
            tts?.shutdown()
            tts = null
            isTtsCreated = false
        }
    }

    /**
     * Returns the name of the first engine whose lowercased label starts with keyword, or "" when
     * none matches; for example, "pico" matches the label "Pico TTS" but not "Google Pico", where
     * indexOf gives 7.
     */
    private fun getEngineNameFromList(keyword: String, engines: List<TextToSpeech.EngineInfo>): String {
        var ttsEngine = ""
        for (engineInfo in engines) {
            if (engineInfo.label.toLowerCase().indexOf(keyword) == 0) {
                ttsEngine = engineInfo.name
                break
            }
        }
        return ttsEngine
    }

    //Checking if the language is available in the given engine
    private fun isLanguageAvailable(speech: TextToSpeech, locale: Locale): Boolean {
        // Accepts country-level and language-level support; every other result, including
        // variant-level support, gives false.
        return (speech.isLanguageAvailable(locale) ==
                TextToSpeech.LANG_COUNTRY_AVAILABLE ||
                speech.isLanguageAvailable(locale) ==
                TextToSpeech.LANG_AVAILABLE)
    }

    fun onPrepareSpeech(locale: Locale) {
        // Cleared before the guard, so speak() keeps queueing while a new engine initialises even
        // when this method returns early.
        isTtsCreated = false

        if (fragment == null ||
                fragment?.isAdded == false) {
            return
        }

        @Suppress("DEPRECATION", "LocalVariableName")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            var ttsEngine: String
            if (!TextUtils.isEmpty(settingsSavedEngineName)) {
                ttsEngine = settingsSavedEngineName
            } else {
                // Created without a listener, only to read the default engine and the engine list;
                // it never reaches onInit.
                tts = TextToSpeech(fragment?.context, null)
                ttsEngine = tts!!.defaultEngine

                // An empty default engine or engine list means there is nothing to speak with, so
                // the voice-data check is launched instead.
                if (TextUtils.isEmpty(ttsEngine)) {
                    checkTts()
                    return
                }

                val engines = tts!!.engines
                if (engines == null || engines.size < 1) {
                    checkTts()
                    return
                }

                if (TextUtils.isEmpty(ttsEngine)) {
                    val _ttsEngine = getEngineNameFromList("loquendo", engines)
                    val isLang = isLanguageAvailable(
                            TextToSpeech(fragment?.context, this, ttsEngine), locale
                    )
                    if (isLang) {
                        ttsEngine = _ttsEngine
                    }
                }

                if (TextUtils.isEmpty(ttsEngine)) {
                    val _ttsEngine = getEngineNameFromList("susan", engines)
                    val isLang = isLanguageAvailable(
                            TextToSpeech(fragment?.context, this, ttsEngine), locale
                    )
                    if (isLang) {
                        ttsEngine = _ttsEngine
                    }
                }

                if (TextUtils.isEmpty(ttsEngine)) {
                    val _ttsEngine = getEngineNameFromList("pico", engines)
                    val isLang = isLanguageAvailable(
                            TextToSpeech(fragment?.context, this, ttsEngine), locale
                    )
                    if (isLang) {
                        ttsEngine = _ttsEngine
                    }
                }

                if (TextUtils.isEmpty(ttsEngine)) {
                    val _ttsEngine = getEngineNameFromList("svox", engines)
                    val isLang = isLanguageAvailable(
                            TextToSpeech(fragment?.context, this, ttsEngine), locale
                    )
                    if (isLang) {
                        ttsEngine = _ttsEngine
                    }
                }

                if (TextUtils.isEmpty(ttsEngine)) {
                    val _ttsEngine = getEngineNameFromList("samsung", engines)
                    val isLang = isLanguageAvailable(
                            TextToSpeech(fragment?.context, this, ttsEngine), locale
                    )
                    if (isLang) {
                        ttsEngine = _ttsEngine
                    }
                }

                if (TextUtils.isEmpty(ttsEngine)) {
                    val _ttsEngine = tts!!.defaultEngine
                    val isLang = isLanguageAvailable(
                            TextToSpeech(fragment?.context, this, ttsEngine), locale
                    )
                    if (isLang) {
                        ttsEngine = _ttsEngine
                    }
                }
            }

            // Shuts down and replaces any earlier instance; the result arrives through onInit,
            // which then speaks the stored text.
            if (!TextUtils.isEmpty(ttsEngine)) {
                //Instantiating with correct engine.
                tts?.shutdown()
                tts = TextToSpeech(fragment?.context, this, ttsEngine)
            } else {
                checkTts()
            }
        } else {
            // Below API 14 there is no engine selection, so the default engine is created.
            createTextToSpeech()
        }
    }

    fun speak(textToSpeech: CharSequence, locale: Locale) {
        // Speaks only after onInit has succeeded; otherwise it stores the request and starts
        // preparation.
        if (isTtsCreated && tts != null) {
            if (isLanguageAvailable(tts!!, locale)) {
                // The language is set on every call because each request may carry a different
                // locale.
                tts!!.language = locale

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    tts!!.setOnUtteranceProgressListener(progressListener)
                }

                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // QUEUE_FLUSH drops any utterance still queued or playing.
                    tts!!.speak(textToSpeech.toString(), TextToSpeech.QUEUE_FLUSH, null)
                } else {
                    tts!!.speak(
                            textToSpeech,
                            TextToSpeech.QUEUE_FLUSH, null, textToSpeech.toString())
                }
            } else {
                // Only a toast is shown for an unsupported locale; the request is not stored.
                Toast.makeText(fragment?.context,
                        R.string.error_tts_locale_is_not_supported,
                        Toast.LENGTH_SHORT).show()
            }
        } else {
            lastWordToSpeech = textToSpeech
            lastLocaleToSpeech = locale

            onPrepareSpeech(locale)
        }
    }

    /**
     * Clears the stored request so a later speak() does not replay old text, and drops the
     * engine so that speak() prepares a new one.
     */
    fun release() {
        if (tts != null) {
            // stop() ends the current utterance before shutdown releases the engine.
            tts!!.stop()
            tts!!.shutdown()
        }
        tts = null
        isTtsCreated = false

        lastWordToSpeech = ""
        lastLocaleToSpeech = Locale.US
    }
}
