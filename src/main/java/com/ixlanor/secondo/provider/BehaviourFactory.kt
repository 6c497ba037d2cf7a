package com.ixlanor.secondo.provider

import android.content.Context
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.camera.CameraPlugin
import com.ixlanor.secondo.behaviour.counter.CounterPlugin
import com.ixlanor.secondo.behaviour.dailygoals.DailyGoalsAppPlugin
import com.ixlanor.secondo.behaviour.date.DatePlugin
import com.ixlanor.secondo.behaviour.dayofweek.DayOfWeekPlugin
import com.ixlanor.secondo.behaviour.empty.EmptyPlugin
import com.ixlanor.secondo.behaviour.environmental.sunrise.SunrisePlugin
import com.ixlanor.secondo.behaviour.environmental.temperature.TemperaturePlugin
import com.ixlanor.secondo.behaviour.environmental.uvindex.UvIndexPlugin
import com.ixlanor.secondo.behaviour.environmental.willitrain.WillItRainPlugin
import com.ixlanor.secondo.behaviour.findphone.FindPhonePlugin
import com.ixlanor.secondo.behaviour.habittracker.HabitTrackerPlugin
import com.ixlanor.secondo.behaviour.heartrate.HeartRateAppPlugin
import com.ixlanor.secondo.behaviour.ifttt.IftttFwPlugin
import com.ixlanor.secondo.behaviour.ifttt.IftttPlugin
import com.ixlanor.secondo.behaviour.imgprev.ImagePreviewPlugin
import com.ixlanor.secondo.behaviour.music.MusicPlugin
import com.ixlanor.secondo.behaviour.phonebattery.PhoneBatteryPlugin
import com.ixlanor.secondo.behaviour.rememberthisspot.RememberThisSpotPlugin
import com.ixlanor.secondo.behaviour.steps.StepsPlugin
import com.ixlanor.secondo.behaviour.stoptime.StopTimePlugin
import com.ixlanor.secondo.behaviour.stopwatch.StopWatchBehaviourPlugin
import com.ixlanor.secondo.behaviour.time.WorldTimePlugin
import com.ixlanor.secondo.behaviour.timer.TimerPlugin
import com.ixlanor.secondo.behaviour.watchbattery.WatchBatteryPlugin
import com.ixlanor.secondo.behaviour.weather.WeatherFwPlugin
import com.ixlanor.secondo.behaviour.webhook.WebhookPlugin
import com.ixlanor.secondo.behaviour.wmh.WalkMeHomePlugin
import com.ixlanor.secondo.behaviour.workout.WorkoutPlugin
import com.ixlanor.watch.Behaviours
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.Behaviour

/**
 * The app's features, each a [BehaviourPlugin] registered once: its behaviour goes to the watch library's
 * [behaviours], which hands it the watch's connection and commands.
 */
class BehaviourFactory(private val context: Context, private val behaviours: Behaviours) {
    private val plugins = mutableListOf<BehaviourPlugin<Behaviour>>()

    init {
        // One line per feature.
        register(EmptyPlugin())
        // The dials' features (hands) and the display watch's weather, daily goals, heart rate, image preview and workout.
        register(SunrisePlugin())
        register(UvIndexPlugin())
        register(WillItRainPlugin())
        register(TemperaturePlugin())
        register(WeatherFwPlugin())
        register(WorldTimePlugin())
        register(DatePlugin())
        register(DayOfWeekPlugin())
        register(StepsPlugin())
        register(WatchBatteryPlugin())
        register(PhoneBatteryPlugin())
        register(DailyGoalsAppPlugin())
        register(HeartRateAppPlugin())
        register(ImagePreviewPlugin())
        register(WorkoutPlugin())
        // Button features.
        register(CounterPlugin())
        register(FindPhonePlugin())
        register(MusicPlugin())
        register(IftttPlugin())
        register(IftttFwPlugin())
        register(WebhookPlugin())
        register(RememberThisSpotPlugin())
        register(HabitTrackerPlugin())
        register(CameraPlugin())
        // Features of the crown that the watch runs itself.
        register(StopWatchBehaviourPlugin())
        register(TimerPlugin())
        register(StopTimePlugin())
        // Walk me home.
        register(WalkMeHomePlugin())
    }

    /** All registered plugins, in the order they were registered. */
    val all: List<BehaviourPlugin<Behaviour>> get() = plugins.toList()

    fun register(plugin: BehaviourPlugin<Behaviour>) {
        plugin.initBehaviour(context)
        behaviours.add(plugin.behaviour)
        plugins += plugin
    }

    /** The plugin of the feature of [type]; null when the app has none. */
    fun getPlugin(type: String): BehaviourPlugin<Behaviour>? = plugins.firstOrNull { it.type == type }

    /** The plugins whose feature can go in [slot] of [watch]. */
    fun getPlugins(slot: Slot, watch: Watch): List<BehaviourPlugin<Behaviour>> =
        plugins.filter { slot in it.behaviour.compatibleSlots() && it.behaviour.isSelectable(watch) }
}
