/*
 * Turns a historical weather provider into a stream of the current weather hour. The stream
 * restarts whenever the last fetch time or the refresh-check time changes, emits again at each
 * hour boundary, and drops equal consecutive emissions.
 */
package com.ixlanor.secondo.behaviour.environmental

import com.ixlanor.commonui.currentUtcInstant
import com.ixlanor.logger.debug
import com.ixlanor.watch.provider.weather.HistoricalWeatherProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

fun HistoricalWeatherProvider.currentWeatherHourFlow(
    logTag: String,
): Flow<HourlyWeatherWithCurrent> = this
    .lastFetchedFlow
    .combine(WeatherWorkManager.lastWeatherRefreshCheckFlow) { a, b -> a to b }
    .transformLatest {
        debug(logTag) { "lastFetchTime=${it.first}, lastRefreshCheckTime=${it.second}" }

        // The loop runs until transformLatest cancels it when a new fetch or check time arrives.
        while (true) {
            val now = currentUtcInstant()

            // Hours from one hour ago onwards; the first one is the current weather hour
            val relevantHourly = hourly
                .filter { now - 1.hours <= it.instant }

            val current = relevantHourly.firstOrNull()

            emit(HourlyWeatherWithCurrent(now, hourly, current))

            // The second relevant hour is when the current hour next changes.
            val nextWeatherHour = relevantHourly.getOrNull(1)
            // Wakes one second after that hour starts, but no sooner than one minute; for example,
            // next hour 14:00 and now 13:59:30 gives one minute. With no next hour, it waits until
            // restarted.
            val delayTime = nextWeatherHour?.run { maxOf(instant - now + 1.seconds, 1.minutes) } ?: Duration.INFINITE

            debug(logTag) { "now=$now, current_weather_hour=${current?.instant} emitting weather hour: $current sleeping for $delayTime" }
            delay(delayTime)
        }
    }
    .distinctUntilChanged()
