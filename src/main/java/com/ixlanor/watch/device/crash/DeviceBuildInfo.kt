/*
 * Serializable app and bootloader firmware maps, stored under keys app and bootloader; map values
 * may be null.
 */
package com.ixlanor.watch.device.crash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceBuildInfo(
    @SerialName("app")
    val appFirmware: Map<String, String?>,
    @SerialName("bootloader")
    val bootloaderFirmware: Map<String, String?>,
)
