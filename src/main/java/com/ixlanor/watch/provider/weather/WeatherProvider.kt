package com.ixlanor.watch.provider.weather

/**
 * The weather forecast of the phone's location, which the watch shows.
 */
public interface WeatherProvider {
    /** Fetches a new forecast; true when one was fetched. */
    public suspend fun fetchForecast(): Boolean
}
