package com.ixlanor.watch.device.crash

import kotlinx.serialization.Serializable

/**
 * The watch's last crash: the [error] it reported and the details.
 */
@Serializable
public data class CrashStatus(val error: String, val info: CrashInfo)
