/*
 * Lists the phone's launchable apps, each with a switch, together with one switch for all of them
 * and a name search, and keeps the provider's important apps in step with the switches. On each
 * start it reads the saved important apps and the launcher activities off the main thread. It
 * builds one AppState per package, sorted by lower-cased name, and pushes an AppsUIState into a
 * state flow that the composable collects. A switch change calls the provider for each app whose
 * state differs and then rebuilds the state from the current list. A search only stores the query
 * and filters that list again.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.notification.NotificationProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.provider.ImportantApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Settings of the notifying apps: an app switched on is an important app, whose notifications reach the watch.
 */
class AppsNotificationsFragment : ComposeFragment() {
    /**
     * Read through the factory on each use rather than kept.
     */
    private val provider: NotificationProvider get() = ProviderFactory.notificationProvider
    private val state = MutableStateFlow(AppsUIState())
    /**
     * The last search text. An empty query matches every name, since contains of an empty string
     * is true.
     */
    private var query = ""

    override fun onStart() {
        super.onStart()
        // Runs on every start, so apps installed or removed while the screen was stopped show up
        // when the user returns.
        lifecycleScope.launch { load() }
    }

    /** The phone's launchable apps by name, each on when it is an important app. */
    private suspend fun load() {
        val pm = requireContext().packageManager
        val apps = withContext(ioDispatcher()) {
            // The saved important apps become a set of package names, so the check for each app
            // below is a set lookup.
            val important = provider.notificationDao.selectAllImportantApps().map { it.packageName }.toSet()
            // An app with several launcher activities appears once, with the label and icon of the
            // first of them.
            pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
                .distinctBy { it.activityInfo.packageName }
                .map { AppState(it.loadLabel(pm).toString(), it.activityInfo.packageName, it.loadIcon(pm), it.activityInfo.packageName in important) }
                .sortedBy { it.name.lowercase() }
        }
        show(apps)
    }

    private fun show(apps: List<AppState>) = state.update {
        // allEnabled needs at least one app, because all on an empty list gives true. The filter
        // uses the stored query, so query must be set before show runs.
        AppsUIState(apps.isNotEmpty() && apps.all { it.isSelected }, apps, apps.filter { it.name.contains(query, ignoreCase = true) })
    }

    private fun select(apps: List<AppState>, selected: Boolean) {
        // Only apps whose switch really changes reach the provider, so switching all on adds no
        // app that is already important.
        apps.filter { it.isSelected != selected }.forEach { app ->
            if (selected) provider.addImportantApp(ImportantApp(app.packageName, app.name), null) else provider.deleteImportantApp(ImportantApp(app.packageName, app.name))
        }
        // The local list is changed in place rather than reloaded. For example, turning off one of
        // three apps that are on leaves two on, and allEnabled false.
        show(state.value.apps.map { if (apps.any { a -> a.packageName == it.packageName }) it.copy(isSelected = selected) else it })
    }

    @Composable
    override fun ComposeContent() {
        val uiState by remember { state }.collectAsStateWithLifecycle()
        AppsNotificationsScreen(
            state = uiState,
            onBack = { mainController.goBack() },
            onSearch = {
                query = it
                show(state.value.apps)
            },
            onAllChanged = { select(state.value.apps, it) },
            onAppChanged = { app, selected -> select(listOf(app), selected) },
        )
    }
}
