/*
 * Serializable manifest root wrapping one optional App entry, which defaults to null.
 */
package com.ixlanor.dfu.fota.utils.manifest

import kotlinx.serialization.Serializable

@Serializable
public data class FotaManifestFile(
    public val app: App? = null,
)
