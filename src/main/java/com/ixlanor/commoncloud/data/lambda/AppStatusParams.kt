/*
 * Builds a serializable request body that pairs the shared mobile and application parameters with
 * details about one device, for kotlinx.serialization encoding.
 */
package com.ixlanor.commoncloud.data.lambda

import com.ixlanor.commoncloud.data.RequestParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppStatusParams(
    val mobile: RequestParams.Mobile,
    val application: RequestParams.Application,
    val device: Device,
) {

    @Serializable
    data class Device(
        @SerialName("itemId") val deviceType: String?,
        val serialNumber: String? = null,
        val hwRevision: String? = null,
        val fwRevision: String? = null,
        val alwaysSendLatest: Boolean?,
        val updateType: String?,
        val variant: Int?,
    )
}
