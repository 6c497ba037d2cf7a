/*
 * Draws the apps screen from an AppsUIState and hands every change back through callbacks; the
 * only state it holds is whether search is open. While searching, a search field takes the place
 * of the top bar, and leaving search sends an empty query so the list is whole again. The list
 * starts with a header that hides during search, then the all-apps row bound to allEnabled, then
 * one row for each filtered app, keyed by package name.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.ixlanor.commonui.SimpleSearchField
import com.ixlanor.commonui.Switch2
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R

/**
 * The apps whose notifications reach the watch: every app of the phone with a switch, one switch for all of them,
 * and a search that narrows the list by name (the header hides while searching).
 */
@Composable
fun AppsNotificationsScreen(
    state: AppsUIState,
    onBack: () -> Unit,
    onSearch: (String) -> Unit,
    onAllChanged: (Boolean) -> Unit,
    onAppChanged: (AppState, Boolean) -> Unit,
) {
    // Kept in this composable, so search mode is lost when it leaves composition, while the query
    // itself lives in the caller.
    var searching by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
        if (searching) {
            // Each change of text goes straight to onSearch, and clearing the text sends an empty
            // query, which shows every app.
            SimpleSearchField(
                onQueryChanged = onSearch,
                onClear = { onSearch("") },
                placeHolderText = stringResource(R.string.general_search),
                leadingIcon = {
                    IconButton(onClick = {
                        searching = false
                        onSearch("")
                    }, content = `ComposableSingletons$AppsNotificationsFragmentKt`.`lambda$1798683121`)
                },
            )
        } else {
            // The search button sits at the end of the top bar. Tapping it only switches mode; the
            // query is unchanged until something is typed.
            TopBar(painter = painterResource(R.drawable.ic_chevron_left), onClick = onBack, title = stringResource(R.string.filter_notifications)) {
                IconButton(
                    onClick = { searching = true },
                    modifier = Modifier.align(Alignment.CenterEnd),
                    content = `ComposableSingletons$AppsNotificationsFragmentKt`.`lambda$1649710385`,
                )
            }
        }
        // Everything below the top bar or search field scrolls as one lazy list.
        LazyColumn(Modifier.padding(horizontal = 32.dp)) {
            item {
                // The header slides out while searching, so filtered results start right under the
                // search field.
                AnimatedVisibility(!searching, content = `ComposableSingletons$AppsNotificationsFragmentKt`.`lambda$-825329222`)
            }
            item {
                // The all row has an empty icon slot, so its name lines up with the app names.
                AppRow(stringResource(R.string.notifications_all_apps), state.allEnabled, onAllChanged) {}
            }
            // Keys by package name keep each row tied to its app as the filter adds and removes
            // rows; the fragment's distinctBy makes them unique.
            items(state.filteredApps, key = { it.packageName }) { app ->
                AppRow(app.name, app.isSelected, { onAppChanged(app, it) }) {
                    // The drawable is turned into a bitmap each time the row composes.
                    Image(app.icon.toBitmap().asImageBitmap(), null, Modifier.size(32.dp))
                }
            }
        }
    }
}

/**
 * A row of the list. A tap anywhere on it sends the opposite of checked, the same value the switch
 * itself would send.
 */
@Composable
private fun AppRow(name: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, icon: @Composable () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon sits in a fixed 32 dp box, so the text starts at the same place in rows with
        // and without an icon.
        Box(Modifier.size(32.dp)) { icon() }
        Text(name, Modifier.weight(1f).padding(horizontal = 16.dp), MaterialTheme.colors.onBackground, style = MaterialTheme.typography.body1)
        Switch2(checked = checked, onCheckedChange = onCheckedChange)
    }
}
