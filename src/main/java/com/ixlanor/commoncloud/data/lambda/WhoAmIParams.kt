/*
 * Wraps one serialNumber string for kotlinx serialization and, unlike the other classes, declares
 * no companion object.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class WhoAmIParams(val serialNumber: String)
