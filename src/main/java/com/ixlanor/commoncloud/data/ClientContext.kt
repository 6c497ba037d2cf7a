/*
 * Describes the calling app installation and its device as one serializable record, nested as
 * client and env objects; multi-word fields are written under snake_case keys.
 */
package com.ixlanor.commoncloud.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClientContext(
    val client: Client,
    val env: Environment
) {
    /**
     * The version code is typed String, so it encodes as a JSON string, not a number.
     */
    @Serializable
    data class Client(
        @SerialName("installation_id") val installationId: String,
        @SerialName("app_version_name") val appVersionName: String,
        @SerialName("app_version_code") val appVersionCode: String,
        @SerialName("app_package_name") val appPackageName: String,
        @SerialName("app_title") val appTitle: String
    )

    @Serializable
    data class Environment(
        val platform: String,
        @SerialName("platform_version") val platformVersion: String,
        val model: String,
        val make: String,
        val locale: String
    )
}
