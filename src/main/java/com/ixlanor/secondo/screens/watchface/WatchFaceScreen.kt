/*
 * Draws the watch-face settings page as one stateless composable driven by
 * WatchFaceViewModel.UiState. Every tap leaves through a callback, and nothing here changes
 * uiState itself. A LazyColumn lists the group tabs and the faces of the selected group, with a
 * radio mark on the face stored for that group. Only when that stored face is Complications does
 * it add the two slot previews and the complications grouped by kind. All previews share one
 * remembered map: ComplicationLoader writes into it and ComplicationLottie reads from it under the
 * same id-and-slot key.
 */
package com.ixlanor.secondo.screens.watchface

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.watchface.vectors.watchfaces.watchFaceBigNumbers
import com.ixlanor.watch.provider.ComplicationId
import com.ixlanor.watch.provider.WatchfaceGroup
import com.ixlanor.watch.provider.WatchfaceId

/**
 * The watch-face screen: the kinds of face as tabs, the faces of the chosen kind with the one in use marked, and for
 * the complications face its two slots and the complications that can go in the chosen slot, each as its preview.
 */
@Composable
fun WatchFaceScreen(
    uiState: WatchFaceViewModel.UiState,
    tint: WatchFaceTint,
    onGroupSelected: (WatchfaceGroup) -> Unit,
    onWatchFaceSelected: (WatchfaceGroup, WatchfaceId) -> Unit,
    onSlotSelected: (ComplicationsView.Slot) -> Unit,
    onAppSelected: (ComplicationId) -> Unit,
    onBack: () -> Unit,
) {
    // Read once while the screen stays in composition, so a unit change made elsewhere during that
    // time is not picked up here.
    val tempUnit = remember { ProviderFactory.watch.fitness().profile.temperatureUnit }
    // Previews by "<id name>_<slot name>", as ComplicationLottie looks them up.
    val loaded = remember { mutableStateMapOf<String, LoadedComplication>() }
    val group = uiState.selectedGroup
    // With no active slot yet, TOP is treated as active. This choice sets both which slot gets the
    // border and which slot the candidate list is previewed in.
    val activeSlot = uiState.activeComplicationSlot ?: ComplicationsView.Slot.TOP

    // A local composable, so every preview shares tint, tempUnit and the loaded map. The loader
    // and the drawer get the same id and slot, for example id X in slot BOTTOM is stored and read
    // as "X_BOTTOM".
    @Composable
    fun Preview(id: ComplicationId, slot: ComplicationsView.Slot, modifier: Modifier) {
        ComplicationLoader(id, slot, tint, tempUnit) { loaded["${id.name}_${slot.name}"] = it }
        ComplicationLottie(id, loaded, modifier, slot)
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
        TopBar(painter = painterResource(R.drawable.ic_chevron_left), onClick = onBack, title = stringResource(R.string.settings))
        LazyColumn(Modifier.padding(horizontal = 32.dp)) {
            item { ScreenTitle(Modifier.padding(vertical = 16.dp), stringResource(R.string.watch_face)) }
            item {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // The tab equal to the selected group is drawn in the tint colour. Tapping any
                    // tab, including the selected one, calls onGroupSelected.
                    uiState.groups.forEach { tab ->
                        Text(
                            text = label(tab.name),
                            color = if (tab == group) tint.tint else MaterialTheme.colors.onBackground,
                            modifier = Modifier.clickable { onGroupSelected(tab) }.padding(8.dp),
                        )
                    }
                }
            }
            // orEmpty covers a group missing from supportedWatchFaces: no face rows are shown, but
            // the tabs stay.
            items(uiState.supportedWatchFaces[group].orEmpty()) { face ->
                Row(
                    Modifier.fillMaxWidth().clickable { onWatchFaceSelected(group, face) }.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only BigNumbers has a drawn thumbnail, built in the current tint. Every
                    // other face shows a 56 dp circle in the low-alpha tint.
                    if (face == WatchfaceId.BigNumbers) {
                        Image(watchFaceBigNumbers(tint), null, Modifier.size(56.dp))
                    } else {
                        Box(Modifier.size(56.dp).background(tint.tintAlphaLow, CircleShape))
                    }
                    Text(label(face.name), Modifier.weight(1f).padding(horizontal = 16.dp), MaterialTheme.colors.onBackground)
                    // The row and the radio button both call onWatchFaceSelected with the same
                    // pair. The mark follows the stored face for the group, not the last tap,
                    // until uiState changes.
                    RadioButton(selected = uiState.watchFacesByGroup[group] == face, onClick = { onWatchFaceSelected(group, face) })
                }
            }
            // Checked against the face stored for the selected group. If that group holds any
            // other face, the slot row and the complication list are left out entirely.
            if (uiState.watchFacesByGroup[group] == WatchfaceId.Complications) {
                item {
                    Row(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                        // entries gives TOP then BOTTOM, so the top slot is drawn on the left.
                        ComplicationsView.Slot.entries.forEach { slot ->
                            val id = if (slot == ComplicationsView.Slot.TOP) uiState.topComplication else uiState.bottomComplication
                            // Only the active slot gets a tint-coloured outline; the other slot's
                            // border is transparent.
                            Column(
                                Modifier.width(120.dp)
                                    .border(1.dp, if (slot == activeSlot) tint.tint else Color.Transparent)
                                    .clickable { onSlotSelected(slot) }
                                    .padding(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // Each slot previews its current complication in its own slot, so
                                // its key uses that slot's name.
                                Preview(id, slot, Modifier.fillMaxWidth())
                                Text(label(slot.name), color = MaterialTheme.colors.onBackground)
                            }
                        }
                    }
                }
                // filterValues drops kinds with no complications, so no heading appears without
                // rows. Each remaining kind adds one heading item, then one item per id.
                uiState.supportedComplications.filterValues { it.isNotEmpty() }.forEach { (complicationGroup, ids) ->
                    item { Text(label(complicationGroup.name), Modifier.padding(top = 16.dp), MaterialTheme.colors.onBackground, style = MaterialTheme.typography.h3) }
                    items(ids) { id ->
                        Row(
                            Modifier.fillMaxWidth().clickable { onAppSelected(id) }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Candidates are previewed in activeSlot. Switching slots therefore
                            // loads a second set of keys, for example the same id under both X_TOP
                            // and X_BOTTOM.
                            Preview(id, activeSlot, Modifier.width(90.dp))
                            Text(label(id.name), Modifier.padding(horizontal = 16.dp), MaterialTheme.colors.onBackground)
                        }
                    }
                }
            }
        }
    }
}

/** "HighLowTemperature" as "High low temperature", "TOP" as "Top". */
private fun label(name: String): String =
    name.replace(Regex("(?<=[a-z])(?=[A-Z])"), " ").lowercase().replaceFirstChar { it.uppercase() }
