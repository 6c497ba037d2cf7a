package com.ixlanor.watch.device.crash

import kotlinx.serialization.Serializable

/**
 * What the watch reports about its last crash, each field by its name in the watch's map_error definition.
 */
@Serializable
public data class CrashInfo(val fields: Map<String, String>)
