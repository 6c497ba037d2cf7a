package com.ixlanor.watch.provider.weather

import com.ixlanor.commoncloud.data.rest.DailyWeather
import com.ixlanor.commoncloud.data.rest.HourlyWeather

/**
 * The weather forecast of the phone's location, which the watch shows.
 */
public interface WeatherProvider {
    /** The forecast hour by hour, from the last fetch. */
    public val hourly: List<HourlyWeather>

    /** The forecast day by day, from the last fetch. */
    public val daily: List<DailyWeather>

    /** Fetches a new forecast; true when one was fetched. */
    public suspend fun fetchForecast(): Boolean
}
