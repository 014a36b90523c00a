/*
 * Pairs a translation count with the date it belongs to.
 */
package com.calnerel.screentranslator.db

import org.joda.time.DateTime

data class TranslatedCount(
    val translatedCount: Long,
    val date: DateTime
)
