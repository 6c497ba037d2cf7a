package com.ixlanor.watch

import com.ixlanor.firebase.Analytics
import com.ixlanor.watch.assets.MitmapBackend
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.device.NetworkBackend
import com.ixlanor.watch.device.PlatformBackend
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.device.StringsBackend
import com.ixlanor.watch.display.WatchFonts
import com.ixlanor.watch.location.LocationProvider
import com.ixlanor.watch.provider.SpotsProvider
import com.ixlanor.watch.provider.weather.WeatherProvider
import kotlinx.coroutines.CoroutineScope

/**
 * The services the library takes from the app, set by the app at start; each is set once before the
 * library first uses it.
 */
public object ServiceLocator {
    public lateinit var platformBackend: PlatformBackend
    public lateinit var storageFactory: StorageFactory

    /** Lives as long as the app: work that outlasts any one screen or watch runs in it. */
    public lateinit var scope: CoroutineScope
    public lateinit var cloudBackend: CloudBackend
    public lateinit var networkBackend: NetworkBackend
    public lateinit var mitmapBackend: MitmapBackend
    public lateinit var stringsBackend: StringsBackend
    public lateinit var locationProvider: LocationProvider
    public lateinit var spotsProvider: SpotsProvider
    public lateinit var weatherProvider: WeatherProvider
    public lateinit var analytics: Analytics

    /** The fonts that the text of phone-drawn apps is measured with, as the watch draws it. */
    public lateinit var watchFonts: WatchFonts
}
