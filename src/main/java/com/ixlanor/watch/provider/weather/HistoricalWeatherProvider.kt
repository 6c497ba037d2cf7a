package com.ixlanor.watch.provider.weather

import com.ixlanor.commoncloud.data.rest.DailyWeather
import com.ixlanor.commoncloud.data.rest.HourlyWeather
import com.ixlanor.commoncloud.data.rest.WeatherForecastResponse
import com.ixlanor.commoncloud.data.rest.WeatherParams
import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.datetime.now
import com.ixlanor.firebase.AppEvents
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.location.LocationProvider
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.storage.EnvironmentalFeaturesStorage
import com.ixlanor.watch.utils.WatchLibResult
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The forecast of the phone's location, fetched from the cloud and kept across restarts. Each fetch keeps the hours
 * of the day before it that the new forecast no longer holds, so the hours already past today stay known. It also
 * keeps how the weather features show it ([environmentalFeaturesStorage], [temperature]).
 */
public class HistoricalWeatherProvider(
    storageFactory: StorageFactory,
    appEvents: AppEvents,
    private val cloudProvider: Lazy<CloudProvider>,
    private val locationProvider: () -> LocationProvider,
) : WeatherProvider {
    private val tag = "HistoricalWeatherProvider"
    private val storage = storageFactory.createStorage(STORAGE_NAME)
    private val json = Json { ignoreUnknownKeys = true }

    @Volatile
    private var kept: KeptForecast? = storage.getString(KEY_FORECAST)?.let {
        try {
            json.decodeFromString(KeptForecast.serializer(), it)
        } catch (e: Exception) {
            warn(tag, throwable = e) { "Dropping an unreadable kept forecast" }
            null
        }
    }

    public val environmentalFeaturesStorage: EnvironmentalFeaturesStorage = EnvironmentalFeaturesStorage(storageFactory, appEvents)

    /** How the temperature feature shows the temperature. */
    public val temperature: TemperatureSettings = TemperatureSettings()

    override val hourly: List<HourlyWeather> get() = kept?.hourly.orEmpty()

    override val daily: List<DailyWeather> get() = kept?.daily.orEmpty()

    private val lastFetched = MutableStateFlow(kept?.fetchedAt?.let { Instant.fromEpochSeconds(it) })

    /** When the kept forecast was fetched, again at each fetch; null before the first. */
    public val lastFetchedFlow: StateFlow<Instant?> = lastFetched.asStateFlow()

    private val providerInfo = MutableStateFlow(kept?.provider)

    /** Who made the kept forecast, to be named with it; null when the cloud did not tell. */
    public val weatherProviderInfoFlow: StateFlow<WeatherProviderInfo?> = providerInfo.asStateFlow()

    /** Fetches the forecast of where the phone is now; false without a location or an answer from the cloud. */
    override suspend fun fetchForecast(): Boolean {
        val spot = locationProvider().getLocationSuspending() as? Spot ?: run {
            debug(tag) { "No location for a forecast" }
            return false
        }
        val result = cloudProvider.value.getWeatherForecast(WeatherParams(spot.latitude, spot.longitude))
        if (result !is WatchLibResult.Success) {
            warn(tag) { "No forecast: ${(result as WatchLibResult.Failure).failure.message}" }
            return false
        }
        keep(result.success)
        return true
    }

    private fun keep(forecast: WeatherForecastResponse) {
        val fetchedAt = now()
        val firstNew = forecast.hourly.minOfOrNull { it.dt } ?: Long.MAX_VALUE
        val past = hourly.filter { it.dt < firstNew && it.instant > fetchedAt - 1.days }
        val forecastKept = KeptForecast(fetchedAt.epochSeconds, forecast.provider, past + forecast.hourly, forecast.daily)
        storage.put(KEY_FORECAST, json.encodeToString(KeptForecast.serializer(), forecastKept))
        kept = forecastKept
        providerInfo.value = forecast.provider
        lastFetched.value = fetchedAt
    }

    /** Whether the temperature is shown on a dial of minutes (0 to 60) rather than one of 0 to 100. */
    public inner class TemperatureSettings {
        private val useMinuteScaleMutable = MutableStateFlow(storage.getBoolean(KEY_MINUTE_SCALE) ?: true)

        public val useMinuteScaleFlow: StateFlow<Boolean> = useMinuteScaleMutable.asStateFlow()

        public var useMinuteScale: Boolean
            get() = useMinuteScaleMutable.value
            set(value) {
                storage.put(KEY_MINUTE_SCALE, value)
                useMinuteScaleMutable.value = value
            }
    }

    @Serializable
    private class KeptForecast(
        val fetchedAt: Long,
        val provider: WeatherProviderInfo?,
        val hourly: List<HourlyWeather>,
        val daily: List<DailyWeather>,
    )

    private companion object {
        const val STORAGE_NAME = "weather_forecast"
        const val KEY_FORECAST = "forecast"
        const val KEY_MINUTE_SCALE = "temperature_minute_scale"
    }
}
