/*
 * Holds one fcmTokenSet flag, read from serialized data by its exact property name.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class TokenStorageResponse(val fcmTokenSet: Boolean) {
    companion object
}
