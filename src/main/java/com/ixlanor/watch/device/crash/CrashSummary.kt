/*
 * Carries one crash report as a kotlinx.serialization record of date, device and watch strings,
 * with nullable app version, crash status and build info.
 */
package com.ixlanor.watch.device.crash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The deviceItemId property is encoded and decoded under the watch_type key, so renaming the
 * property leaves the serialized form unchanged.
 */
@Serializable
public data class CrashSummary(
    val date: String,
    val device: String,
    val serialnumber: String,
    val watch: String,
    val sha1: String,
    val type: String,
    @SerialName("watch_type")
    val deviceItemId: String,
    @SerialName("app_version")
    val appVersion: String?,
    @SerialName("crash_status")
    val crashStatus: CrashStatus?,
    val buildInfo: DeviceBuildInfo?
)
