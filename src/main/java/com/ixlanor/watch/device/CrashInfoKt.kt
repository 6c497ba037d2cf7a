package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.crash.CrashInfo

/**
 * The crash fields read from the watch as [CrashInfo]: a text value as it is, any other value in its readable form.
 */
public fun Map<String, MsgPack>.tryCrashInfo(): CrashInfo = CrashInfo(mapValues { it.value.toString() })
