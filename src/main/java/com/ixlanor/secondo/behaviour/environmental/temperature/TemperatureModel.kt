/*
 * Turns the current hourly weather into a temperature reading and matching watch hand angles,
 * using the user's chosen reading type, unit and scale. temperatureInCelsius combines the current
 * weather hour with the actual or feels-like choice. handsRotation then combines that value with
 * the cached unit and the minute-scale setting and maps it to angles through the companion
 * functions. The unit is read from the watch fitness profile and cached in a state flow, so it
 * only refreshes when updateCachedTemperatureUnit runs.
 */
package com.ixlanor.secondo.behaviour.environmental.temperature

import com.ixlanor.commoncloud.data.rest.HourlyWeather
import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import com.ixlanor.secondo.behaviour.environmental.currentWeatherHourFlow
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.provider.weather.HistoricalWeatherProvider
import com.ixlanor.watch.storage.TemperatureShow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlin.math.roundToInt

class TemperatureModel(
    private val weatherProvider: HistoricalWeatherProvider,
    private val watchProvider: WatchProvider,
    private val appEvents: AppEvents,
) {
    val weatherProviderInfoFlow: StateFlow<WeatherProviderInfo?> = weatherProvider.weatherProviderInfoFlow

    val temperatureShow = weatherProvider.environmentalFeaturesStorage.temperatureShow

    val useMinuteScale = weatherProvider.temperature.useMinuteScaleFlow

    /**
     * Seeded once from the watch profile at construction; later profile changes reach observers
     * only through updateCachedTemperatureUnit.
     */
    private val temperatureUnitState = MutableStateFlow(currentTemperatureUnit())
    val temperatureUnit: StateFlow<FitnessProvider.Profile.Temperature> = temperatureUnitState

    val temperatureInCelsius: Flow<Double?> = combine(
        weatherProvider.currentWeatherHourFlow("TemperatureModel"),
        temperatureShow,
    ) { current, show ->
        current.current?.run {
            getDataSelector(show).invoke(this)
        }
    }

    val handsRotation: Flow<HandAnglesForScale<TemperatureWatchScale>> = combine(
        temperatureInCelsius,
        temperatureUnit,
        useMinuteScale,
    ) { celsius, unit, minute ->
        val temperature = celsius?.let { celsiusToTemperatureUnit(unit, it) }
        // The reading is converted to the display unit before scaling, so 20 °C in Fahrenheit
        // places the hands for 68.
        handPositionsForScale(minute, temperature)
    }

    private fun getDataSelector(show: TemperatureShow): (HourlyWeather) -> Double = when (show) {
        TemperatureShow.ActualTemperature -> HourlyWeather::temp
        TemperatureShow.FeelsLikeTemperature -> HourlyWeather::feelsLikeTemp
    }

    fun selectTemperatureShow(temperatureShow: TemperatureShow) {
        weatherProvider.environmentalFeaturesStorage.setTemperatureShow(temperatureShow)
    }

    fun setUseMinuteScale(value: Boolean) {
        weatherProvider.temperature.useMinuteScale = value
    }

    @Suppress("CyclomaticComplexMethod")
    suspend fun toggleSelectedTemperatureUnit() {
        val nextTemperatureUnit = when (currentTemperatureUnit()) {
            FitnessProvider.Profile.Temperature.Celsius -> FitnessProvider.Profile.Temperature.Fahrenheit
            FitnessProvider.Profile.Temperature.Fahrenheit -> FitnessProvider.Profile.Temperature.Celsius
        }
        // The profile is written before the cache refresh because currentTemperatureUnit reads the
        // profile, so the reversed order would re-cache the old unit.
        watchProvider.fitness().profile.setTemperatureUnit(nextTemperatureUnit)
        updateCachedTemperatureUnit()
        appEvents.temperatureBehaviorScaleTypeChanged(
            when (nextTemperatureUnit) {
                FitnessProvider.Profile.Temperature.Celsius -> "celsius"
                FitnessProvider.Profile.Temperature.Fahrenheit -> "fahrenheit"
            },
        )
    }

    suspend fun triggerFetchForecast() {
        weatherProvider.fetchForecast()
    }

    fun updateCachedTemperatureUnit() {
        temperatureUnitState.value = currentTemperatureUnit()
    }

    private fun currentTemperatureUnit(): FitnessProvider.Profile.Temperature {
        return watchProvider.fitness().profile.temperatureUnit
    }

    companion object {
        private const val TAG = "TemperatureModel"
        const val REMOTE_DATA_TIMEOUT_MINUTES: Int = 2 * 60
        const val NOT_SET_HOUR_AND_MINUTE = 0

        /**
         * Maps a temperature to one angle used for both hands, with the full turn covering 60
         * units on the minute scale and 120 otherwise. For example, 15.4 on the 60 scale rounds to
         * 15 and gives 15 * 360 / 60 = 90; 25 on the 120 scale gives 75. The integer division
         * truncates, and mod keeps results in 0..359, so -10 on the 60 scale gives 300 and 70
         * gives 60.
         */
        fun handPositionsForScale(zeroToSixty: Boolean, value: Double?): HandAnglesForScale<TemperatureWatchScale> = when (zeroToSixty) {
            true -> TemperatureWatchScale.ZeroToSixty
            false -> TemperatureWatchScale.ZeroToHundred
        }.let { scale ->
            if (value != null) {
                val limit = when (zeroToSixty) {
                    true -> 60
                    false -> 120
                }
                // Wrapped into 0..359 so negative temperatures still give a valid angle
                val degrees = (value.roundToInt() * 360 / limit).mod(360)
                HandAnglesForScale(
                    scale = scale,
                    hourDegrees = degrees,
                    minuteDegrees = degrees,
                )
            } else {
                // A missing reading still returns the chosen scale, with both hands at
                // NOT_SET_HOUR_AND_MINUTE.
                HandAnglesForScale(
                    scale = scale,
                    hourDegrees = NOT_SET_HOUR_AND_MINUTE,
                    minuteDegrees = NOT_SET_HOUR_AND_MINUTE,
                )
            }
        }

        fun celsiusToTemperatureUnit(unit: FitnessProvider.Profile.Temperature, celsius: Double): Double = when (unit) {
            FitnessProvider.Profile.Temperature.Celsius -> celsius
            // Standard Celsius-to-Fahrenheit formula, so 20 gives 68 and -40 gives -40.
            FitnessProvider.Profile.Temperature.Fahrenheit -> celsius * 9 / 5 + 32
        }
    }
}
