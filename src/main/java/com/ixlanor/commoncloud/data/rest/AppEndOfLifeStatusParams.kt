/*
 * Serializable payload pairing an API version with RequestParams application and mobile details;
 * all three fields are required.
 */
package com.ixlanor.commoncloud.data.rest

import com.ixlanor.commoncloud.data.RequestParams
import kotlinx.serialization.Serializable

@Serializable
public data class AppEndOfLifeStatusParams(
    val apiVersion: String,
    val application: RequestParams.Application,
    val mobile: RequestParams.Mobile,
)
