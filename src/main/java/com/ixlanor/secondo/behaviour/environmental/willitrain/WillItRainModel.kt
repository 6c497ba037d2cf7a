/*
 * Adapts the historical weather provider for the will-it-rain feature. It exposes the provider
 * info and the stored display mode. Pop picks the next-hour or until-midnight probability from the
 * current weather hour, based on that mode.
 */
package com.ixlanor.secondo.behaviour.environmental.willitrain

import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.secondo.behaviour.environmental.currentWeatherHourFlow
import com.ixlanor.watch.provider.weather.HistoricalWeatherProvider
import com.ixlanor.watch.storage.WillItRainShow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

class WillItRainModel(private val weatherProvider: HistoricalWeatherProvider) {
    val weatherProviderInfoFlow: StateFlow<WeatherProviderInfo?> = weatherProvider.weatherProviderInfoFlow
    val willItRainShow: StateFlow<WillItRainShow> = weatherProvider.environmentalFeaturesStorage.willItRainShow

    /**
     * Combine emits only after both sources have emitted, and then again whenever either one
     * changes.
     */
    val pop: Flow<Double?> = combine(weatherProvider.currentWeatherHourFlow(TAG), willItRainShow) { current, show ->
        when (show) {
            WillItRainShow.NextHour -> current.getPopForNextHour()
            WillItRainShow.UntilMidnight -> current.getPopUntilMidnight()
        }
    }

    fun selectWillItRainShow(willItRainShow: WillItRainShow) {
        weatherProvider.environmentalFeaturesStorage.setWillItRainShow(willItRainShow)
    }

    suspend fun triggerFetchForecast(): Boolean = weatherProvider.fetchForecast()

    companion object {
        private const val TAG = "WillItRainModel"
        // Sent as the first remoteDataConfig entry by the behaviour.
        const val REMOTE_DATA_TIMEOUT_MINUTES = 120
        const val NOT_SET_HOUR_AND_MINUTE = 0
    }
}
