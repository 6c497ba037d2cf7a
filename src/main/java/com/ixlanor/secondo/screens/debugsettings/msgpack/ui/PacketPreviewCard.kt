/*
 * Renders a card that previews a packet. It has a title row with a button that switches between
 * tree and hex display, then a divider, then a scrollable box. That box passes the packet state,
 * both id-to-name maps and the current mode to MessagePackTree. The display mode is local UI
 * state, so it resets when the card leaves composition and callers cannot set it.
 */
package com.ixlanor.secondo.screens.debugsettings.msgpack.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.ArgumentData
import com.ixlanor.secondo.screens.debugsettings.msgpack.model.PacketState
import com.ixlanor.secondo.screens.debugsettings.msgpack.util.MessagePackArgument.InputFormat
import com.ixlanor.secondo.screens.debugsettings.msgpack.util.MessagePackArgument.MessagePackFormat

@Composable
fun PacketPreviewCard(
    packetState: PacketState,
    commandMap: Map<Int, String>,
    fitnessMetricsMap: Map<Int, String>,
    modifier: Modifier = Modifier,
) {
    // Starts in TREE, and remember keeps the choice across recompositions; each change recomposes
    // both the button label and the tree below.
    var displayMode by remember { mutableStateOf(MessagePackDisplayMode.TREE) }
    Card(
        modifier = modifier.fillMaxWidth(),
        elevation = 4.dp,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Packet Preview",
                    style = MaterialTheme.typography.subtitle1,
                    color = MaterialTheme.colors.onSurface,
                )
                TextButton(
                    onClick = {
                        displayMode = when (displayMode) {
                            MessagePackDisplayMode.TREE -> MessagePackDisplayMode.HEX
                            MessagePackDisplayMode.HEX -> MessagePackDisplayMode.TREE
                        }
                    },
                ) {
                    Text(
                        text = when (displayMode) {
                            MessagePackDisplayMode.TREE -> "Show Hex"
                            MessagePackDisplayMode.HEX -> "Show Tree"
                        },
                        color = MaterialTheme.colors.primary,
                    )
                }
            }

            Divider()

            // Height stays between 80 and 200 dp and content scrolls, so a long packet does not
            // stretch the card; padding after verticalScroll sits inside the scrolled content.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 80.dp, max = 200.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(top = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Gets the same mode the button toggles, so its rendering follows each tap.
                MessagePackTree(
                    packetState = packetState,
                    commandMap = commandMap,
                    fitnessMetricsMap = fitnessMetricsMap,
                    mode = displayMode,
                )
            }
        }
    }
}

@Composable
@Preview
private fun PreviewPacketPreviewCard(provider: ComposeThemeProvider) = PreviewWithBackground(provider) {
    // The sample command steps_target matches key 72 in commandMap and carries one INT argument of
    // 10000 from a text field.
    PacketPreviewCard(
        packetState = PacketState(
            command = "steps_target",
            mode = BluetoothRelayerMode.WRITE,
            arguments = listOf(ArgumentData(MessagePackFormat.INT, InputFormat.TEXT_FIELD, "", 10000)),
        ),
        commandMap = mapOf(0 to "map_cmd", 72 to "steps_target"),
        fitnessMetricsMap = emptyMap(),
    )
}
