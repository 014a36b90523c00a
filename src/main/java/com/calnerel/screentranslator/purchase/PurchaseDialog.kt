package com.calnerel.screentranslator.purchase

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.ScreenTranslatorApplication
import com.calnerel.screentranslator.base.extension.android.viewModel
import com.calnerel.screentranslator.databinding.FragmentPurchasesBinding

/**
 * Offers the monthly subscription; closes itself once a subscription is found active.
 */
class PurchaseDialog : DialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager): PurchaseDialog =
            PurchaseDialog().apply { show(fragmentManager, "Purchase") }
    }

    private lateinit var binding: FragmentPurchasesBinding
    private var onDismissListener: (() -> Unit)? = null

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPurchasesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val billing = ScreenTranslatorApplication.billing
        val viewModel = viewModel {
            PurchasesViewModel(billing, getString(R.string.purchase_title),
                PurchasesRepository(ScreenTranslatorApplication.db.purchasesDAO))
        }
        binding.viewModel = viewModel

        viewModel.onSubscribeClickEvent.observe(viewLifecycleOwner) { sku ->
            billing.subscribe(sku, requireActivity())
        }
        viewModel.onInfoClickEvent.observe(viewLifecycleOwner) {
            AlertDialog.Builder(ContextThemeWrapper(requireContext(), R.style.Dialog))
                .setMessage(R.string.purchase_info)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
        viewModel.onSubscribed.observe(viewLifecycleOwner) { dismiss() }
        viewModel.subscription.observe(viewLifecycleOwner) {}
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
}
