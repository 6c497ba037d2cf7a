/*
 * Mutable serializable record whose name, phone and user id fields default to null and whose
 * registration flag defaults to false.
 */
package com.ixlanor.commoncloud.wmh

import kotlinx.serialization.Serializable

@Serializable
data class Observer(
    var firstName: String? = null,
    var lastName: String? = null,
    var phoneNumber: String? = null,
    var userId: String? = null,
    var isRegistered: Boolean = false,
)
