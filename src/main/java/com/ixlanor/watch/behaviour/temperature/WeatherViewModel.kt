/*
 * Turns the hourly forecast of a HistoricalWeatherProvider into what the weather app shows now,
 * and maps weather types to icon assets. The view model combines the provider's last-fetch flow,
 * its provider-info flow and a private unit state, so any of the three emitting yields a new
 * WeatherApp. The fetch value itself is ignored and only prompts a fresh read of hourly.
 * changeMeasurement flips the unit state, which re-emits the current hour in the other unit. Two
 * extensions give a small and a full-size icon for each weather type.
 */
package com.ixlanor.watch.behaviour.temperature

import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.commoncloud.data.rest.WeatherType
import com.ixlanor.datetime.now
import com.ixlanor.watch.assets.WatchAsset
import com.ixlanor.watch.fitness.FitnessProvider.Profile.Temperature
import com.ixlanor.watch.provider.weather.HistoricalWeatherProvider
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * The weather now, as the weather app shows it: the temperature of the forecast's current hour in the wearer's unit,
 * which [changeMeasurement] toggles, with the hour's weather and who made the forecast.
 */
public class WeatherViewModel(
    private val weatherProvider: HistoricalWeatherProvider,
    temperatureUnit: Temperature,
) {
    /**
     * Kept as state so that a toggle in changeMeasurement makes combine emit again; it starts from
     * the unit given at construction.
     */
    private val unit = MutableStateFlow(temperatureUnit)

    /** Again at each new forecast and each change of unit. */
    public val weatherFlowApp: Flow<WeatherApp> =
        combine(weatherProvider.lastFetchedFlow, weatherProvider.weatherProviderInfoFlow, unit) { _, info, unit ->
            val hour = weatherProvider.hourly.lastOrNull { it.instant <= now() }
            // The hour is the last hourly entry, in list order, whose instant is not after now.
            // Its temperature is treated as Celsius and converted only for Fahrenheit, e.g. 20.0
            // becomes 20.0 * 9 / 5 + 32 = 68.0.
            val temperature = hour?.temp?.let { if (unit == Temperature.Fahrenheit) it * 9 / 5 + 32 else it }
            // roundToInt sends halves upward, so 21.5 shows "22°". Without a matching hour or
            // temperature, the text is null, but info and unit are still emitted.
            WeatherApp(temperature?.let { "${it.roundToInt()}°" }, hour?.weather, info, unit)
        }

    /** Fetches a new forecast. */
    public suspend fun loadData() {
        weatherProvider.fetchForecast()
    }

    /** Shows the temperature in the other unit, which [save] keeps as the wearer's. */
    public fun changeMeasurement(save: (Temperature) -> Unit) {
        // Any unit other than Celsius toggles to Celsius.
        val next = if (unit.value == Temperature.Celsius) Temperature.Fahrenheit else Temperature.Celsius
        // save runs before the state changes, so if it throws, the shown unit stays as it was.
        save(next)
        unit.value = next
    }

    /** The weather app's [temp] (null without a forecast of this hour), in [unit], and [weather]. */
    public data class WeatherApp(
        val temp: String?,
        val weather: WeatherType?,
        val weatherProviderInfo: WeatherProviderInfo?,
        val unit: Temperature,
    ) {
        public fun isCelsius(): Boolean = unit == Temperature.Celsius
    }
}

/**
 * Unknown has no icon and gives null. This when has no else branch, so a new WeatherType value
 * needs a branch here.
 */
internal fun WeatherType.smallWatchAsset(): WatchAsset? {
    return when (this) {
        WeatherType.ClearSky -> WatchAsset.Weather_App_Clear_Sky_Small_Icon
        WeatherType.ClearSkyNight -> WatchAsset.Weather_App_Clear_Sky_Night_Small_Icon
        WeatherType.FewClouds -> WatchAsset.Weather_App_Few_Clouds_Small_Icon
        WeatherType.FewCloudsNight -> WatchAsset.Weather_App_Few_Clouds_Night_Small_Icon
        WeatherType.ScatteredClouds -> WatchAsset.Weather_App_Scattered_Clouds_Small_Icon
        WeatherType.BrokenClouds -> WatchAsset.Weather_App_Broken_Clouds_Small_Icon
        WeatherType.ShowerRain -> WatchAsset.Weather_App_Shower_Rain_Small_Icon
        WeatherType.Rain -> WatchAsset.Weather_App_Rain_Small_Icon
        WeatherType.Thunderstorm -> WatchAsset.Weather_App_Thunderstorm_Small_Icon
        WeatherType.Snow -> WatchAsset.Weather_App_Snow_Small_Icon
        WeatherType.Mist -> WatchAsset.Weather_App_Mist_Small_Icon
        WeatherType.Unknown -> null
    }
}

/**
 * Full-size counterpart of smallWatchAsset with the same branches, so the two must be changed
 * together.
 */
internal fun WeatherType.watchAsset(): WatchAsset? {
    return when (this) {
        WeatherType.ClearSky -> WatchAsset.Weather_App_Clear_Sky_Icon
        WeatherType.ClearSkyNight -> WatchAsset.Weather_App_Clear_Sky_Night_Icon
        WeatherType.FewClouds -> WatchAsset.Weather_App_Few_Clouds_Icon
        WeatherType.FewCloudsNight -> WatchAsset.Weather_App_Few_Clouds_Night_Icon
        WeatherType.ScatteredClouds -> WatchAsset.Weather_App_Scattered_Clouds_Icon
        WeatherType.BrokenClouds -> WatchAsset.Weather_App_Broken_Clouds_Icon
        WeatherType.ShowerRain -> WatchAsset.Weather_App_Shower_Rain_Icon
        WeatherType.Rain -> WatchAsset.Weather_App_Rain_Icon
        WeatherType.Thunderstorm -> WatchAsset.Weather_App_Thunderstorm_Icon
        WeatherType.Snow -> WatchAsset.Weather_App_Snow_Icon
        WeatherType.Mist -> WatchAsset.Weather_App_Mist_Icon
        WeatherType.Unknown -> null
    }
}
