package com.ixlanor.watch

import kotlinx.coroutines.CoroutineScope

// Fetches the weather forecast during a watch sync.
internal val fetchForecastDuringSync: suspend CoroutineScope.() -> Boolean = {
    ServiceLocator.weatherProvider.fetchForecast()
}
