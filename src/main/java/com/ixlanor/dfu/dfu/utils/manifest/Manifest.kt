/*
 * Serializable model holding optional application and bootloader entries; either field defaults to
 * null when missing from input.
 */
package com.ixlanor.dfu.dfu.utils.manifest

import kotlinx.serialization.Serializable

@Serializable
public data class Manifest public constructor(
    public val application: FileInfo? = null,
    public val bootloader: FileInfo? = null
)
