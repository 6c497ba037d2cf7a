/*
 * Keeps three-colour themes for the watch display, saved in DebugStorage. The slot row chooses
 * which of the three picked colours a grid tap sets, and Add theme copies the three picks into
 * themes and saves the whole list. Tapping a saved theme sends its colours to the watch's io and
 * reports the outcome in statusMessage; the bin removes it and saves again. themes, picked,
 * pickingSlot and statusMessage are Compose state, so each change redraws the screen.
 */
package com.ixlanor.secondo.screens.debugsettings

import android.os.Bundle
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.image.Kolor
import kotlinx.coroutines.launch

/**
 * Watch themes to try on the watch's display: a theme is the background, primary and secondary colour the display
 * draws with (the colours a watch model gives it). The three are picked from 64 colours and the theme added; a tap
 * on a theme sends it to the connected watch. The themes are kept in [DebugStorage].
 */
class DebugWatchThemeFragment : ComposeFragment() {
    override val name = "DebugWatchThemeFragment"

    /** A theme of the watch's display. */
    data class WatchTheme(val background: Kolor, val primary: Kolor, val secondary: Kolor)

    /**
     * Collected once per fragment from what DebugWatchThemeFragmentColours yields into the
     * sequence. It must be declared before picked, which reads it during construction, and must
     * not be empty, since first() throws then. picked starts on the first, last and middle colour,
     * e.g. index 32 of 64.
     */
    private val colours: List<Kolor> = sequence { with(DebugWatchThemeFragmentColours()) { invoke() } }.toList()
    /**
     * Filled from storage in onCreate; every change is followed by a save of the whole list.
     */
    private val themes = mutableStateListOf<WatchTheme>()

    /** The colours picked for the next theme: background, primary, secondary; [pickingSlot] is the one a colour tap sets. */
    private val picked = mutableStateListOf(colours.first(), colours.last(), colours[colours.size / 2])
    /**
     * 0, 1 or 2, indexing picked and the three slot titles; starts on background.
     */
    private var pickingSlot by mutableIntStateOf(0)
    /**
     * Empty until a theme is tapped, which keeps the status line hidden.
     */
    private var statusMessage by mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded once per fragment instance, at a point where requireContext already has a
        // context.
        themes.addAll(DebugStorage.getWatchThemes(requireContext()))
    }

    private fun onThemeSelected(index: Int) {
        // The theme is read before the coroutine starts, so a deletion while it runs does not
        // change what is sent.
        val theme = themes[index]
        lifecycleScope.launch {
            // io is looked up at tap time; when it is null only the message changes.
            val io = ProviderFactory.watch.io
            statusMessage = if (io == null) {
                "No watch connected"
            } else {
                // The colours go as ARGB ints in the order background, primary, secondary; the
                // success message is set only after this call returns.
                io.writeSkuColors(theme.background.argb, theme.primary.argb, theme.secondary.argb)
                "Theme ${index + 1} sent to the watch"
            }
        }
    }

    private fun onThemeDeleted(index: Int) {
        // Later themes shift up one index, so their Theme n labels renumber.
        themes.removeAt(index)
        DebugStorage.setWatchThemes(requireContext(), themes)
    }

    private fun addTheme() {
        // Copies the current three picks, so changing a slot afterwards does not alter the added
        // theme; an identical theme can be added again.
        themes.add(WatchTheme(picked[0], picked[1], picked[2]))
        DebugStorage.setWatchThemes(requireContext(), themes)
    }

    @Composable
    override fun ComposeContent() {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TopBar(title = "Watch themes", painter = painterResource(R.drawable.ic_chevron_left), onClick = { mainController.goBack() })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // slot is the index into picked: 0 background, 1 primary, 2 secondary; tapping the
                // column makes it the slot a colour tap sets.
                listOf("Background", "Primary", "Secondary").forEachIndexed { slot, title ->
                    Column(
                        modifier = Modifier.weight(1f).clickable { pickingSlot = slot },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Swatch(picked[slot], selected = slot == pickingSlot)
                        Text(title, style = MaterialTheme.typography.caption)
                    }
                }
            }
            // The 64 colours in rows of eight; a tap sets the colour of the slot being picked.
            colours.chunked(8).forEach { row ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // A swatch is marked when it equals the colour in the slot being picked, so
                    // switching slots moves the mark.
                    row.forEach { colour ->
                        Swatch(colour, selected = colour == picked[pickingSlot], modifier = Modifier.clickable { picked[pickingSlot] = colour })
                    }
                }
            }
            Button(onClick = { addTheme() }, modifier = Modifier.fillMaxWidth()) {
                Text("Add theme")
            }
            if (statusMessage.isNotEmpty()) {
                Text(statusMessage, style = MaterialTheme.typography.body2)
            }
            // Weighted to the height left over, so only the theme list scrolls while the picker
            // stays in view.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Rows go by position, and the index handed to the callbacks is the position in
                // themes.
                itemsIndexed(themes) { index, theme ->
                    ThemeRow(index, theme, ::onThemeSelected, ::onThemeDeleted)
                }
            }
        }
    }

    /** Theme [index] with its three colours; a tap on the row selects it, the bin deletes it. */
    @Composable
    fun ThemeRow(index: Int, theme: WatchTheme, onSelected: (Int) -> Unit, onDeleted: (Int) -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable { onSelected(index) }.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Theme ${index + 1}", modifier = Modifier.weight(1f))
            Swatch(theme.background)
            Swatch(theme.primary)
            Swatch(theme.secondary)
            IconButton(onClick = { onDeleted(index) }) {
                Icon(Icons.Filled.Delete, "Delete theme ${index + 1}")
            }
        }
    }

    @Composable
    private fun Swatch(colour: Kolor, selected: Boolean = false, modifier: Modifier = Modifier) {
        // A 28 dp square of the colour, outlined 2 dp in the theme's primary colour when selected
        // and 1 dp gray otherwise.
        Box(
            modifier = modifier
                .size(28.dp)
                .background(Color(colour.argb))
                .border(if (selected) 2.dp else 1.dp, if (selected) MaterialTheme.colors.primary else Color.Gray),
        )
    }
}
