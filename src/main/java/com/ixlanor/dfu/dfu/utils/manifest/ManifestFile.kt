/*
 * Wraps one optional Manifest under the key manifest, defaulting to null when absent.
 */
package com.ixlanor.dfu.dfu.utils.manifest

import kotlinx.serialization.Serializable

@Serializable
public data class ManifestFile public constructor(
    public val manifest: Manifest? = null
)
