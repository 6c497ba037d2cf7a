/*
 * Lists the images the library draws on the watch, one entry per image. AndroidMitmapBackend
 * lowercases an entry's name and prefixes watch_asset_ to find the drawable, so Camera_App_Icon
 * needs the drawable watch_asset_camera_app_icon.
 */
package com.ixlanor.watch.assets

/**
 * Images that the library draws on the watch and that the platform supplies through
 * [MitmapBackend].
 */
public enum class WatchAsset {
    /**
     * Renaming an entry changes the drawable name it is looked up by, so the drawable must be
     * renamed with it. If no drawable matches, getMitmap fails instead of returning an image.
     */
    Camera_App_Icon,
    Daily_Goals_Icon,
    Find_Phone_App_Icon,
    Heart_Rate_Icon,
    Ifttt_App_Icon,
    Remember_This_Spot_Icon,
    Walk_me_home_App_Icon,
    Weather_App_Broken_Clouds_Icon,
    Weather_App_Broken_Clouds_Small_Icon,
    Weather_App_Clear_Sky_Icon,
    Weather_App_Clear_Sky_Night_Icon,
    Weather_App_Clear_Sky_Night_Small_Icon,
    Weather_App_Clear_Sky_Small_Icon,
    Weather_App_Few_Clouds_Icon,
    Weather_App_Few_Clouds_Night_Icon,
    Weather_App_Few_Clouds_Night_Small_Icon,
    Weather_App_Few_Clouds_Small_Icon,
    Weather_App_Icon,
    Weather_App_Mist_Icon,
    Weather_App_Mist_Small_Icon,
    Weather_App_Rain_Icon,
    Weather_App_Rain_Small_Icon,
    Weather_App_Scattered_Clouds_Icon,
    Weather_App_Scattered_Clouds_Small_Icon,
    Weather_App_Shower_Rain_Icon,
    Weather_App_Shower_Rain_Small_Icon,
    Weather_App_Snow_Icon,
    Weather_App_Snow_Small_Icon,
    Weather_App_Thunderstorm_Icon,
    Weather_App_Thunderstorm_Small_Icon,
    Workout_App_Icon,
}
