package com.ixlanor.commoncloud.data.rest

// fwIconId is the icon id the watch firmware uses for this weather type
enum class WeatherType(val fwIconId: Int) {
    /**
     * Icon ids run from 0x0 to 0xB without gaps; Unknown takes 0.
     */
    Unknown(0x0),
    ClearSky(0x1),
    ClearSkyNight(0x2),
    FewClouds(0x3),
    FewCloudsNight(0x4),
    ScatteredClouds(0x5),
    BrokenClouds(0x6),
    ShowerRain(0x7),
    Rain(0x8),
    Thunderstorm(0x9),
    Snow(0xA),
    Mist(0xB),
}
