/*
 * Shows one switch row per debug setting. Each row's value is a remembered copy read once from
 * DebugStorage, flipped by its switch and written straight back, so the screen and the storage
 * agree after each tap.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Switch2
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.ComposeFragment

/**
 * The switches of [DebugStorage]: the support desk's development environment and the workout screens without a
 * display. Each takes effect the next time the screen that reads it opens.
 */
class DebugPreferencesFragment : ComposeFragment() {
    /**
     * The back-stack entry name under which MainActivity files this screen.
     */
    override val name = "DebugPreferencesFragment"

    @Composable
    override fun ComposeContent() {
        val context = requireContext()
        // Seeded only when this content first composes; a value changed elsewhere while the screen
        // is open is not picked up.
        var supportDev by remember { mutableStateOf(DebugStorage.getCustomerSupportDevEnvironment(context)) }
        var workoutSessions by remember { mutableStateOf(DebugStorage.getShowWorkoutSessions(context)) }
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TopBar(title = "Debug preferences", painter = painterResource(R.drawable.ic_chevron_left), onClick = { mainController.goBack() })
            PreferenceRow("Customer support dev environment", supportDev) {
                // Local state changes first so the switch moves on this recomposition; the write
                // to DebugStorage follows on the same tap.
                supportDev = it
                DebugStorage.setCustomerSupportDevEnvironment(context, it)
            }
            PreferenceRow("Show workout sessions", workoutSessions) {
                workoutSessions = it
                DebugStorage.setShowWorkoutSessions(context, it)
            }
        }
    }

    @Composable
    private fun PreferenceRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        // At least 48dp tall, with the title pushed to the start and the switch to the end.
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title)
            // The switch shows only the checked value it is given, so it moves only when the
            // callback updates the caller's state.
            Switch2(checked = checked, onCheckedChange = onCheckedChange)
        }
    }
}
