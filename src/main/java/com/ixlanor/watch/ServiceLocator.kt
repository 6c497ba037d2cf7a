package com.ixlanor.watch

import com.ixlanor.watch.device.PlatformBackend

/**
 * The services the library takes from the app, set by the app at start.
 */
public object ServiceLocator {
    public lateinit var platformBackend: PlatformBackend
}
