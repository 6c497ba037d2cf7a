package com.ixlanor.secondo

import android.app.Application
import android.content.Context
import com.ixlanor.firebase.Analytics
import com.ixlanor.firebase.FirebaseAnalyticsBackend
import com.ixlanor.logger.warn
import com.ixlanor.secondo.app.PushMessages
import com.ixlanor.secondo.behaviour.distress.service.DistressMessageReceiver
import com.ixlanor.secondo.provider.CloudBackendImpl
import com.ixlanor.secondo.provider.MainWatchFonts
import com.ixlanor.secondo.provider.PlatformBackendImpl
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.StringsBackendImpl
import com.ixlanor.secondo.utils.AmplifyAuthListener
import com.ixlanor.secondo.utils.AmplifyReauthenticator
import com.ixlanor.secondo.utils.AppUtils
import com.ixlanor.secondo.utils.CognitoIdentityIdTracker
import com.ixlanor.secondo.utils.Internet
import com.ixlanor.secondo.utils.debugging.DebugMessageReceiver
import com.ixlanor.stubs.firebase.StandInAnalytics
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.assets.AndroidMitmapBackend
import com.ixlanor.watch.location.AndroidLocationProvider
import com.ixlanor.watch.provider.StoredSpotsProvider
import com.ixlanor.watch.storage.SharedPreferencesStorageFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * The app's Application: holds the application context and a scope that lives as long as the app. At start it sets
 * up the watch library (its storage, images, location, saved places, the app's backends, analytics, the fonts of phone-drawn watch apps and the weather forecast), takes
 * the push messages and connects the watch.
 */
class KronabyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        ServiceLocator.storageFactory = SharedPreferencesStorageFactory(this)
        ServiceLocator.scope = scope
        ServiceLocator.analytics = Analytics(FirebaseAnalyticsBackend(StandInAnalytics()))
        ServiceLocator.mitmapBackend = AndroidMitmapBackend(this)
        ServiceLocator.locationProvider = AndroidLocationProvider(this)
        ServiceLocator.spotsProvider = StoredSpotsProvider(ServiceLocator.storageFactory.createStorage(SPOTS_STORAGE))
        ProviderFactory.start()
        ServiceLocator.platformBackend = PlatformBackendImpl(this)
        ServiceLocator.cloudBackend = CloudBackendImpl(ProviderFactory.poolIdProvider)
        ServiceLocator.networkBackend = Internet
        ServiceLocator.stringsBackend = StringsBackendImpl(this)
        ServiceLocator.watchFonts = MainWatchFonts()
        // The account: sign-in events kept in the app's state, the reminder to log in again after an expired
        // session, the re-sync at each sign-in, and a check of the identity id against the last one.
        AmplifyAuthListener.subscribeToAuthEvents()
        AmplifyReauthenticator.init()
        ProviderFactory.cloudAccountProvider
        scope.launch { CognitoIdentityIdTracker.onAppCreate() }
        ProviderFactory.startHealthUploads()
        ServiceLocator.weatherProvider = ProviderFactory.getWeatherProvider()
        // Push data messages: the remote debug logs' requests and walk me home's invitation answers.
        PushMessages.register(DebugMessageReceiver())
        PushMessages.register(DistressMessageReceiver(this))
        AppUtils.getFirebaseMessaging()?.onMessageReceived = PushMessages::onMessageReceived
        // The stand-in watch is the only link to a watch here.
        scope.launch {
            try {
                ProviderFactory.watch.watchManager.connect(StandInWatch())
            } catch (e: Exception) {
                warn(throwable = e) { "Failed to connect the watch" }
            }
        }
    }

    /** The app ends (a host that runs apps one after another ends each): what it started in [scope] ends with it. */
    override fun onTerminate() {
        scope.coroutineContext.cancelChildren()
        super.onTerminate()
    }

    companion object {
        private const val SPOTS_STORAGE = "spots"

        lateinit var context: Context
            private set

        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
