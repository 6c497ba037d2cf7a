/*
 * Turns the provider's daily sunrise and sunset times into a stream of the next two future sun
 * events, paired with the system time zone. The stream recomputes whenever the current weather
 * hour or the stored zone changes. The zone is only a snapshot, so a zone change reaches the
 * stream only after refreshCurrentTimeZone is called. Forecast fetching is delegated to the
 * provider.
 */
package com.ixlanor.secondo.behaviour.environmental.sunrise

import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.logger.debug
import com.ixlanor.secondo.behaviour.environmental.HourlyWeatherWithCurrent
import com.ixlanor.secondo.behaviour.environmental.currentWeatherHourFlow
import com.ixlanor.watch.provider.weather.HistoricalWeatherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

class SunriseModel(
    private val weatherProvider: HistoricalWeatherProvider,
) {
    companion object {
        private const val TAG = "SunriseModel"
        const val NOT_SET_HOUR_AND_MINUTE = 0
    }

    private val currentTimeZone: TimeZone
        get() = TimeZone.currentSystemDefault()

    /**
     * Snapshot taken at construction and replaced only by refreshCurrentTimeZone.
     */
    private val currentTimeZoneMut = MutableStateFlow(currentTimeZone)

    val weatherProviderInfoFlow: StateFlow<WeatherProviderInfo?> = weatherProvider.weatherProviderInfoFlow

    /**
     * Example: now is 10:00, today's sunrise is 06:00 and sunset 20:00, and tomorrow's sunrise is
     * 06:05. The stream emits SunSet 20:00 and SunRise 06:05.
     */
    val next2SunEvents: Flow<SunEventsAndTimeZone> =
        weatherProvider.currentWeatherHourFlow(TAG)
            .combine(currentTimeZoneMut) { currentWeatherHour: HourlyWeatherWithCurrent, currentTimeZone: TimeZone ->
                SunEventsAndTimeZone(getFutureSunEvents(currentWeatherHour.now).take(2), currentTimeZone)
            }.distinctUntilChanged()

    /**
     * The list keeps daily order, sunrise before sunset for each day. The strict comparison drops
     * an event whose time equals now. Daily values are read as epoch seconds.
     */
    private fun getFutureSunEvents(now: Instant): List<SunEvent> {
        return weatherProvider.daily.flatMap { daily ->
            listOf<SunEvent>(
                SunEvent.SunRise(Instant.fromEpochSeconds(daily.sunrise)),
                SunEvent.SunSet(Instant.fromEpochSeconds(daily.sunset))
            )
        }.also { list ->
            list.forEach {
                debug(TAG) {
                    "Sun event: $it"
                }
            }
        }.filter { it.time > now }
    }

    fun refreshCurrentTimeZone() {
        currentTimeZoneMut.value = currentTimeZone
    }

    suspend fun triggerFetchForecast(): Boolean = weatherProvider.fetchForecast()
}
