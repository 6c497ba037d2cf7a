package com.ixlanor.secondo.screens.debugsettings.msgpack.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixlanor.bytes.ByteUtils
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.ArgumentData
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.PacketState
import com.ixlanor.secondo.screens.debugsettings.msgpack.util.MessagePackArgument
import com.ixlanor.secondo.screens.debugsettings.msgpack.util.MessagePackArgument.MessagePackFormat
import com.ixlanor.secondo.screens.debugsettings.msgpack.util.MessagePackSerializer

/**
 * UI component for displaying MessagePack content in tree or raw mode
 *
 * This composable function renders either a tree view or hex dump of MessagePack data.
 * Uses MessagePackSerializer for actual encoding and formatting.
 *
 * @param packetState Command and arguments to encode
 * @param commandMap Mapping from command IDs to names
 * @param fitnessMetricsMap Map from fitness metric IDs to names
 * @param modifier The modifier for this view
 * @param mode Display mode (tree or hex dump)
 */
@Composable
fun MessagePackTree(
    packetState: PacketState,
    commandMap: Map<Int, String>,
    fitnessMetricsMap: Map<Int, String>,
    modifier: Modifier = Modifier,
    mode: MessagePackDisplayMode = MessagePackDisplayMode.TREE,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        when (mode) {
            MessagePackDisplayMode.TREE -> {
                MessagePackTreeView(
                    command = packetState.command,
                    mode = packetState.mode,
                    list = packetState.arguments,
                    commandMap = commandMap,
                    fitnessMetricsMap = fitnessMetricsMap
                )
            }

            MessagePackDisplayMode.HEX -> {
                // Uses the serializer to encode the command and args
                val messagePackBytes = remember(packetState, commandMap, fitnessMetricsMap) {
                    MessagePackSerializer.encode(
                        command = packetState.command,
                        mode = packetState.mode,
                        arguments = packetState.arguments,
                        commandMap = commandMap,
                        fitnessMetricsMap = fitnessMetricsMap
                    )
                }

                // Format the hex dump using the serializer
                val hexDump = remember(messagePackBytes) {
                    // The result is recomputed only when the encode step above yields a different
                    // array.
                    MessagePackSerializer.formatHexDump(messagePackBytes, packetState.command)
                }

                val style = MaterialTheme.typography.caption.copy(
                    fontSize = 10.sp,
                    fontFamily = FontFamily.Monospace
                )

                Text(
                    text = hexDump,
                    color = MaterialTheme.colors.onBackground,
                    style = style
                )
            }
        }
    }
}

/**
 * Renders the MessagePack content as a tree structure
 *
 * @param command The protocol command
 * @param mode Input or output mode
 * @param list List of arguments to display
 * @param commandMap Mapping from command IDs to names
 * @param fitnessMetricsMap Map from fitness metric IDs to names
 */
@Composable
private fun MessagePackTreeView(
    command: String,
    mode: BluetoothRelayerMode,
    list: List<ArgumentData>,
    commandMap: Map<Int, String>,
    fitnessMetricsMap: Map<Int, String>
) {
    val style = MaterialTheme.typography.caption.copy(
        fontSize = 10.sp,
        fontFamily = FontFamily.Monospace
    )

    val textColor = MaterialTheme.colors.onBackground
    // Reverse lookup by name takes the first entry in the map's iteration order whose value
    // matches. An unknown command shows id 0, and a name mapped to several ids shows the first one
    // found.
    val commandId = commandMap.entries.find { it.value == command }?.key ?: 0

    Column {
        when (mode) {
            // Input is drawn as a flat array with the command as the first element and the
            // arguments after it.
            BluetoothRelayerMode.READ -> {
                // Start array
                Text(
                    text = "[",
                    color = textColor,
                    style = style
                )

                // Command name with indentation
                Box(modifier = Modifier.padding(start = 12.dp)) {
                    // The trailing comma appears only when arguments follow, so an input with no
                    // arguments closes the array cleanly.
                    Text(
                        text = "\"$command($commandId)\"${if (list.isNotEmpty()) "," else ""}",
                        color = textColor,
                        style = style
                    )
                }

                // Arguments with indentation
                list.forEachIndexed { index, argument ->
                    Box(modifier = Modifier.padding(start = 12.dp)) {
                        RenderArgumentPreview(
                            argument,
                            fitnessMetricsMap,
                            isLast = index == list.size - 1,
                            style
                        )
                    }
                }

                // End array
                Text(
                    text = "]",
                    color = textColor,
                    style = style
                )
            }

            // Output is drawn as a map with a single key: the command. Its value is the argument
            // array.
            BluetoothRelayerMode.WRITE -> {
                // Start map
                Text(
                    text = "{",
                    color = textColor,
                    style = style
                )

                // Command key with indentation and array value
                Box(modifier = Modifier.padding(start = 12.dp)) {
                    Text(
                        text = "\"$command($commandId)\": [",
                        color = textColor,
                        style = style
                    )
                }

                // Arguments with indentation
                if (list.isNotEmpty()) {
                    // An indent of 24dp puts the arguments one level deeper than the command key,
                    // inside its array.
                    Column(modifier = Modifier.padding(start = 24.dp)) {
                        list.forEachIndexed { index, argument ->
                            RenderArgumentPreview(
                                argument,
                                fitnessMetricsMap,
                                isLast = index == list.size - 1,
                                style
                            )
                        }
                    }
                }

                // End array with indentation
                Box(modifier = Modifier.padding(start = 12.dp)) {
                    Text(
                        text = "]",
                        color = textColor,
                        style = style
                    )
                }

                // End map
                Text(
                    text = "}",
                    color = textColor,
                    style = style
                )
            }
        }
    }
}

/**
 * Renders a single argument in the tree view
 *
 * @param data The argument to render
 * @param fitnessMetricsMap Map for fitness metric ID lookup
 * @param isLast Whether this is the last item in a collection (for comma)
 * @param style Text style to use
 */
@Composable
private fun RenderArgumentPreview(
    data: ArgumentData,
    fitnessMetricsMap: Map<Int, String>,
    isLast: Boolean,
    style: TextStyle
) {
    val textColor = MaterialTheme.colors.onBackground
    // The last element gets no trailing comma, matching JSON-style list syntax.
    val comma = if (isLast) "" else ","

    when (data.messagePackFormat) {
        MessagePackFormat.STRING -> {
            Text(
                text = "\"${data.stringValue}\"$comma",
                color = textColor,
                style = style
            )
        }

        MessagePackFormat.INT -> {
            if (data.inputFormat == MessagePackArgument.InputFormat.FITNESS_METRIC) {
                // The fitness metric is stored by name in stringValue, so its id comes from a
                // reverse lookup; intValue is ignored here. An unmatched name shows 0.
                val fitnessId = fitnessMetricsMap.entries.find { it.value == data.stringValue }?.key ?: 0
                Text(
                    text = "$fitnessId$comma",
                    color = textColor,
                    style = style
                )
            } else {
                Text(
                    text = "${data.intValue}$comma",
                    color = textColor,
                    style = style
                )
            }
        }

        // A non-null fileBytes takes precedence over stringValue as the payload source.
        MessagePackFormat.BYTES -> {
            if (data.fileBytes != null) {
                val fileData = data.fileBytes
                val typeName = if (data.inputFormat == MessagePackArgument.InputFormat.IMAGE) "Image" else "File"

                val preview = when {
                    // An empty array produces a label such as "No image data" instead of an empty
                    // hex string.
                    fileData.isEmpty() -> "No ${typeName.lowercase()} data"
                    // Only the first 16 bytes are hex-printed once the payload exceeds 100 bytes.
                    // Smaller payloads are printed in full.
                    fileData.size > 100 -> {
                        // Sizes above 1024 bytes show whole kilobytes rounded down, e.g. 2047
                        // bytes gives "1 KB". Sizes from 101 to 1024 show the exact byte count.
                        val sizeText = if (fileData.size > 1024) "${fileData.size / 1024} KB" else "${fileData.size} bytes"
                        "$typeName: $sizeText (preview: ${
                            ByteUtils.toHexStringContinuous(fileData.sliceArray(0 until minOf(fileData.size, 16)))
                        }...)"
                    }
                    else -> "$typeName: ${fileData.size} bytes (${ByteUtils.toHexStringContinuous(fileData)})"
                }

                // The hex text is kept to one clipped line so that large payloads cannot stretch
                // the tree vertically.
                Text(
                    text = "\"$preview\"$comma",
                    color = textColor,
                    style = style,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            } else {
                // Without file bytes, the preview shows the UTF-8 encoding of stringValue, so one
                // non-ASCII character can count as several bytes, e.g. "é" is 2 bytes.
                val byteData = data.stringValue.toByteArray(Charsets.UTF_8)
                val hexPreview = ByteUtils.toHexStringContinuous(byteData)
                Text(
                    text = "Binary Data: ${byteData.size} bytes ($hexPreview)$comma",
                    color = textColor,
                    style = style,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}
