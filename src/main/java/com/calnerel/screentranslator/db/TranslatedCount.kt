package com.calnerel.screentranslator.db

import k.a.a.b_2

/**
 * A translation count paired with the date value it belongs to.
 */
data class TranslatedCount(
    val translatedCount: Long,
    val date: b_2
)
