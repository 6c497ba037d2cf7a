package com.ixlanor.watch.device

/**
 * Error states the watch reports; the battery levels are read as [BatteryState].
 */
public enum class DeviceError {
    BATTERY_OK,
    BATTERY_WARNING,
    BATTERY_CRITICAL,
}
