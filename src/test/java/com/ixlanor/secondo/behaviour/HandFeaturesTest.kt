package com.ixlanor.secondo.behaviour

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.kotlin.auth.KotlinAuthFacade
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.behaviour.environmental.sunrise.Sunrise
import com.ixlanor.secondo.behaviour.environmental.temperature.Temperature
import com.ixlanor.secondo.behaviour.environmental.uvindex.UvIndex
import com.ixlanor.secondo.behaviour.environmental.willitrain.WillItRain
import com.ixlanor.secondo.behaviour.phonebattery.PhoneBattery
import com.ixlanor.secondo.behaviour.steps.Steps
import com.ixlanor.secondo.behaviour.watchbattery.WatchBattery
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.behaviour.worldtime.TimeZoneListEntry
import com.ixlanor.watch.behaviour.worldtime.WorldTime
import com.ixlanor.watch.storage.UvIndexShow
import com.ixlanor.watch.storage.WillItRainShow
import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import kotlin.math.roundToInt
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The hand features on a watch with hands: the app's feature in a slot moves the stand-in watch's hands on that dial
 * (the main dial of twelve hours, a sub-dial of 24 hours, a sub-dial of 0 to 100), from a forecast of the stand-in
 * cloud: at UTC hour h it is h - 10 °C, feels 3 degrees colder, rains with chance h/100 and has UV index h/4; the sun
 * rises at 06:30 and sets at 18:45.
 */
@RunWith(RobolectricTestRunner::class)
class HandFeaturesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()
    private val credentials = mapOf(
        KotlinAuthFacade.ACCESS_KEY_ID_PROPERTY to "AKIDAPP",
        KotlinAuthFacade.SECRET_ACCESS_KEY_PROPERTY to "app-secret",
        KotlinAuthFacade.SESSION_TOKEN_PROPERTY to "app-token",
    )
    private val cloud = StandInCloud(cloudData(), "AKIDAPP", "app-secret", "app-token").start()
    private var watchClockShift = 0L
    private val standIn = StandInWatch(
        capabilities = mapOf("watch_faces" to listOf(listOf(0), listOf(1), listOf(4))),
        clock = { System.currentTimeMillis() + watchClockShift },
    )

    private fun cloudData(): JsonObject {
        val hours = 0 until 24
        val place = buildJsonObject {
            put("name", "Here"); put("lat", 59.33); put("lon", 18.07); put("utcOffsetHours", 0)
            put("hourly", buildJsonObject {
                put("temp", buildJsonArray { hours.forEach { add(Json.parseToJsonElement("${it - 10.0}")) } })
                put("feels_like_temp", buildJsonArray { hours.forEach { add(Json.parseToJsonElement("${it - 13.0}")) } })
                put("pop", buildJsonArray { hours.forEach { add(Json.parseToJsonElement("${it / 100.0}")) } })
                put("uvi", buildJsonArray { hours.forEach { add(Json.parseToJsonElement("${it / 4.0}")) } })
                put("wind_speed", buildJsonArray { hours.forEach { add(Json.parseToJsonElement("3.0")) } })
                put("icon", buildJsonArray { hours.forEach { add(Json.parseToJsonElement("\"ClearSky\"")) } })
            })
            put("daily", Json.parseToJsonElement(
                List(3) {
                    """{"min": -10, "max": 13, "feels_like_min": -13, "feels_like_max": 10, "pop": 0.23, "uvi": 5.75,
                    "wind_speed": 3, "icon": "ClearSky", "sunrise": "06:30", "sunset": "18:45"}"""
                }.joinToString(",", "[", "]"),
            ))
        }
        val given = Json.parseToJsonElement(File("stubs/cloud/cloud-data.json").readText()).jsonObject
        return JsonObject(given + ("weather" to buildJsonObject {
            put("provider", buildJsonObject { put("name", "Test weather"); put("url", "https://weather.example/") })
            put("radiusKm", 50)
            put("places", buildJsonArray { add(place) })
        }))
    }

    @After
    fun stop() {
        ProviderFactory.watch.watchManager.disconnect()
        AppHost.idle()
        // The app's scope outlives the test's app: its work (the forecast fetches) ends with the test.
        KronabyApplication.scope.coroutineContext.cancelChildren()
        (credentials.keys + CloudEndpoint.PROPERTY).forEach { System.clearProperty(it) }
        cloud.stop()
        TimeZone.setDefault(zone)
    }

    private fun until(message: () -> String = { "" }, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        assertTrue(message(), condition())
    }

    /**
     * Signed in, at the place of the forecast, with [type] in [slot] of the stand-in watch, which is connected; a
     * weather feature has fetched the forecast.
     */
    private fun connectWith(slot: Slot, type: String, weather: Boolean = true) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        credentials.forEach { (key, value) -> System.setProperty(key, value) }
        System.setProperty(CloudEndpoint.PROPERTY, cloud.baseUrl)
        runBlocking {
            Amplify.Auth.signUp("ada@example.com", "password-1", AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), "ada@example.com").build())
            Amplify.Auth.confirmSignUp("ada@example.com", Amplify.Auth.lastCodeSentTo("ada@example.com")!!)
            Amplify.Auth.signIn("ada@example.com", "password-1")
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val manager = ProviderFactory.watch.watchManager
        until { ProviderFactory.watch.watch.state.value == WatchState.Ready }
        manager.behaviourSlots.setBehaviourType(slot, type)
        // The app's own stand-in goes first, so that the features hear of this one's connect.
        manager.disconnect()
        AppHost.idle()
        val connected = KronabyApplication.scope.launch { manager.connect(standIn) }
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.3; longitude = 18.0; time = System.currentTimeMillis() }
        until {
            locations.simulateLocation(here)
            connected.isCompleted && ProviderFactory.watch.watch.state.value == WatchState.Ready &&
                (!weather || ProviderFactory.getWeatherProvider().hourly.isNotEmpty())
        }
    }

    private fun behaviour(type: String) = ProviderFactory.watch.watchManager.behaviours.getBehaviour(type)!!

    private fun hour() = ZonedDateTime.now(ZoneOffset.UTC).hour

    private fun awaitHands(face: Int, hands: Pair<Int, Int>) {
        until({ "dial $face: ${standIn.hands(face)} instead of $hands" }) { standIn.hands(face) == hands }
    }

    @Test
    fun theNextSunriseOrSunsetSetsTheHandsAndTheSwitchFollowsTheTimeZone() {
        connectWith(Slot.MainComplication, Sunrise.TYPE)
        val now = java.time.Instant.now()
        val events = (0L..2L).flatMap { day ->
            listOf("06:30", "18:45").map { LocalDate.now(ZoneOffset.UTC).plusDays(day).atTime(LocalTime.parse(it)).toInstant(ZoneOffset.UTC) }
        }.filter { it > now }
        // The hour hand of twelve hours and the minute hand at the event's time in the zone.
        fun hands(event: java.time.Instant, zone: String) = event.atZone(ZoneId.of(zone)).let {
            ((it.hour + it.minute / 60.0) % 12 / 12 * 360).toInt() to it.minute * 6
        }

        // The watch switches at the event (its minute): its dial config comes with the hands, or just after them.
        awaitHands(0, hands(events[0], "UTC"))
        until({ "${standIn.handsSwitchAt(0)}, ${events[0]}" }) { standIn.handsSwitchAt(0)!! in events[0].toEpochMilli() - 61_000..events[0].toEpochMilli() }

        // In another zone the hands show the same event at that zone's time, and at the switch the next one.
        val configured = standIn.handsSwitchAt(0)
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        until { standIn.hands(0) == hands(events[0], "America/New_York") && standIn.handsSwitchAt(0) != configured }
        // Its dial config may come just after the hands; past the switch the watch shows the next event.
        var shown = false
        until({ "${standIn.hands(0)} past the switch" }) {
            if (!shown) {
                watchClockShift = standIn.handsSwitchAt(0)!! - System.currentTimeMillis() + 1_000
                shown = standIn.hands(0) == hands(events[1], "America/New_York")
            }
            shown
        }
    }

    @Test
    fun uvIndexNowAndTodaysPeak() {
        connectWith(Slot.MainComplication, UvIndex.TYPE)
        // On the dial of twelve each unit is 30 degrees; the index is rounded.
        awaitHands(0, ((hour() / 4.0).roundToInt() * 30).let { it to it })

        (behaviour(UvIndex.TYPE) as UvIndex).uvIndexModel.selectUvIndexShow(UvIndexShow.TodayHighest)
        // 23/4 = 5.75 at 23:00 is the highest left today.
        awaitHands(0, 180 to 180)
    }

    @Test
    fun chanceOfRainInTheNextHourAndUntilMidnight() {
        connectWith(Slot.SubComplication2, WillItRain.TYPE)
        awaitHands(2, (hour() / 100.0 * 360).toInt().let { it to it })

        (behaviour(WillItRain.TYPE) as WillItRain).willItRainModel.selectWillItRainShow(WillItRainShow.UntilMidnight)
        awaitHands(2, (0.23 * 360).toInt().let { it to it })
    }

    @Test
    fun temperatureInCelsiusAndFahrenheitOnBothScales() {
        connectWith(Slot.SubComplication2, Temperature.TYPE)
        val model = (behaviour(Temperature.TYPE) as Temperature).temperatureModel
        val celsius = hour() - 10
        val fahrenheit = (celsius * 9 / 5.0 + 32).roundToInt()

        // The minute track: a minute (six degrees) a degree; below zero counts back from twelve.
        awaitHands(2, (celsius * 6).mod(360).let { it to it })
        runBlocking { model.toggleSelectedTemperatureUnit() }
        awaitHands(2, (fahrenheit * 6).mod(360).let { it to it })

        // The other dial takes 120 degrees a turn.
        model.setUseMinuteScale(false)
        awaitHands(2, (fahrenheit * 3).mod(360).let { it to it })
        runBlocking { model.toggleSelectedTemperatureUnit() }
        awaitHands(2, (celsius * 3).mod(360).let { it to it })
    }

    @Test
    fun aSecondTimeZoneOnTheHands() {
        connectWith(Slot.MainComplication, WorldTime.TYPE, weather = false)
        (behaviour(WorldTime.TYPE) as WorldTime).timeZone = TimeZoneListEntry.PredefinedTimeZoneListEntry("Asia/Tokyo", "Asia_Tokyo")
        // On the main dial the hour and the minute hand show Tokyo's time (within the minute of the check).
        until {
            val tokyo = ZonedDateTime.now(ZoneId.of("Asia/Tokyo"))
            standIn.hands(0) == ((tokyo.hour % 12) * 30 + tokyo.minute / 2) to tokyo.minute * 6
        }
    }

    @Test
    fun stepGoalPercentageOnItsDial() {
        connectWith(Slot.SubComplication2, Steps.TYPE, weather = false)
        standIn.walk(4_321)
        val goal = ProviderFactory.watch.watch.stepGoal
        val hands = (4_321 * 100 / goal * 360 / 100).let { it to it }
        // A sync reads the steps; one under way since the connect may have read them before the walk.
        var sync: Job? = null
        until({ "dial 2: ${standIn.hands(2)} instead of $hands" }) {
            if (sync?.isActive != true) sync = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.sync() }
            standIn.hands(2) == hands
        }
    }

    @Test
    fun watchBatteryOnItsDial() {
        standIn.battery = 73
        connectWith(Slot.SubComplication2, WatchBattery.TYPE, weather = false)
        awaitHands(2, 262 to 262)
    }

    @Test
    fun phoneBatteryOnItsDialFollowsTheLevel() {
        fun battery(level: Int) = app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200),
        )
        battery(82)
        connectWith(Slot.SubComplication2, PhoneBattery.TYPE, weather = false)
        awaitHands(2, 147 to 147)
        battery(160)
        awaitHands(2, 288 to 288)
    }
}
