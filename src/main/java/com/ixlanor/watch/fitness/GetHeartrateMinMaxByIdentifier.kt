/*
 * Immutable value holding two nullable integers, lowMin and highMax; equality compares both
 * fields.
 */
package com.ixlanor.watch.fitness

@Suppress("PropertyName")
data class GetHeartrateMinMaxByIdentifier(
    val lowMin: Int?,
    val highMax: Int?,
)
