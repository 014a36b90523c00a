package com.calnerel.screentranslator.translator.view

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import com.calnerel.screentranslator.purchase.PurchaseDialog
import com.calnerel.screentranslator.settings.SettingsActivity

/**
 * Starts screens from the hosting dialog; requireContext throws if the fragment is not attached.
 */
class TranslationRouter(private val fragment: DialogFragment) {

    fun openInBrowser(url: String) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openSettings() {
        fragment.startActivity(Intent(fragment.requireContext(), SettingsActivity::class.java))
    }

    /**
     * Shown in the parent's fragment manager, not as a child of this dialog.
     */
    fun startBilling() {
        PurchaseDialog.show(fragment.parentFragmentManager)
    }
}
