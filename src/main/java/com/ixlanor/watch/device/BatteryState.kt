/*
 * Maps three battery-level device errors onto battery states.
 */
package com.ixlanor.watch.device

enum class BatteryState(private val deviceError: DeviceError) {
    NORMAL(deviceError = DeviceError.BATTERY_OK),
    LOW(deviceError = DeviceError.BATTERY_WARNING),
    CRITICAL(deviceError = DeviceError.BATTERY_CRITICAL);

    companion object {
        /**
         * Returns the state whose error matches, or null for any other error; for example,
         * BATTERY_WARNING gives LOW.
         */
        fun fromDeviceError(deviceError: DeviceError): BatteryState? =
            entries.firstOrNull { it.deviceError == deviceError }
    }
}
