/*
 * Selects whether the actual or the feels-like temperature is shown.
 */
package com.ixlanor.watch.storage

enum class TemperatureShow { ActualTemperature, FeelsLikeTemperature }
