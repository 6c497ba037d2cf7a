/*
 * Serializable settings holding region, lambda type and crash bucket.
 */
package com.ixlanor.commoncloud

import kotlinx.serialization.Serializable

@Serializable
data class AwsConfig(
    val region: String,
    val lambdaType: String,
    val crashBucket: String,
)
