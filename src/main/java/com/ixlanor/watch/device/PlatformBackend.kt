package com.ixlanor.watch.device

import com.ixlanor.commoncloud.data.ClientContext

/**
 * What the library asks of the app it runs in.
 */
public interface PlatformBackend {
    /** True in a debug build of the app. */
    public fun isDebug(): Boolean

    /** The app's version as shown to the user. */
    public val appVersion: String

    /** The app and phone as the cloud is told of them. */
    public val clientContext: ClientContext
}
