/*
 * Serializable app entry holding file, version and hash, all nullable and null when omitted.
 */
package com.ixlanor.dfu.fota.utils.manifest

import kotlinx.serialization.Serializable

@Serializable
public data class App(
    public val file: String? = null,
    public val version: String? = null,
    public val hash: Long? = null,
)
