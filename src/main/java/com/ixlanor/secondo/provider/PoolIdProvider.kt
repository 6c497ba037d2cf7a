package com.ixlanor.secondo.provider

import com.ixlanor.watch.device.PlatformBackend

/**
 * Which pool of the sign-in service and cloud the app works against: the live one, or the sandbox one
 * that debug builds use.
 */
class PoolIdProvider(private val platformBackend: PlatformBackend) {
    fun isOnSandbox(): Boolean = platformBackend.isDebug()
}
