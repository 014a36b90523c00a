package com.calnerel.screentranslator.settings

import androidx.lifecycle.LiveData
import com.calnerel.screentranslator.base.Network
import com.calnerel.screentranslator.base.extension.network.enqueue
import com.calnerel.screentranslator.billing.PurchasesKt
import com.calnerel.screentranslator.db.PurchasesDAO
import com.calnerel.screentranslator.db.PurchasesEntity

class SettingsRepository(private val purchasesDAO: PurchasesDAO) {

    private val feedbackService = Network().retrofit.create(FeedbackService::class.java)

    fun getPurchases(): LiveData<List<PurchasesEntity>> =
        purchasesDAO.getPurchases(PurchasesKt.getBILLING_SUBSCRITIONS_ALL())

    fun sendFeedback(message: String, success: (String?) -> Unit, failure: (Throwable) -> Unit) =
        feedbackService.sendFeedback(message).enqueue(success = success, failure = failure)
}
