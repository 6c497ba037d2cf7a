/*
 * Serializable incidence record nested in CreateTicketResponse; every field is a required string
 * with no default.
 */
package com.ixlanor.commoncloud.customersupport

import kotlinx.serialization.Serializable

@Serializable
data class Content(
    val creationDate: String,
    val idIncidence: String,
    val incidenceCode: String,
)
