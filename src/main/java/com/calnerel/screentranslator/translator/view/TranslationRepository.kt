package com.calnerel.screentranslator.translator.view

import androidx.lifecycle.LiveData
import com.calnerel.screentranslator.base.extension.date.DateKt
import com.calnerel.screentranslator.billing.PurchasesKt
import com.calnerel.screentranslator.db.PurchasesDAO
import com.calnerel.screentranslator.db.PurchasesEntity
import com.calnerel.screentranslator.db.TranslatedCount
import com.calnerel.screentranslator.db.TranslatedCountDAO
import com.calnerel.screentranslator.translator.translationservice.ErrorState
import com.calnerel.screentranslator.translator.translationservice.FirebaseTranslationService
import com.calnerel.screentranslator.translator.translationservice.Language
import com.calnerel.screentranslator.translator.translationservice.TranslationDTO
import com.calnerel.screentranslator.translator.translationservice.TranslationService
import org.joda.time.DateTime

/**
 * Translates through the on-device service and keeps the daily count and the subscription state
 * that the free limit rests on. The database calls run on the calling thread.
 */
class TranslationRepository(
    private val translatedCountDAO: TranslatedCountDAO,
    private val purchasesDAO: PurchasesDAO
) {
    /**
     * Built here, not passed in, so each repository owns its service and must release it through
     * onDestroy.
     */
    private val translationService: TranslationService = FirebaseTranslationService()

    val success: LiveData<TranslationDTO> = translationService.success
    val error: LiveData<ErrorState> = translationService.error
    /**
     * Covers every id in the subscription list, so a stored change to any of them reaches
     * observers.
     */
    val purchasesListChanged: LiveData<List<PurchasesEntity>> =
        purchasesDAO.getPurchases(PurchasesKt.getBILLING_SUBSCRITIONS_ALL())

    fun translate(text: String, langFrom: Language, langTo: Language) =
        translationService.translate(text, langFrom, langTo)

    /**
     * One active purchase from the list is enough; the DAO's null result means none.
     */
    fun hasActiveSubscription() =
        purchasesDAO.hasAnyActivePurchaseFromList(PurchasesKt.getBILLING_SUBSCRITIONS_ALL()) != null

    fun getTranslatedCountForToday(): Long =
        translatedCountDAO.getCountForToday(DateKt.today(DateTime.now()))?.translatedCount ?: 0L

    /**
     * Adds count to today's stored total, starting from 0 when there is no row yet: 0 + 3 stores 3
     * for today.
     */
    fun updateTranslatedCountForToday(count: Int) {
        val today = DateKt.today(DateTime.now())
        translatedCountDAO.addOrUpdate(TranslatedCount(getTranslatedCountForToday() + count, today))
    }

    fun onDestroy() = translationService.onDestroy()
}
