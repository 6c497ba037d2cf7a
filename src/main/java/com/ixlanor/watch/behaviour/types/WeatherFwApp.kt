/*
 * Builds a MessagePack file of hourly and daily weather forecasts for the firmware weather app on
 * the watch. getFiles calls makeWatchFile, which reads forecasts from the weather provider
 * obtained through ServiceLocator and filters them by time. It then encodes each entry as an
 * integer-keyed map, with decimal values scaled to integers. Both arrays, plus their first
 * timestamps, go into one top-level map written as weather.msg under /ram/appdata.
 */
package com.ixlanor.watch.behaviour.types

import com.ixlanor.datetime.now
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch
import com.ixlanor.watch.assets.WatchAsset
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.AppMigration
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getKeyString
import kotlinx.datetime.TimeZone
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class WeatherFwApp : FirmwareApp {
    override val id = AppId.WeatherFw
    override val type = TYPE
    override val analyticsName = "WeatherApp"

    override val appMigration
        get() = AppMigration.MigrateWeatherApp
    override val title
        get() = getKeyString(Key.weather)

    private val mitmapBackend by lazy { ServiceLocator.mitmapBackend }
    private val weatherProvider by lazy { ServiceLocator.weatherProvider }

    /**
     * Reading the icon here touches mitmapBackend during construction, so that lazy backend is
     * resolved as soon as the app object is created.
     */
    override val icon = mitmapBackend.getMitmap(WatchAsset.Weather_App_Icon)

    override fun isSelectable(watch: Watch): Boolean {
        // The app is offered only when the base rules allow it and MigrateWeatherApp reports the
        // new app as supported on this watch.
        return super.isSelectable(watch) && appMigration.isNewAppSupported(watch)
    }

    companion object {
        const val TYPE = "WeatherFwDisplay"
        const val WEATHER_FILENAME = "weather.msg"

        /**
         * Ids 1 to 4 are top-level keys; ids 5 to 11 are keys inside each entry, and TYPE,
         * precipitation, UV and wind are shared by hourly and daily entries.
         */
        enum class WeatherFileKeys(val id: Int) {
            HOURLY_START_TS(1),
            DAILY_START_TS(2),
            HOURLY_DATA(3),
            DAILY_DATA(4),

            TYPE(5),
            TEMP(6),
            HIGH_TEMP(7),
            LOW_TEMP(8),
            PRECIPITATION_PROBABILITY(9),
            UV_INDEX(10),
            WIND_SPEED(11),
        }
    }

    private fun makeWatchFile(): WatchFile {
        // Keeps, in provider order, at most 16 entries later than one hour before now, so the hour
        // in progress is still sent.
        val hourlyWeather = weatherProvider.hourly
            .filter { it.instant > now() - 1.toDuration(DurationUnit.HOURS) }
            .take(16)
        // When no hourly entry survives, this is null: HOURLY_START_TS is left out, but
        // HOURLY_DATA is still written as an empty array.
        val hourTs = hourlyWeather.firstOrNull()?.instant
        // Decimal values are sent as scaled integers
        val hourlyData = MsgPack.newArray(hourlyWeather.map { value ->
            MsgPack.newIntMap(
                mapOf(
                    WeatherFileKeys.TYPE.id to value.weather.fwIconId,
                    WeatherFileKeys.TEMP.id to (value.temp * 10).toInt(),
                    WeatherFileKeys.PRECIPITATION_PROBABILITY.id to (value.pop * 100.0).toInt(),
                    WeatherFileKeys.UV_INDEX.id to (value.uvi * 100.0).toInt(),
                    WeatherFileKeys.WIND_SPEED.id to (value.windSpeed * 100.0).toInt(),
                )
            )
        })

        // Today is taken in the local zone, so daily entries from before local midnight are
        // dropped.
        val today = TimePeriod.day(timeZone = TimeZone.currentSystemDefault())
        val dailyWeather = weatherProvider.daily
            .filter { it.instant >= today.start }
        val dayTs = dailyWeather.firstOrNull()?.instant
        // Scaling truncates toward zero, for example a max of 21.37 becomes 213 and a pop of 0.456
        // becomes 45.
        val dailyData = MsgPack.newArray(dailyWeather.map { value ->
            MsgPack.newIntMap(
                mapOf(
                    WeatherFileKeys.TYPE.id to value.weather.fwIconId,
                    WeatherFileKeys.HIGH_TEMP.id to (value.temp.max * 10.0).toInt(),
                    WeatherFileKeys.LOW_TEMP.id to (value.temp.min * 10.0).toInt(),
                    WeatherFileKeys.PRECIPITATION_PROBABILITY.id to (value.pop * 100.0).toInt(),
                    WeatherFileKeys.UV_INDEX.id to (value.uvi * 100.0).toInt(),
                    WeatherFileKeys.WIND_SPEED.id to (value.windSpeed * 100.0).toInt(),
                )
            )
        })

        val data = mutableMapOf<Int, Any>().apply {
            if (hourTs != null) {
                // Start times are written as epoch seconds converted to Int.
                put(WeatherFileKeys.HOURLY_START_TS.id, hourTs.epochSeconds.toInt())
            }
            if (dayTs != null) {
                put(WeatherFileKeys.DAILY_START_TS.id, dayTs.epochSeconds.toInt())
            }
            put(WeatherFileKeys.HOURLY_DATA.id, hourlyData)
            put(WeatherFileKeys.DAILY_DATA.id, dailyData)
        }
        val fileData = MsgPack
            .newIntMap(data)
            .toMsgPackBytes()
        return WatchFile("/ram/appdata", WEATHER_FILENAME, fileData)
    }

    override suspend fun getFiles(): List<WatchFile> {
        // The file is rebuilt from current provider data on each call.
        return listOf(makeWatchFile())
    }
}
