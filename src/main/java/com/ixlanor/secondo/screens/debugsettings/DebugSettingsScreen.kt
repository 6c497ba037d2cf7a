/*
 * Lists the debug menu: DebugClick names each entry and its row title, and DebugSettingsScreen
 * draws one tappable row per entry in a scrolling column, handing the tapped entry to onClick and
 * the back chevron to onBack.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R

/** What the debug menu opens, with the title of its row. */
enum class DebugClick(val title: String) {
    /**
     * Entries are shown in declaration order, so moving one here moves its row in the menu.
     */
    Preferences("Preferences"),
    PrivacyPolicy("Privacy policy"),
    WhatsNewBadges("What's new badges"),
    IdentityIdChanges("Identity id changes"),
    Cobranding("Co-branding image"),
    MessagePack("MessagePack packet"),
    WatchTheme("Watch themes"),
    ElevationChart("Elevation chart"),
    Notifications("Notifications"),
}

/** The debug menu: a row for each [DebugClick], which goes to [onClick]. */
@Composable
fun DebugSettingsScreen(onClick: (DebugClick) -> Unit, onBack: () -> Unit) {
    // The whole column scrolls, the top bar included.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        TopBar(title = "Debug", painter = painterResource(R.drawable.ic_chevron_left), onClick = onBack)
        // Iterating entries means a new DebugClick gets its row without any change here.
        DebugClick.entries.forEach { click ->
            Text(
                text = click.title,
                modifier = Modifier.fillMaxWidth().clickable { onClick(click) }.padding(horizontal = 16.dp, vertical = 14.dp),
            )
            // Drawn after every row, the last one included.
            Divider()
        }
    }
}
