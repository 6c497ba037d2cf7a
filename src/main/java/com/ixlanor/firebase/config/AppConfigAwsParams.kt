package com.ixlanor.firebase.config

import kotlinx.serialization.Serializable

/**
 * The cloud's AWS settings from the remote config; a key absent from decoded input stays null.
 */
@Serializable
data class AppConfigAwsParams(
    val region: String? = null,
    val lambdaType: String? = null,
    val s3UploadDeviceCrashBucket: String? = null,
)
