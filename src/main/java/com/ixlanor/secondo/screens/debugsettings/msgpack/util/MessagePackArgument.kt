/*
 * Two enums give the display labels for how an argument is encoded in MessagePack and how its
 * value is entered.
 */
package com.ixlanor.secondo.screens.debugsettings.msgpack.util

object MessagePackArgument {

    enum class MessagePackFormat(val displayName: String) {
        STRING("String"),
        INT("Int"),
        BYTES("Bytes"),
    }

    enum class InputFormat(val displayName: String) {
        TEXT_FIELD("TextField"),
        TEXT_EDITOR("TextEditor"),
        FITNESS_METRIC("FitnessMetric"),
        FILE("File"),
        IMAGE("Image"),
    }
}
