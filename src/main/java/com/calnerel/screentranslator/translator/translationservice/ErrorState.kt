/*
 * Pairs the code of the failing translation provider with the error it raised.
 */
package com.calnerel.screentranslator.translator.translationservice

data class ErrorState(val providerCode: String, val throwable: Throwable)
