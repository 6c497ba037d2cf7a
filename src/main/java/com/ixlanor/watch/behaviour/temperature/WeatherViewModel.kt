package com.ixlanor.watch.behaviour.temperature

import com.ixlanor.commoncloud.data.rest.WeatherType
import com.ixlanor.watch.assets.WatchAsset

/**
 * Maps each weather type to its small icon. Unknown has no icon and yields null, so callers must
 * handle a missing asset.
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
        // Returning null here leaves the choice of placeholder to the caller instead of showing a
        // wrong icon.
        WeatherType.Unknown -> null
    }
}

/**
 * This is the full-size counterpart of smallWatchAsset, with the same null for Unknown. Neither
 * when has an else branch, so a new WeatherType entry fails to compile until both mappings cover
 * it.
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
