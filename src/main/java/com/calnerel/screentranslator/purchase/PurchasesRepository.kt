package com.calnerel.screentranslator.purchase

import androidx.lifecycle.LiveData
import com.calnerel.screentranslator.billing.PurchasesKt
import com.calnerel.screentranslator.db.PurchasesDAO
import com.calnerel.screentranslator.db.PurchasesEntity

class PurchasesRepository(private val purchasesDAO: PurchasesDAO) {

    fun getPurchases(): LiveData<List<PurchasesEntity>> =
        purchasesDAO.getPurchases(PurchasesKt.getBILLING_SUBSCRITIONS_ALL())
}
