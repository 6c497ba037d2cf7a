// Stand-in for Firebase Remote Config, which is not served here. It holds the key/values that a run or a test sets,
// in place of the values the remote config service would deliver.
package com.ixlanor.stubs.firebase

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Key/values starting from [defaults]; [set] changes one. A key that holds no value reads as "", as in the service.
 */
class StandInRemoteConfig(defaults: Map<String, String> = emptyMap()) {

    private val values = defaults.toMutableMap()

    fun getString(key: String): String = synchronized(this) { values[key] ?: "" }

    fun set(key: String, value: String) = synchronized(this) {
        values[key] = value
    }

    companion object {
        /** The system property that names a data file of defaults for [getInstance]. */
        const val PROPERTY = "remote.config"

        private var instance: StandInRemoteConfig? = null

        /**
         * The process-wide remote config. Its defaults come from the file that the system property [PROPERTY] names
         * (see `stubs/firebase/remote-config.json`), when it is set as the first call is made.
         */
        @Synchronized
        fun getInstance(): StandInRemoteConfig = instance
            ?: StandInRemoteConfig(System.getProperty(PROPERTY)?.let { readDefaults(File(it)) } ?: emptyMap())
                .also { instance = it }

        /**
         * Reads a JSON object of key/values. A value that is an object or array is kept as its JSON text, the form
         * in which the service delivers JSON values.
         */
        fun readDefaults(file: File): Map<String, String> =
            Json.parseToJsonElement(file.readText()).jsonObject.mapValues { (_, value) ->
                (value as? JsonPrimitive)?.content ?: value.toString()
            }
    }
}
