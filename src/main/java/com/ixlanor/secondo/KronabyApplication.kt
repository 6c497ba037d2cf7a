package com.ixlanor.secondo

import android.app.Application
import android.content.Context
import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.firebase.Analytics
import com.ixlanor.firebase.FirebaseAnalyticsBackend
import com.ixlanor.logger.warn
import com.ixlanor.stubs.firebase.StandInAnalytics
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.WatchManager
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.assets.AndroidMitmapBackend
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.device.StringsBackend
import com.ixlanor.watch.location.AndroidLocationProvider
import com.ixlanor.watch.model.AndroidDriverFactory
import com.ixlanor.watch.model.createWatchDatabase
import com.ixlanor.watch.provider.StoredSpotsProvider
import com.ixlanor.watch.storage.SharedPreferencesStorageFactory
import io.ktor.client.engine.okhttp.OkHttp
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The app's Application: holds the application context and a scope that lives as long as the app. At start it sets
 * up the watch library (its storage, images, location, saved places, database and watch manager) and connects the
 * watch.
 */
class KronabyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        val storageFactory = SharedPreferencesStorageFactory(this)
        ServiceLocator.storageFactory = storageFactory
        ServiceLocator.scope = scope
        ServiceLocator.analytics = Analytics(FirebaseAnalyticsBackend(StandInAnalytics()))
        ServiceLocator.mitmapBackend = AndroidMitmapBackend(this)
        ServiceLocator.locationProvider = AndroidLocationProvider(this)
        ServiceLocator.spotsProvider = StoredSpotsProvider(storageFactory.createStorage(SPOTS_STORAGE))
        ServiceLocator.stringsBackend = object : StringsBackend {
            override fun brand(): String = getString(R.string.secondo_app_name)
        }
        val watchManager = WatchManager(createWatchDatabase(AndroidDriverFactory(this)), storageFactory, scope, lazy { cloudProvider() })
        watchProvider = WatchProvider(watchManager, scope)
        // The stand-in watch is the only link to a watch here.
        scope.launch {
            try {
                watchManager.connect(StandInWatch())
            } catch (e: Exception) {
                warn(throwable = e) { "Failed to connect the watch" }
            }
        }
    }

    /** The cloud as the cloud and platform backends set up in ServiceLocator describe it. */
    private fun cloudProvider(): CloudProvider {
        val cloud = ServiceLocator.cloudBackend
        val platform = ServiceLocator.platformBackend
        return CloudProvider(
            AwsApi(
                awsConfig = cloud.awsConfig(),
                engine = OkHttp.create(),
                clientContext = platform.clientContext,
                getAuthCredentials = { cloud.sessionCredentials().getOrNull() },
                getIso8601Date = { DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC).format(java.time.Instant.now()) },
                onCloudEvent = { event ->
                    ServiceLocator.analytics.appEvents.sendFirebaseAnalytics(
                        "cloud_${event.feature}_${event.type}",
                        mapOf("name" to event.name, "error" to event.throwable?.message),
                    )
                },
                isOnSandbox = cloud.isSandbox,
                isDebug = platform.isDebug(),
            ),
        )
    }

    companion object {
        private const val SPOTS_STORAGE = "spots"

        lateinit var context: Context
            private set

        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        /** The watch the app works with. */
        lateinit var watchProvider: WatchProvider
            private set
    }
}
