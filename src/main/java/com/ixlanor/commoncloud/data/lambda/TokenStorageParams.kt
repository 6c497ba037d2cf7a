/*
 * Wraps one fcmToken string for kotlinx serialization, keyed by the property name.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class TokenStorageParams(val fcmToken: String) {
    companion object
}
