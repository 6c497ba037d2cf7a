/*
 * Module-internal serializable request whose only field, action, defaults to "setup".
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
internal data class IftttSetupParams(
    val action: String = "setup"
)
