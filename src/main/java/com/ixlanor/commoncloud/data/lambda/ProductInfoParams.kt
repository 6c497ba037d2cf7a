/*
 * Serializable parameters for a product info request.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductInfoParams(
    @SerialName("serial_no") val serialNumber: String,
    @SerialName("item_id") val coreUnit: String,
    val bucket: String,
    val platform: String,
)
