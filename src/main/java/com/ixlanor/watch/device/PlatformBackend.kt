package com.ixlanor.watch.device

/**
 * What the library asks of the app it runs in.
 */
public interface PlatformBackend {
    /** True in a debug build of the app. */
    public fun isDebug(): Boolean
}
