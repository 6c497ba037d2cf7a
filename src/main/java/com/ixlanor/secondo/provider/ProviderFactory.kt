package com.ixlanor.secondo.provider

import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.firebase.Analytics
import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.secondo.provider.healthconnect.HealthConnectDataUploader
import com.ixlanor.secondo.provider.healthconnect.HealthConnectPermissions
import com.ixlanor.secondo.provider.healthconnect.HealthConnectProvider
import com.ixlanor.secondo.provider.healthconnect.SafeHealthConnectClientProvider
import com.ixlanor.secondo.provider.helpcenter.HelpCenterProvider
import com.ixlanor.secondo.provider.productinfo.ProductInfoData
import com.ixlanor.secondo.provider.notification.NotificationCenter
import com.ixlanor.secondo.provider.notification.NotificationProvider
import com.ixlanor.secondo.provider.login.LoginViewModel
import com.ixlanor.secondo.provider.status.StatusProvider
import com.ixlanor.stubs.healthconnect.StandInHealthConnect
import com.ixlanor.stubs.healthconnect.StandInHealthConnectClientProvider
import com.ixlanor.secondo.provider.distress.DistressProvider
import com.ixlanor.secondo.provider.webhook.WebhookProvider
import com.ixlanor.watch.NotificationDatabase
import com.ixlanor.watch.NotificationItemsDatabase
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.WatchManager
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.account.strava.StravaClient
import com.ixlanor.watch.behaviour.temperature.WeatherViewModel
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.location.AndroidLocationProvider
import com.ixlanor.watch.model.AndroidDriverFactory
import com.ixlanor.watch.model.createWatchDatabase
import com.ixlanor.watch.provider.AppNotificationItemsProviderImpl
import com.ixlanor.watch.provider.AppNotificationProviderImpl
import com.ixlanor.watch.provider.weather.HistoricalWeatherProvider
import io.ktor.client.engine.okhttp.OkHttp
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * The app's providers, each made on first use from the application context and the services the
 * app sets up in ServiceLocator at start; [start] makes them anew for an app that starts.
 */
object ProviderFactory {
    private lateinit var providers: Providers

    /** Called by the Application when it starts, before any provider is used. */
    fun start() {
        providers = Providers()
    }

    /** The watch the app works with, through the watch library's manager of paired watches. */
    val watch: WatchProvider
        get() = providers.watch

    val analytics: Analytics
        get() = ServiceLocator.analytics

    val appAnalytics: AppEvents
        get() = analytics.appEvents

    val poolIdProvider: PoolIdProvider
        get() = providers.poolIdProvider

    /** The app's theme: the Compose screens', the Views', the charts' and the app's colours. */
    val themeProvider: ThemeProvider
        get() = providers.themeProvider

    val helpCenterProvider: HelpCenterProvider
        get() = providers.helpCenterProvider

    val statusProvider: StatusProvider
        get() = providers.statusProvider

    // Phone services: calls and notifications to the watch.
    val callStateReceiver: CallStateReceiver
        get() = providers.callStateReceiver

    val notificationProvider: NotificationProvider
        get() = providers.notificationProvider

    val notificationCenter: NotificationCenter
        get() = providers.notificationCenter

    /** The app's features; they are registered as the watch is made, so they hear its first connect. */
    fun getBehaviourFactory(): BehaviourFactory = providers.watch.let { providers.behaviourFactory }

    // Weather, the dials' features and the image preview.
    /** The forecast of the phone's location, which the weather features show (also the library's weather provider). */
    fun getWeatherProvider(): HistoricalWeatherProvider = providers.weatherProvider

    fun createWeatherViewModel(): WeatherViewModel = WeatherViewModel(providers.weatherProvider, watch.fitness().profile.temperatureUnit)

    fun getImportantAppsProvider(): ImportantAppsProvider = providers.importantAppsProvider

    val settingProvider: SettingProvider
        get() = providers.settingProvider
    // Button features: the cloud for IFTTT and walk me home, the webhook addresses.
    val cloudProvider: CloudProvider
        get() = providers.cloudProvider

    fun getWebhookProvider(): WebhookProvider = providers.webhookProvider

    // Walk me home.
    fun getDistressProvider(): DistressProvider = providers.distressProvider

    /** The phone's location service, as the watch library reads it. */
    fun getAndroidLocationBackend(): AndroidLocationProvider = ServiceLocator.locationProvider as AndroidLocationProvider
    // Sign-in and account
    /** The account's email, password and signed-in flag, one holder for the whole app. */
    val signinProvider: SigninProvider
        get() = providers.signinProvider

    /** Re-syncs the fitness data and the watch at each sign-in; made at start. */
    val cloudAccountProvider: CloudAccountProvider
        get() = providers.cloudAccountProvider

    fun createLoginViewModel(): LoginViewModel = LoginViewModel.createDefault()

    /** The phone's language as the app uses it. */
    fun createConfigProvider(): ConfigProvider = ConfigProvider(KronabyApplication.context)

    // Health and workouts: Health Connect (its stand-in here, README "Stand-ins") and the Strava account.
    val healthConnectClientProvider: SafeHealthConnectClientProvider
        get() = providers.healthConnectClientProvider

    val healthConnectProvider: HealthConnectProvider
        get() = providers.healthConnectProvider

    val stravaClient: StravaClient
        get() = providers.stravaClient

    /** Starts what follows the watch's fitness data from the app's start: the Health Connect and Strava uploads. */
    fun startHealthUploads() {
        healthConnectProvider
        stravaClient
    }

    private class Providers {
        val watch: WatchProvider by lazy {
            val context = KronabyApplication.context
            val watchManager = WatchManager(
                createWatchDatabase(AndroidDriverFactory(context)),
                ServiceLocator.storageFactory,
                ServiceLocator.scope,
                lazy { createCloudProvider() },
            )
            WatchProvider(watchManager, ServiceLocator.scope).also { behaviourFactory = BehaviourFactory(context, it.behaviours) }
        }
        lateinit var behaviourFactory: BehaviourFactory
        val poolIdProvider: PoolIdProvider by lazy { PoolIdProvider(ServiceLocator.platformBackend) }
        val helpCenterProvider: HelpCenterProvider by lazy { HelpCenterProvider(watch, KronabyApplication.scope) }
        val statusProvider: StatusProvider by lazy { StatusProvider(watch, KronabyApplication.context, KronabyApplication.scope) }
        val themeProvider: ThemeProvider by lazy { ThemeProvider(ProductInfoData(), KronabyApplication.context) }

        // Health and workouts.
        val healthConnectClientProvider: SafeHealthConnectClientProvider by lazy {
            StandInHealthConnectClientProvider(KronabyApplication.context, StandInHealthConnect())
        }
        val healthConnectProvider: HealthConnectProvider by lazy {
            val permissions = HealthConnectPermissions(healthConnectClientProvider) { watch.hasDisplay }
            val uploader = HealthConnectDataUploader(healthConnectClientProvider, permissions, fitness = watch.fitness())
            HealthConnectProvider(KronabyApplication.context, healthConnectClientProvider, permissions, uploader, watch)
        }
        val stravaClient: StravaClient by lazy {
            val context = KronabyApplication.context
            StravaClient(
                StravaAuthImpl(RemoteConfigController.getInstance(context)),
                watch.fitness(),
                ServiceLocator.storageFactory.createStorage("strava"),
                "${context.packageName}://strava",
            ).also { watch.fitness().registerSessionListener(it) }
        }
        // Phone services: calls and notifications to the watch.
        val callStateReceiver: CallStateReceiver by lazy { CallStateReceiver() }
        val notificationProvider: NotificationProvider by lazy {
            val drivers = AndroidDriverFactory(KronabyApplication.context)
            NotificationProvider(
                KronabyApplication.context,
                AppNotificationProviderImpl(NotificationDatabase(drivers.createNotificationDriver())),
                AppNotificationItemsProviderImpl(NotificationItemsDatabase(drivers.createNotificationItemsDriver())),
                ServiceLocator.scope,
            )
        }
        val notificationCenter: NotificationCenter by lazy { NotificationCenter(notificationProvider, watch, ServiceLocator.scope) }
        val signinProvider: SigninProvider by lazy { SigninProviderImpl(KronabyApplication.context) }
        val cloudAccountProvider: CloudAccountProvider by lazy { CloudAccountProvider() }

        // Weather, the dials' features and the image preview.
        val weatherProvider: HistoricalWeatherProvider by lazy {
            HistoricalWeatherProvider(ServiceLocator.storageFactory, analytics.appEvents, lazy { createCloudProvider() }) { ServiceLocator.locationProvider }
        }
        val importantAppsProvider: ImportantAppsProvider by lazy { ImportantAppsProvider(KronabyApplication.context) }
        val settingProvider: SettingProvider by lazy { SettingProvider(ServiceLocator.storageFactory) }

        // Button features.
        val cloudProvider: CloudProvider by lazy { createCloudProvider() }
        val webhookProvider: WebhookProvider by lazy { WebhookProvider() }

        // Walk me home.
        val distressProvider: DistressProvider by lazy { DistressProvider(KronabyApplication.context) }
    }

    /** The cloud as the cloud and platform backends set up in ServiceLocator describe it. */
    private fun createCloudProvider(): CloudProvider {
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
                    analytics.appEvents.sendFirebaseAnalytics(
                        "cloud_${event.feature}_${event.type}",
                        mapOf("name" to event.name, "error" to event.throwable?.message),
                    )
                },
                isOnSandbox = cloud.isSandbox,
                isDebug = platform.isDebug(),
            ),
        )
    }
}
