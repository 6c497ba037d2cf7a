/*
 * Builds a MessagePack packet by hand and previews it: the command name, the READ or WRITE mode
 * and a growing list of text or integer arguments live as remembered Compose state, and every
 * recomposition wraps them in a PacketState for PacketPreviewCard. The command map and
 * fitness-metrics map are observed from the watch's commandCenter and given to the preview, empty
 * until the watch reports them.
 */
package com.ixlanor.secondo.screens.debugsettings.msgpack

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.ArgumentData
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.PacketState
import com.ixlanor.secondo.screens.debugsettings.msgpack.ui.BluetoothRelayerMode
import com.ixlanor.secondo.screens.debugsettings.msgpack.ui.PacketPreviewCard
import com.ixlanor.secondo.screens.debugsettings.msgpack.util.MessagePackArgument.InputFormat
import com.ixlanor.secondo.screens.debugsettings.msgpack.util.MessagePackArgument.MessagePackFormat
import com.ixlanor.watch.device.CommandCenter
import kotlinx.coroutines.flow.map

/**
 * A packet for the watch put together by hand: its command by name, read or write, and text or number arguments,
 * previewed as the watch gets it. Command and fitness-metric ids come from the maps that the connected watch gave.
 */
class MsgPackFragmentV1 : ComposeFragment() {
    override val name = "MsgPackFragmentV1"

    @Composable
    override fun ComposeContent() {
        // Remembered so the same commandCenter backs the flows below across recompositions.
        val commandCenter = remember { ProviderFactory.watch.watch.commandCenter }
        // The flow is remembered so collectAsState keeps one collection instead of restarting; a
        // null definition maps to an empty map, which is also the value before the first emission.
        val commandMap by remember { commandCenter.observeDefinition(CommandCenter.MAP_CMD).map { it.orEmpty() } }.collectAsState(emptyMap())
        // Same as above, for the definition named by FITNESS_METRICS_MAP.
        val fitnessMetricsMap by remember { commandCenter.observeDefinition(FITNESS_METRICS_MAP).map { it.orEmpty() } }.collectAsState(emptyMap())
        var command by remember { mutableStateOf("") }
        var mode by remember { mutableStateOf(BluetoothRelayerMode.WRITE) }
        var argument by remember { mutableStateOf("") }
        // This state lives only in this composition, so leaving the screen loses the packet.
        val arguments = remember { mutableStateListOf<ArgumentData>() }

        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TopBar(title = "MessagePack packet", painter = painterResource(R.drawable.ic_chevron_left), onClick = { mainController.goBack() })
            OutlinedTextField(value = command, onValueChange = { command = it }, label = { Text("Command") }, modifier = Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The current mode is a filled button that does nothing; each other mode is
                // outlined and selects itself.
                BluetoothRelayerMode.entries.forEach { entry ->
                    if (entry == mode) {
                        Button(onClick = {}) { Text(entry.name) }
                    } else {
                        OutlinedButton(onClick = { mode = entry }) { Text(entry.name) }
                    }
                }
            }
            OutlinedTextField(value = argument, onValueChange = { argument = it }, label = { Text("Argument") }, modifier = Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Adds the field's text as a STRING argument with intValue 0; the field keeps its
                // text, so the same value can be added again.
                OutlinedButton(onClick = { arguments += ArgumentData(MessagePackFormat.STRING, InputFormat.TEXT_FIELD, argument, 0) }) {
                    Text("Add text")
                }
                // Enabled only while the field parses as an Int, so toInt cannot throw: "12" adds
                // INT 12, while "1.5", "" or a number past Int range keep it disabled.
                OutlinedButton(
                    onClick = { arguments += ArgumentData(MessagePackFormat.INT, InputFormat.TEXT_FIELD, "", argument.toInt()) },
                    enabled = argument.toIntOrNull() != null,
                ) {
                    Text("Add number")
                }
                // Clears the arguments only; the command, mode and field stay.
                OutlinedButton(onClick = { arguments.clear() }) { Text("Clear") }
            }
            // toList copies the arguments, so the PacketState handed to the preview does not
            // change when the state list does.
            PacketPreviewCard(
                packetState = PacketState(command, mode, arguments.toList()),
                commandMap = commandMap,
                fitnessMetricsMap = fitnessMetricsMap,
            )
        }
    }

    private companion object {
        /**
         * Name of the watch definition that maps fitness metrics to ids, observed like
         * CommandCenter.MAP_CMD.
         */
        const val FITNESS_METRICS_MAP = "map_fitness_metrics"
    }
}
