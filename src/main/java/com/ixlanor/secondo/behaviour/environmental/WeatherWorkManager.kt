package com.ixlanor.secondo.behaviour.environmental

import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

/**
 * Fetches the forecast at once and then every hour while a weather feature is on a dial. Each feature starts the
 * fetches with its tag and stops them with the same tag; they run while any tag keeps them started, in the app's
 * scope (the app has no WorkManager).
 */
object WeatherWorkManager {
    private const val TAG = "WeatherWorkManager"
    private val REFRESH_INTERVAL = 1.hours

    private val tags = mutableSetOf<String>()
    private var job: Job? = null

    private val lastCheck = MutableStateFlow<Instant?>(null)

    /** When the fetches last ran, fetched or not; null before the first. */
    val lastWeatherRefreshCheckFlow: StateFlow<Instant?> = lastCheck.asStateFlow()

    @Synchronized
    fun startTemperatureScheduler(tag: String) {
        tags += tag
        if (job?.isActive == true) return
        debug(TAG) { "Starting the forecast fetches for $tag" }
        job = KronabyApplication.scope.launch {
            while (isActive) {
                val fetched = ProviderFactory.getWeatherProvider().fetchForecast()
                lastCheck.value = now()
                debug(TAG) { "Forecast fetched: $fetched" }
                delay(REFRESH_INTERVAL)
            }
        }
    }

    @Synchronized
    fun stopTemperatureScheduler(tag: String) {
        tags -= tag
        if (tags.isNotEmpty()) return
        debug(TAG) { "Stopping the forecast fetches" }
        job?.cancel()
        job = null
    }
}
