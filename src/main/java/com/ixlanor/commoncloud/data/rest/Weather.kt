/*
 * Translates a weather identifier string into its WeatherType value by exact name match.
 */
package com.ixlanor.commoncloud.data.rest

/**
 * Matching is case-sensitive, so "rain" or a null id yields WeatherType.Unknown.
 */
fun mapIdToWeather(id: String?) = when (id) {
    "BrokenClouds" -> WeatherType.BrokenClouds
    "ClearSky" -> WeatherType.ClearSky
    "ClearSkyNight" -> WeatherType.ClearSkyNight
    "FewClouds" -> WeatherType.FewClouds
    "FewCloudsNight" -> WeatherType.FewCloudsNight
    "Mist" -> WeatherType.Mist
    "Rain" -> WeatherType.Rain
    "ScatteredClouds" -> WeatherType.ScatteredClouds
    "ShowerRain" -> WeatherType.ShowerRain
    "Snow" -> WeatherType.Snow
    "Thunderstorm" -> WeatherType.Thunderstorm
    else -> WeatherType.Unknown
}
