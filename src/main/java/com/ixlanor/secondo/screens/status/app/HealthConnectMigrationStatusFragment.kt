/*
 * Puts a Compose highlight card inside a fragment. The card shows the health-connect migration
 * title and description with a disconnect button. A press marks the migration dialog as shown in
 * HealthConnectStorage. It then uses mainController, inherited from BaseStatusFragment, to move to
 * one of two screens, chosen by a debug setting and the watch type.
 */
package com.ixlanor.secondo.screens.status.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.healthconnect.HealthConnectStorage
import com.ixlanor.secondo.screens.activity.ActivityFragment
import com.ixlanor.secondo.screens.debugsettings.DebugStorage
import com.ixlanor.secondo.screens.settings.health.HealthSettings
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.components.StatusHighlightCard
import com.ixlanor.secondo.widget.compose.BrandTheme

class HealthConnectMigrationStatusFragment : BaseStatusFragment() {
    /**
     * Instead of inflating a layout, this returns a ComposeView, so the whole view tree of the
     * fragment is the Compose content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                BrandTheme {
                    // The card's text comes from string resources, and only the button has
                    // behaviour.
                    StatusHighlightCard(
                        title = stringResource(R.string.health_connect_migration_dialog_title),
                        body = stringResource(R.string.health_connect_migration_dialog_description),
                        btnText = stringResource(R.string.disconnect),
                        onBtnClick = {
                        HealthConnectStorage.shownMigrationDialog = true
                        // ActivityFragment opens only when the workout-sessions debug option is
                        // off and the watch has no display. Otherwise HealthSettings opens.
                        if (!DebugStorage.getShowWorkoutSessions(requireContext()) && !ProviderFactory.watch.watch.watchType.hasDisplay) {
                            mainController.gotoNextFragment(ActivityFragment.newInstance(false, null, true))
                        } else {
                            mainController.gotoNextFragment(HealthSettings.newInstance(true))
                        }
                    })
                }
            }
        }
    }
}
