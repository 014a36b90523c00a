/*
 * Declares the database operations on purchase records, which PurchasesDAO_Impl carries out with
 * SQL.
 */
package com.calnerel.screentranslator.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PurchasesDAO {

    void addOrUpdate(PurchasesEntity purchases);

    LiveData<List<PurchasesEntity>> getPurchases(List<String> skuList);

    String hasAnyActivePurchaseFromList(List<String> skuList);

    void clearAll();
}
