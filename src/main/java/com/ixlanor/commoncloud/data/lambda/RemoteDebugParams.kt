/*
 * Serializable parameters for a remote debug request.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteDebugParams(
    @SerialName("serial_no") val serialNumber: String,
    @SerialName("force_crashed") val forceCrashed: Boolean,
)
