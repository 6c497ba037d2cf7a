/*
 * Serializable reply to ticket creation, pairing a string status code with the nested incidence
 * Content.
 */
package com.ixlanor.commoncloud.customersupport

import kotlinx.serialization.Serializable

@Serializable
data class CreateTicketResponse (
    val code: String,
    val content: Content,
)
