/*
 * Models a serialized status reply with kotlinx.serialization, with an application part and a
 * device part whose optional firmware update gives a storage location and revision.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class AppStatusResponse(
    val application: Application,
    val device: Device,
) {
    /**
     * status has no default, so a decoded reply must contain it, though it may be null.
     */
    @Serializable
    data class Application(
        val status: String?,
        val url: String? = null,
    )

    @Serializable
    data class Device(
        val status: String? = null,
        val fwUpdate: FWUpdate? = null,
    ) {
        /**
         * Every field defaults to null, so even an empty object decodes.
         */
        @Serializable
        data class FWUpdate(
            val s3Bucket: String? = null,
            val s3Key: String? = null,
            val region: String? = null,
            val revision: String? = null,
            val itemId: String? = null,
        )
    }
}
