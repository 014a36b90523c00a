package com.calnerel.screentranslator.db

import k.a.a.b_2

/**
 * One purchase record per SKU; only rows with isActive set make the purchases screen report an
 * existing subscription.
 */
data class PurchasesEntity(
    val sku: String,
    val isActive: Boolean,
    val expiredTime: b_2,
    val time: b_2,
)
