/*
 * Turns a command name and its entered arguments into packed MessagePack bytes, and renders any
 * byte array as a hex dump. encode looks up the command's numeric id, converts each argument
 * according to its MessagePack format, wraps the values as an array or a map depending on the
 * relayer mode, and packs the result. Names become ids through a reverse search of the supplied
 * id-to-name maps.
 */
package com.ixlanor.secondo.screens.debugsettings.msgpack.util

import com.ixlanor.msgpack.ArrayValue
import com.ixlanor.msgpack.ByteArrayValue
import com.ixlanor.msgpack.MapValue
import com.ixlanor.msgpack.StringValue
import com.ixlanor.msgpack.Value
import com.ixlanor.msgpack.compressInt
import com.ixlanor.msgpack.pack
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.ArgumentData
import com.ixlanor.secondo.screens.debugsettings.msgpack.ui.BluetoothRelayerMode

@Suppress("EnumNaming")
object MessagePackSerializer {

    /**
     * Picked file bytes take priority; typed text is encoded as UTF-8 by Kotlin's default
     * toByteArray.
     */
    private fun createBytesValue(data: ArgumentData): Value {
        // Use fileBytes if available, otherwise fall back to stringValue
        val bytesData = data.fileBytes ?: data.stringValue.toByteArray()
        return ByteArrayValue(bytesData)
    }

    private fun createIntValue(data: ArgumentData, fitnessMetricIdMapWithReversedName: Map<Int, String>): Value {
        return when (data.inputFormat) {
            MessagePackArgument.InputFormat.FITNESS_METRIC -> {
                // Linear search for the name matching the entered text: with duplicate names the
                // first in iteration order wins, and an unknown name becomes id 0.
                val metricId = fitnessMetricIdMapWithReversedName.entries
                    .firstOrNull { it.value == data.stringValue }
                    ?.key
                    ?: 0
                metricId.compressInt()
            }
            else -> {
                data.intValue.compressInt()
            }
        }
    }

    private fun createMessagePackValue(
        commandName: String,
        mode: BluetoothRelayerMode,
        data: List<ArgumentData>,
        commandMapWithReversedName: Map<Int, String>,
        fitnessMetricIdMapWithReversedName: Map<Int, String>,
    ): Value {
        // An unmatched command name silently becomes id 0, so a mistyped command still produces a
        // packet.
        val commandId = commandMapWithReversedName.entries
            .firstOrNull { it.value == commandName }
            ?.key
            ?: 0

        val commandValue = commandId.compressInt()

        val packedValues = data.map { createValueFromArgument(it, fitnessMetricIdMapWithReversedName) }

        return when (mode) {
            // READ gives a flat array such as [id, a, b]; WRITE gives a one-entry map {id: [a,
            // b]}.
            BluetoothRelayerMode.READ -> ArrayValue(listOf(commandValue) + packedValues)
            BluetoothRelayerMode.WRITE -> MapValue(mapOf(commandValue to ArrayValue(packedValues)))
        }
    }

    private fun createValueFromArgument(data: ArgumentData, fitnessMetricIdMapWithReversedName: Map<Int, String>): Value {
        return when (data.messagePackFormat) {
            MessagePackArgument.MessagePackFormat.STRING -> StringValue(data.stringValue)

            MessagePackArgument.MessagePackFormat.INT -> {
                createIntValue(data, fitnessMetricIdMapWithReversedName)
            }

            MessagePackArgument.MessagePackFormat.BYTES -> {
                createBytesValue(data)
            }
        }
    }

    fun encode(
        command: String,
        mode: BluetoothRelayerMode,
        arguments: List<ArgumentData>,
        commandMap: Map<Int, String>,
        fitnessMetricsMap: Map<Int, String>,
    ): ByteArray {
        return createMessagePackValue(command, mode, arguments, commandMap, fitnessMetricsMap).pack()
    }

    fun formatHexDump(bytes: ByteArray, command: String): String {
        // With no bytes, the command header line is omitted too.
        if (bytes.isEmpty()) return "Empty data"

        val result = StringBuilder()
        result.appendLine("// Command: $command")

        // Each row covers 16 bytes: an 8-digit hex offset, the hex bytes, then printable
        // characters between bars; 20 bytes give rows at 00000000 and 00000010.
        for (offset in bytes.indices step 16) {
            // Format offset
            result.append(String.format("%08x: ", offset))

            // Add hex bytes
            for (i in offset until minOf(offset + 16, bytes.size)) {
                // Masking turns the signed byte into 0..255, so -1 prints as ff rather than
                // ffffffff.
                result.append(String.format("%02x ", bytes[i].toInt() and 0xFF))
            }

            // Align hex section
            val remaining = minOf(16, bytes.size - offset)
            if (remaining < 16) {
                // Three spaces per missing byte keep a short last row's ASCII column aligned with
                // full rows.
                repeat(16 - remaining) { result.append("   ") }
            }

            // Add ASCII representation
            result.append("|")
            for (i in offset until minOf(offset + 16, bytes.size)) {
                val byte = bytes[i].toInt() and 0xFF
                // Only printable ASCII 32..126 is shown; every other byte appears as a dot.
                result.append(if (byte in 32..126) byte.toChar() else '.')
            }
            result.appendLine("|")
        }

       return result.toString()
    }
}
