package com.ixlanor.secondo.screens.debugsettings.msgpack.model

import com.ixlanor.secondo.screens.debugsettings.msgpack.util.MessagePackArgument

/**
 * One argument of a packet as entered: its wire type, where it was entered, and its value as text, as an int, or
 * as the bytes of a picked file (null when none was picked).
 */
data class ArgumentData(
    val messagePackFormat: MessagePackArgument.MessagePackFormat,
    val inputFormat: MessagePackArgument.InputFormat,
    val stringValue: String,
    val intValue: Int,
    val fileBytes: ByteArray? = null,
)
