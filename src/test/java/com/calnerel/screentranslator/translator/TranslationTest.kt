/*
 * Robolectric tests drive the translation dialog through its views on a bare AppCompatActivity.
 * open() shows the dialog with a position, a text and a source code, then idles the main looper so
 * posted work runs; small View helpers read or click views by id. setUp stores German as the
 * target in the app's preferences before each test, and tearDown clears the download failure and
 * the spinner property so that no test's state leaks into the next. The tests cover the
 * translation and the daily character count, the free limit and subscribers, switching languages
 * and unknown codes, download errors with retry, and speech through Robolectric's TextToSpeech
 * shadow with and without an installed engine.
 */
package com.calnerel.screentranslator.translator

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.ScreenTranslatorApplication
import com.calnerel.screentranslator.base.extension.date.DateKt
import com.calnerel.screentranslator.config.AppSettings
import com.calnerel.screentranslator.db.PurchasesEntity
import com.calnerel.screentranslator.db.TranslatedCount
import com.calnerel.screentranslator.settings.SettingsActivity
import com.calnerel.screentranslator.translator.translationservice.Language
import com.calnerel.screentranslator.translator.view.TranslationDialog
import com.calnerel.screentranslator.translator.view.TranslationRepository
import com.calnerel.screentranslator.translator.view.TranslationViewModel
import com.calnerel.screentranslator.tts.TextToSpeechUtil
import com.google.mlkit.common.model.RemoteModelManager
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TranslationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The preferences file the app reads its languages from, as the '[de]' results after setUp
     * show; tests write PREF_LANGUAGE_* keys here directly.
     */
    private val prefs = app.getSharedPreferences("Settings.shared.preferences", 0)
    /**
     * Daily translation counts in the app's database, seeded directly by the limit test and read
     * back through countToday.
     */
    private val counts = ScreenTranslatorApplication.db.translatedCountDAO
    private lateinit var activity: AppCompatActivity
    private lateinit var dialog: TranslationDialog

    @Before
    fun setUp() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true") // spinners select as on a device
        // German becomes the target before the activity is built, so each test's first dialog
        // translates into de.
        prefs.edit().putString("PREF_LANGUAGE_TO", "de").commit()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() runs onCreate, because AppCompatActivity needs an
        // AppCompat theme by then.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
    }

    @After
    fun tearDown() {
        // Clears any download failure a test set, so that later tests download normally.
        RemoteModelManager.failDownloadsForTesting(null)
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /**
     * Robolectric's paused main looper runs posted tasks only when idled, so each click and open
     * is followed by this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun open(text: String, from: String = "en"): View {
        // The dialog is shown at x=100, y=200; the focus test expects these coordinates in the
        // window attributes.
        dialog = TranslationDialog.show(activity.supportFragmentManager, 100, 200, text, from)
        idle()
        return dialog.requireView()
    }
    /**
     * The !! makes a missing view fail the test at once.
     */
    private fun <T : View> View.get(id: Int): T = findViewById<T>(id)!!
    private fun View.click(id: Int) { get<View>(id).performClick(); idle() }
    private fun View.text(id: Int) = get<TextView>(id).text.toString()
    private fun View.lang(id: Int) = get<Spinner>(id).selectedItem
    private fun View.errorShown() = get<View>(R.id.error).visibility == View.VISIBLE
    /**
     * This is null when today has no row, as after a failed download.
     */
    private fun countToday() = counts.getCountForToday(DateKt.today(DateTime.now()))?.translatedCount
    /**
     * Registers a service for the TTS intent in the shadow package manager and makes this package
     * the default synthesizer, so that TextToSpeech finds an engine.
     */
    private fun installTtsEngine() {
        val engine = ComponentName(app, "TtsEngine")
        shadowOf(app.packageManager).apply {
            addServiceIfNotPresent(engine)
            addIntentFilterForService(engine, IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH, app.packageName)
    }
    // The newest engine reports that it is ready and tells what it spoke.
    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).run {
        // This fails if the newest instance was already shut down, for example one left over from
        // release().
        assertFalse(isShutdown)
        // The shadow never calls the init listener itself, so the test reports success here; the
        // text asked for earlier is expected to be spoken at this point.
        onInitListener.onInit(TextToSpeech.SUCCESS)
        lastSpokenText
    }

    @Test
    fun dialogTranslatesTheTappedText() {
        val v = open("hello")
        assertEquals("[de] hello", v.text(R.id.translation))
        assertEquals("Translated by ML Kit", v.text(R.id.translationProvider))
        assertEquals(false, v.errorShown())
        assertEquals(Language.ENGLISH, v.lang(R.id.langFrom))
        assertEquals(Language.GERMAN, v.lang(R.id.langTo))
        // The count grows by the five characters of "hello", not by one per request.
        assertEquals(5L, countToday())
    }

    @Test
    fun freeLimitIsStrictCountedPerDayAndSubscribersPass() {
        val today = DateKt.today(DateTime.now())
        // Yesterday's 5000 must not count toward today's limit.
        counts.addOrUpdate(TranslatedCount(5000, today.minusDays(1)))
        counts.addOrUpdate(TranslatedCount(1994, today))
        val v = open("hello")
        assertEquals("[de] hello", v.text(R.id.translation))
        // 1994 + 5 characters of "hello" = 1999.
        assertEquals(1999L, countToday())

        // 1999 + 1 reaches the limit of 2000: billing instead of translating.
        v.get<EditText>(R.id.textToTranslate).apply { setText("a"); onEditorAction(EditorInfo.IME_ACTION_SEND) }
        idle()
        // The blocked request leaves both the shown translation and today's count unchanged.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("Purchase"))
        assertEquals("[de] hello", v.text(R.id.translation))
        assertEquals(1999L, countToday())

        // An active monthly_full subscription that ends a month from now lets the same 2000th
        // character through.
        ScreenTranslatorApplication.db.purchasesDAO.addOrUpdate(
            PurchasesEntity("monthly_full", true, DateTime.now().plusMonths(1), DateTime.now()))
        v.click(R.id.translateBtn)
        assertEquals("[de] a", v.text(R.id.translation))
        // Subscribers' characters are still counted: 1999 + 1 = 2000.
        assertEquals(2000L, countToday())
    }

    @Test
    fun switchingAndPickingLanguages() {
        val v = open("hello")
        // Spinner positions sit one below the Language ordinals, because the spinner list does not
        // offer the first entry, AUTO.
        v.get<Spinner>(R.id.langTo).setSelection(Language.FRENCH.ordinal - 1)
        idle()
        v.click(R.id.translateBtn)
        assertEquals("[fr] hello", v.text(R.id.translation))
        // Switching swaps both spinners and saves the new pair to the preferences.
        v.click(R.id.iconSwitchTranslation)
        assertEquals(Language.FRENCH, v.lang(R.id.langFrom))
        assertEquals(Language.ENGLISH, v.lang(R.id.langTo))
        assertEquals("fr", prefs.getString("PREF_LANGUAGE_FROM", null))
        assertEquals("en", prefs.getString("PREF_LANGUAGE_TO", null))

        // AUTO as source (the spinners never offer it): the source takes the target's language.
        val vm = TranslationViewModel(TranslationRepository(counts, ScreenTranslatorApplication.db.purchasesDAO), AppSettings(app))
        vm.translateText("hello", "")
        vm.onSwitchLanguages.onClick(null)
        // The switch above saved "en" as the target, so switching from AUTO puts English on both
        // sides.
        assertEquals(Language.ENGLISH to Language.ENGLISH, vm.langFrom.get() to vm.langTo.get())

        dialog.dismiss()
        // An unknown code as both target and source: each falls back to English, and the text
        // comes back untranslated.
        prefs.edit().putString("PREF_LANGUAGE_TO", "xx").commit()
        val unknown = open("hello", "xx")
        assertEquals(Language.ENGLISH, unknown.lang(R.id.langFrom))
        assertEquals(Language.ENGLISH, unknown.lang(R.id.langTo))
        assertEquals("hello", unknown.text(R.id.translation))
    }

    @Test
    fun downloadErrorIsShownAndRetryTranslates() {
        // Model downloads fail with this message until the failure is cleared.
        RemoteModelManager.failDownloadsForTesting(Exception("offline"))
        val v = open("hello")
        assertEquals(true, v.errorShown())
        // The message is found by index as the second child of the error view's first child, so a
        // change to that layout breaks this lookup.
        val label = (v.get<ViewGroup>(R.id.error).getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        assertEquals("Downloading dictionaries… offline", label.text.toString())
        // There is no row at all: a failed translation adds nothing to the count.
        assertNull(countToday())

        RemoteModelManager.failDownloadsForTesting(null)
        // Tapping the error view retries the download and then the translation.
        v.click(R.id.error)
        assertEquals(false, v.errorShown())
        assertEquals("[de] hello", v.text(R.id.translation))
        assertEquals(5L, countToday())
    }

    @Test
    fun providerSettingsSpeakAndFocus() {
        val v = open("hello")
        val shadowActivity = shadowOf(activity)
        // This provider gives no link, so nothing opens.
        v.click(R.id.translationProvider)
        assertNull(shadowActivity.nextStartedActivity)

        v.click(R.id.settings)
        // The settings icon starts SettingsActivity from the host activity.
        assertEquals(SettingsActivity::class.java.name, shadowActivity.nextStartedActivity.component!!.className)

        installTtsEngine()
        // Marks US English as available to the shadow TextToSpeech.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        v.click(R.id.tts)
        assertEquals("hello", spoken())

        // The position passed to open() is kept in the dialog window's attributes.
        val window = dialog.dialog!!.window!!
        val edit = v.get<EditText>(R.id.textToTranslate)
        // The EditText is laid out 0 px wide here, so requestFocus fails: focus comes through its listener.
        edit.onFocusChangeListener.onFocusChange(edit, true); idle()
        // While editing, the window moves to y=0 and keeps x=100; losing focus restores 100,200.
        assertEquals(100 to 0, window.attributes.x to window.attributes.y)
        edit.onFocusChangeListener.onFocusChange(edit, false); idle()
        assertEquals(100 to 200, window.attributes.x to window.attributes.y)
    }

    @Test
    fun speechChecksVoiceDataWithoutAnEngineAndSpeaksAgainAfterRelease() {
        val v = open("hello")
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        // No engine installed: the voice data check comes first, and its pass makes the engine.
        v.click(R.id.tts)
        val check = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.action)
        // The pending "hello" is spoken only after this pass result arrives and the looper runs.
        shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null)
        idle()
        assertEquals("hello", spoken())

        installTtsEngine()
        // With an engine now installed, a TextToSpeechUtil built on the dialog speaks without a
        // voice data check.
        val speech = TextToSpeechUtil(dialog)
        speech.speak("again", Language.ENGLISH.locale)
        assertEquals("again", spoken())
        // speak after release() is still expected to work, on a new instance, since spoken()
        // rejects a shut-down one.
        speech.release()
        speech.speak("once more", Language.ENGLISH.locale)
        assertEquals("once more", spoken())
    }
}
