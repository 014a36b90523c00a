/*
 * Holds one stored purchase record: its SKU, active flag and two timestamps.
 */
package com.calnerel.screentranslator.db

import org.joda.time.DateTime

data class PurchasesEntity(
    val sku: String,
    val isActive: Boolean,
    val expiredTime: DateTime,
    val time: DateTime,
)
