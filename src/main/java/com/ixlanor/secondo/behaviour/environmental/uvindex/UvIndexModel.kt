/*
 * Exposes UV index state from a historical weather provider. The display mode is read from and
 * written to the provider's environmental storage. The UV value is recomputed whenever either the
 * current weather hour or that mode changes.
 */
package com.ixlanor.secondo.behaviour.environmental.uvindex

import com.ixlanor.secondo.behaviour.environmental.currentWeatherHourFlow
import com.ixlanor.watch.provider.weather.HistoricalWeatherProvider
import com.ixlanor.watch.storage.UvIndexShow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlin.math.roundToInt

class UvIndexModel(private val weatherProvider: HistoricalWeatherProvider) {

    val weatherProviderInfoFlow = weatherProvider.weatherProviderInfoFlow

    val uvIndexShow: StateFlow<UvIndexShow> = weatherProvider.environmentalFeaturesStorage.uvIndexShow

    val uvIndex: Flow<UvIndexValue?> =
        combine(
            weatherProvider.currentWeatherHourFlow(TAG),
            uvIndexShow,
        ) { weather, uvIndexShow ->
            when (uvIndexShow) {
                UvIndexShow.Current -> getCurrentUvIndex(weather)
                UvIndexShow.TodayHighest -> getPeakUvIndex(weather)
            }?.roundToInt()?.let(::UvIndexValue)
        }

    fun selectUvIndexShow(value: UvIndexShow) {
        weatherProvider.environmentalFeaturesStorage.setUvIndexShow(value)
    }

    /**
     * Returns the provider's fetch result unchanged.
     */
    suspend fun triggerFetchForecast(): Boolean = weatherProvider.fetchForecast()

    companion object {
        private const val TAG = "UvIndexModel"

        const val NOT_SET_HOUR_AND_MINUTE = 0
        const val REMOTE_DATA_TIMEOUT_MINUTES: Int = 60 * 2
    }
}
