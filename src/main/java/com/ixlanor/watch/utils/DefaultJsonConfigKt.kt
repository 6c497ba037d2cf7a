/*
 * Returns a new lenient Json, ignoring the receiver's own settings.
 */
package com.ixlanor.watch.utils

import kotlinx.serialization.json.Json

fun Json.defaultConfig(): Json {
    return Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
