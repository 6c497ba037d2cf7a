/*
 * Serializable pair of Boolean flags, both defaulting to true when absent.
 */
package com.ixlanor.firebase.config

import kotlinx.serialization.Serializable

@Serializable
data class StatusDiagEnabledParams(val fota: Boolean = true, val dfu: Boolean = true)
