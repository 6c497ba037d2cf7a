package com.ixlanor.commoncloud.customersupport

import kotlinx.serialization.Serializable

/**
 * A support request as it is posted: who asks, about what, and which watch it concerns.
 */
@Serializable
data class Ticket(
    val name: String,
    val lastName: String,
    val email: String,
    val subject: String,
    val ticket: String,
    val language: String,
    val modelNumber: String,
    val serialNumber: String,
    val supportCode: String,
)
