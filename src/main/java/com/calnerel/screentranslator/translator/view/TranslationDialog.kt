/*
 * Shows a translation dialog styled as a bottom sheet. show packs the text, the source language
 * code and the click position into the arguments, and the layout is inflated through data binding.
 * A TranslationBinder then takes over the binding while two spinners are filled with languages.
 * The binder also receives activity results and the destroy call, so it must exist before either
 * arrives.
 */
package com.calnerel.screentranslator.translator.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.databinding.DialogTranslationBinding
import com.calnerel.screentranslator.tracker.TrackerImpl
import com.calnerel.screentranslator.translator.adapters.LanguageSpinnerAdapter
import com.calnerel.screentranslator.translator.translationservice.Language

class TranslationDialog : DialogFragment() {
    private val tracker = TrackerImpl()

    companion object {
        const val EXTRA_TEXT_TO_TRANSLATE = "EXTRA_TEXT_TO_TRANSLATE"
        const val EXTRA_LANGUAGE_CODE_FROM = "EXTRA_LANGUAGE_CODE_FROM"
        const val EXTRA_CLICK_POSITION = "EXTRA_CLICK_POSITION"

        // Returns the dialog after show has queued it; the click position is stored as a
        // two-element array, x then y, under EXTRA_CLICK_POSITION.
        fun show(fragmentManager: FragmentManager, clickX: Int, clickY: Int, textToTranslate: String, langCodeFrom: String): TranslationDialog {
            val sheetDialog = TranslationDialog()

            sheetDialog.arguments = Bundle().apply {
                putString(EXTRA_TEXT_TO_TRANSLATE, textToTranslate)
                putString(EXTRA_LANGUAGE_CODE_FROM, langCodeFrom)
                putIntArray(EXTRA_CLICK_POSITION, intArrayOf(clickX,clickY))
            }
            // The normal dialog style, with the bottom-sheet theme applied on top.
            sheetDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
            sheetDialog.show(fragmentManager, "Translate")
            return sheetDialog
        }
    }

    /**
     * Assigned in onCreateView and handed to the binder in onViewCreated, which runs after it.
     */
    private lateinit var binding: DialogTranslationBinding
    /**
     * Assigned only in onViewCreated; onActivityResult and onDestroy use it, so reaching either of
     * them first throws UninitializedPropertyAccessException.
     */
    private lateinit var binder: TranslationBinder

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binder.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Делаем фон окна диалога прозрачным
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // attachToRoot is false because the fragment attaches the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_translation, container, false)
        return binding.root
    }

    override fun onDestroy() {
        binder.onDestroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.screenView("translator")

        binder = TranslationBinder(this, binding)
        binder.bind(this)

        // The non-null assertion throws if the layout lacks this id.
        val spinnerFrom = view.findViewById<Spinner>(R.id.langFrom)!!
        val adapterFrom = LanguageSpinnerAdapter(context!!)
        // Both spinners list every Language except AUTO, each through its own adapter instance.
        adapterFrom.items = Language.values().filter { it != Language.AUTO }.toTypedArray()
        spinnerFrom.adapter = adapterFrom

        val spinnerTo = view.findViewById<Spinner>(R.id.langTo)!!
        val adapterTo = LanguageSpinnerAdapter(context!!)
        adapterTo.items = Language.values().filter { it != Language.AUTO }.toTypedArray()
        spinnerTo.adapter = adapterTo
    }
}
