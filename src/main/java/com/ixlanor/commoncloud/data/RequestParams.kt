/*
 * Describes the calling application build and the mobile device as kotlinx-serializable data
 * classes whose fields are all nullable.
 */
package com.ixlanor.commoncloud.data

import kotlinx.serialization.Serializable

/**
 * Serves only as a namespace for the nested classes and holds no state.
 */
class RequestParams {

    @Serializable
    data class Application(
        val name: String?,
        val version: String?,
        val versionCode: String?,
        val versionName: String?,
        val applicationVariant: String?,
    )

    @Serializable
    data class Mobile(
        val manufacturer: String?,
        val model: String?,
        val platformName: String?,
        val platformVersion: String?,
    )
}
