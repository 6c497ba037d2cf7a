/*
 * Holds one force_crash flag, decoded from serialized data under that exact property name.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class RemoteDebugResponse(val force_crash: Boolean) {
    companion object
}
