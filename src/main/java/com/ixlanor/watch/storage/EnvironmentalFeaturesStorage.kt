/*
 * Stores three display-mode choices for UV index, will-it-rain and temperature as integer codes in
 * one named storage, and exposes each choice as a StateFlow. Each mode has a list pairing every
 * enum entry with its code. Reads turn a stored code back into an entry and fall back to a default
 * when the key is absent or the code is unknown. Setters write the code, update the flow and then
 * report an analytics event string. Kotlin initializes properties in declaration order, so each
 * mapping and default must stay above the flow that reads from storage.
 */
package com.ixlanor.watch.storage

import com.ixlanor.firebase.AppEvents
import com.ixlanor.logger.debug
import com.ixlanor.watch.device.StorageFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EnvironmentalFeaturesStorage(storageFactory: StorageFactory, val appEvents: AppEvents) {

    companion object {
        const val STORAGE_NAME = "environmental_features_storage"
        const val KEY_WILL_IT_RAIN_DISPLAY_MODE = "will_it_rain_display_mode"
        const val KEY_UV_INDEX_DISPLAY_MODE = "uv_index_display_mode"
        const val KEY_TEMPERATURE_DISPLAY_MODE = "temperature_display_mode"
    }

    private val storage = storageFactory.createStorage(STORAGE_NAME)

    // UvIndex show
    private val uvIndexShowEnumMapping = UvIndexShow.entries.map {
        // The exhaustive when forces a code for any new enum entry; these codes are what gets
        // persisted, so changing one makes existing stored values read back as a different entry
        // or as the default.
        val code = when (it) {
            UvIndexShow.Current -> 0
            UvIndexShow.TodayHighest -> 1
        }
        it to code
    }

    private val uvIndexShowDefault = UvIndexShow.Current

    /**
     * Read from storage once, at construction; afterwards only the setter changes this flow.
     */
    private val uvIndexShowMut = MutableStateFlow(getUvIndexShowFromStore())
    val uvIndexShow: StateFlow<UvIndexShow> = uvIndexShowMut

    private val willItRainShowEnumMapping = WillItRainShow.entries.map {
        val code = when (it) {
            WillItRainShow.NextHour -> 0
            WillItRainShow.UntilMidnight -> 1
        }
        it to code
    }

    private val willItRainShowDefault = WillItRainShow.NextHour

    private val willItRainShowMut = MutableStateFlow(getWillItRainShowFromStore())
    val willItRainShow: StateFlow<WillItRainShow> = willItRainShowMut

    private val temperatureShowEnumMapping = TemperatureShow.entries.map {
        val code = when (it) {
            TemperatureShow.ActualTemperature -> 0
            TemperatureShow.FeelsLikeTemperature -> 1
        }
        it to code
    }

    private val temperatureShowDefault = TemperatureShow.ActualTemperature

    private val temperatureShowMut = MutableStateFlow(getTemperatureShowFromStore())
    val temperatureShow: StateFlow<TemperatureShow> = temperatureShowMut

    private fun getUvIndexShowFromStore(): UvIndexShow {
        // A stored 1 yields TodayHighest; a missing key or an unmatched code such as 7 yields
        // Current.
        return storage.getInt(KEY_UV_INDEX_DISPLAY_MODE)
            ?.let { index -> uvIndexShowEnumMapping.firstOrNull { it.second == index }?.first }
            ?: uvIndexShowDefault
    }

    private fun getWillItRainShowFromStore(): WillItRainShow {
        return storage.getInt(KEY_WILL_IT_RAIN_DISPLAY_MODE)
            ?.let { index -> willItRainShowEnumMapping.firstOrNull { it.second == index }?.first }
            ?: willItRainShowDefault
    }

    private fun getTemperatureShowFromStore(): TemperatureShow {
        return storage.getInt(KEY_TEMPERATURE_DISPLAY_MODE)
            ?.let { index -> temperatureShowEnumMapping.firstOrNull { it.second == index }?.first }
            ?: temperatureShowDefault
    }

    fun setTemperatureShow(temperatureShow: TemperatureShow) {
        debug { "Setting temperatureShow: $temperatureShow" }
        // first cannot throw here because the mapping was built from every enum entry.
        val mapping = temperatureShowEnumMapping.first { it.first == temperatureShow }
        // The value is persisted before the flow is updated, and the event is sent even when the
        // value is unchanged; in that case StateFlow does not re-emit, but analytics still records
        // the call.
        storage.put(KEY_TEMPERATURE_DISPLAY_MODE, mapping.second)
        temperatureShowMut.value = mapping.first
        val event = when (temperatureShow) {
            TemperatureShow.FeelsLikeTemperature -> "feels-like"
            TemperatureShow.ActualTemperature -> "actual"
        }
        appEvents.temperatureBehaviorTemperatureTypeChanged(event)
    }

    fun setUvIndexShow(uvIndexShow: UvIndexShow) {
        debug { "Setting uvIndexShow: $uvIndexShow" }
        val mapping = uvIndexShowEnumMapping.first { it.first == uvIndexShow }
        storage.put(KEY_UV_INDEX_DISPLAY_MODE, mapping.second)
        uvIndexShowMut.value = mapping.first
        // These analytics strings differ from the enum names, so renaming an entry leaves reported
        // events unchanged.
        val event = when (uvIndexShow) {
            UvIndexShow.Current -> "current"
            UvIndexShow.TodayHighest -> "peak-day"
        }
        appEvents.uvIndexBehaviorTimeframeChanged(event)
    }

    fun setWillItRainShow(willItRainShow: WillItRainShow) {
        debug { "Setting willItRainShow: $willItRainShow" }
        val mapping = willItRainShowEnumMapping.first { it.first == willItRainShow }
        storage.put(KEY_WILL_IT_RAIN_DISPLAY_MODE, mapping.second)
        willItRainShowMut.value = mapping.first
        val event = when (willItRainShow) {
            // NextHour reports "current", the same string the UV setter sends for Current.
            WillItRainShow.NextHour -> "current"
            WillItRainShow.UntilMidnight -> "until-midnight"
        }
        appEvents.willItRainBehaviorTimeframeChanged(event)
    }
}
