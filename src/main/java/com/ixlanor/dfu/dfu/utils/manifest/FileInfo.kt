package com.ixlanor.dfu.dfu.utils.manifest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One image of a DFU archive: the name of its binary inside the ZIP.
 */
@Serializable
public data class FileInfo(
    @SerialName("bin_file") public val binFileName: String,
)
