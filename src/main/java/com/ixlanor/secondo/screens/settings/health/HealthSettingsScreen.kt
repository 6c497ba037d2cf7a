/*
 * Builds the health settings screen and the small state holders it uses. The remember functions
 * build the holders during composition: Health Connect's status, together with a count of the
 * granted permissions; Strava's connection; and a Google Fit holder that always reports a
 * disconnect as done. HealthSettingsScreen collects the view model's flows and draws the goal,
 * bedtime, workout notification and connection rows. Inside a modal sheet layout it shows
 * whichever sheet openSheet names. The caller owns sheetState and openSheet. Row taps go back
 * through openBottomSheet, and sheets close by hiding sheetState in a coroutine.
 */
package com.ixlanor.secondo.screens.settings.health

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.googlefit.GoogleFitUiState
import com.ixlanor.secondo.provider.healthconnect.HealthConnectProvider
import com.ixlanor.secondo.provider.healthconnect.HealthConnectStatus
import com.ixlanor.secondo.provider.healthconnect.HealthConnectStorage
import com.ixlanor.secondo.utils.CustomActivityResult
import com.ixlanor.secondo.utils.animations.blinkHighlight
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.whiteSpaceBackgroundCard
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.HealthSettingsViewModel
import com.ixlanor.watch.account.strava.StravaClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The sheets the health settings open over themselves. */
enum class BottomSheetType {
    /**
     * The three goal types open a GoalSheet, StravaDisconnect opens ThirdPartyDisconnectSheet, and
     * every other type goes to HealthConnectSheetContent.
     */
    Walk,
    Stand,
    Exercise,
    StravaDisconnect,
    HealthConnectDisconnect,
    HealthConnectUnavailable,
    HealthConnectUpdate,
    HealthConnectPermissions,
    HealthConnectConnectedToGoogleFit,
    HealthConnectDisabledInDemo,
}

/**
 * Google Fit, of which only leftovers are here: there is no Google Fit client, so it is never connected and there is
 * nothing to disconnect.
 */
class GoogleFitUIState(val uiState: GoogleFitUiState) {
    /**
     * Always true, so a caller that hides its sheet on success always hides it.
     */
    suspend fun onDisconnect(): Boolean = true
}

/** Health Connect as the settings show it: its [status], and whether only some of its permissions are granted. */
class HealthConnectUIState(
    private val provider: HealthConnectProvider,
    private val launcher: CustomActivityResult<Intent, ActivityResult>,
    private val scope: CoroutineScope,
    private val openBottomSheet: (BottomSheetType) -> Unit,
    val status: HealthConnectStatus,
    val isPartlyConnected: Boolean,
) {
    /**
     * Partly granted permissions still count as connected here; isPartlyConnected tells them
     * apart.
     */
    fun isConnected(): Boolean = status == HealthConnectStatus.Connected

    /** Asks for the permissions, or opens the sheet of what stands in the way, or of the granted permissions. */
    fun onClick() = when (status) {
        HealthConnectStatus.Unavailable -> openBottomSheet(BottomSheetType.HealthConnectUnavailable)
        HealthConnectStatus.UpdateRequired -> openBottomSheet(BottomSheetType.HealthConnectUpdate)
        HealthConnectStatus.Connected -> openBottomSheet(BottomSheetType.HealthConnectPermissions)
        // Disconnected starts the permission request. When it comes back, the provider refreshes
        // its state, which returns as a new status through the flow.
        HealthConnectStatus.Disconnected -> provider.connect(launcher) { scope.launch { provider.updateUiState() } }
    }

    /** Opens Health Connect's settings; the status is read again when the user comes back. */
    fun onLaunchHealthConnectSettings(): Boolean {
        // The status is refreshed in the holder's scope when the launcher reports back. The method
        // returns true whatever the launch does.
        provider.launchHealthConnectSettings(launcher) { scope.launch { provider.updateUiState() } }
        return true
    }

    /**
     * Used for the Unavailable and UpdateRequired cases, where the app has to be installed or
     * updated first.
     */
    fun onLaunchPlayStore() = provider.launchPlayStore()
}

/** The Strava account as the settings show it. */
class StravaUIState(private val client: StravaClient, val isConnected: Boolean) {
    /**
     * Opens the client's sign-in; isConnected changes only when the client's flow emits.
     */
    fun onConnect() = client.authenticate()

    /**
     * Gives back what the client's disconnect reports; ThirdPartyDisconnectSheet closes only on
     * true.
     */
    suspend fun onDisconnect(): Boolean = client.disconnect()
}

/**
 * Builds the holder once per composition, from a fresh GoogleFitUiState; the arguments are not
 * read.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun rememberGoogleFitUIState(
    launcher: CustomActivityResult<Intent, ActivityResult>,
    openBottomSheet: (BottomSheetType) -> Unit,
): GoogleFitUIState = remember { GoogleFitUIState(GoogleFitUiState()) }

@Composable
fun rememberHealthConnectUIState(
    launcher: CustomActivityResult<Intent, ActivityResult>,
    openBottomSheet: (BottomSheetType) -> Unit,
): HealthConnectUIState {
    // Health Connect comes from the factory, so every screen shares one provider and its status
    // flow.
    val provider = ProviderFactory.healthConnectProvider
    val scope = rememberCoroutineScope()
    // Collected with the lifecycle, so the holder is rebuilt each time the provider's status
    // changes while the screen is started.
    val status by provider.status.collectAsStateWithLifecycle()
    var partly by remember { mutableStateOf(false) }
    // The permissions are counted again each time the status changes. The count is a suspend call,
    // so it runs in the effect's coroutine.
    LaunchedEffect(status) {
        val (granted, total) = provider.healthConnectPermissions.getPermissionCounts()
        // Partly means some but not all. With 6 permissions, 1 to 5 granted gives true, while 0 or
        // 6 gives false; with a total of 0 the range is empty, which gives false.
        partly = granted in 1 until total
    }
    // A new holder on each recomposition, with the latest status and partly value. Until the first
    // count finishes, partly is false.
    return HealthConnectUIState(provider, launcher, scope, openBottomSheet, status, partly)
}

@Suppress("UNUSED_PARAMETER")
@Composable
fun rememberStravaUIState(openBottomSheet: (BottomSheetType) -> Unit): StravaUIState {
    val client = ProviderFactory.stravaClient
    // The client's connection is collected with the lifecycle, so the Strava row follows sign-in
    // and sign-out.
    val connected by client.isConnected.collectAsStateWithLifecycle()
    return StravaUIState(client, connected)
}

/** The inside margin of the health settings' cards. */
fun Modifier.cardPadding(): Modifier = padding(horizontal = whiteSpaceBackgroundCard + 16.dp, vertical = whiteSpaceBackgroundCard + 8.dp)

/** A section's title; dimmed when what the section holds is not [enabled] on the watch. */
@Composable
fun SectionTitle(modifier: Modifier = Modifier, text: String, enabled: Boolean = true) {
    // Dimming is done with alpha 0.5 only; the title keeps its size and place.
    CapsText(
        text = text,
        modifier = modifier.padding(top = 24.dp, bottom = 8.dp).alpha(if (enabled) 1f else 0.5f),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.caption,
    )
}

/** Asks whether to disconnect a service; [onClickDisconnect] closes the sheet when it gives true. */
@Composable
fun ThirdPartyDisconnectSheet(
    title: String,
    text: String,
    buttonText: String = stringResource(R.string.disconnect),
    onClickDisconnect: suspend () -> Boolean,
    onCancel: () -> Unit,
) {
    // Scope for the disconnect, tied to the sheet, so leaving the sheet cancels a running
    // disconnect.
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, style = MaterialTheme.typography.h2, color = MaterialTheme.colors.onBackground)
        Spacer(Modifier.height(16.dp))
        Text(text, style = MaterialTheme.typography.body1, color = MaterialTheme.colors.onBackground)
        Spacer(Modifier.height(24.dp))
        // When the disconnect gives false, the sheet stays open and the user can try again or
        // cancel.
        ButtonOutlined(onClick = { if (onClickDisconnect()) onCancel() }) { Text(buttonText) }
        Spacer(Modifier.height(8.dp))
        ButtonBorderless(text = stringResource(R.string.settings_cancel), onClick = onCancel)
    }
}

/** Hides [sheetState] in [hideSheetScope]. */
fun hideSheet(hideSheetScope: CoroutineScope, sheetState: ModalBottomSheetState) {
    // The hide runs in a new coroutine of the scope, so this function returns before the sheet is
    // hidden.
    hideSheetScope.launch { hideModalSheet(sheetState) }
}

/**
 * The health settings: the daily goals, the bedtime, the watch's workout notifications and the services the data goes
 * to (Health Connect, Strava), each in a sheet of [openSheet] where it needs one. Nothing changes on the watch while it
 * is not [interactive]; with [showLastInstallAnimation] the Health Connect row blinks once.
 */
@OptIn(ExperimentalMaterialApi::class)
@Suppress("LongParameterList")
@Composable
fun HealthSettingsScreen(
    viewmodel: HealthSettingsViewModel,
    interactive: Boolean,
    sheetState: ModalBottomSheetState,
    googlefit: GoogleFitUIState,
    healthConnect: HealthConnectUIState,
    strava: StravaUIState,
    openBottomSheet: (BottomSheetType) -> Unit,
    onBack: () -> Unit,
    onEditTime: () -> Unit,
    openSheet: BottomSheetType,
    showLastInstallAnimation: Boolean,
) {
    // The screen's scope, used both for the view model's setters and to hide the sheet.
    val scope = rememberCoroutineScope()
    // Until goalsFlow emits, the view model's current goals are shown.
    val goals by viewmodel.goalsFlow.collectAsStateWithLifecycle(viewmodel.goals)
    val bedtime by viewmodel.bedtime.collectAsStateWithLifecycle()
    // The workout switches show off until their flows emit.
    val paceAlert by viewmodel.paceAlertEnabled.collectAsStateWithLifecycle(false)
    val autodetect by viewmodel.autodetectEnabled.collectAsStateWithLifecycle(false)
    val dismissed by viewmodel.autodetectDismissed.collectAsStateWithLifecycle(false)
    // Asks for the bedtime once each time the screen enters composition; the bedtime flow then
    // shows it.
    LaunchedEffect(Unit) { viewmodel.getBedTime() }
    // One hide action, shared by the Strava sheet and the Health Connect sheets.
    val hide: () -> Unit = { hideSheet(scope, sheetState) }

    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            when (openSheet) {
                // Each goal sheet hands the picked value to goalSheetConfirm, with how to hide the
                // sheet and which goal to update. The three goal cases differ only in their
                // options and update function.
                BottomSheetType.Walk -> GoalSheet(HealthGoalsViewModel.steps) { goal -> goalSheetConfirm({ sheetState.hide() }, { updateWalkGoal(viewmodel, it) }, goal) }
                BottomSheetType.Stand -> GoalSheet(HealthGoalsViewModel.stand) { goal -> goalSheetConfirm({ sheetState.hide() }, { updateStandGoal(viewmodel, it) }, goal) }
                BottomSheetType.Exercise -> GoalSheet(HealthGoalsViewModel.exercise) { goal -> goalSheetConfirm({ sheetState.hide() }, { updateExerciseGoal(viewmodel, it) }, goal) }
                BottomSheetType.StravaDisconnect -> ThirdPartyDisconnectSheet(
                    title = stringResource(R.string.strava),
                    text = stringResource(R.string.strava_disconnect_description),
                    onClickDisconnect = { stravaDisconnect(strava) },
                    onCancel = hide,
                )
                else -> HealthConnectSheetContent(
                    sheetType = openSheet,
                    healthConnectUIState = healthConnect,
                    onHideSheet = hide,
                    onShowDisconnectSheet = { openBottomSheet(BottomSheetType.HealthConnectDisconnect) },
                    googleFitDisconnect = { sheetScope -> sheetScope.launch { if (googlefit.onDisconnect()) sheetState.hide() } },
                )
            }
            // A sheet's content must not be empty.
            Spacer(Modifier.height(1.dp))
        },
    ) {
        // The whole page scrolls as a single column; the sheet layout stays on top of it.
        Column(Modifier.background(MaterialTheme.colors.surface).verticalScroll(rememberScrollState())) {
            TopBar(painter = painterResource(R.drawable.ic_chevron_left), onClick = onBack, title = stringResource(R.string.health))

            SectionTitle(Modifier.padding(horizontal = HealthSettings.paddingSectionTitle), stringResource(R.string.daily_goals))
            SettingsCard {
                // When the watch is not interactive, the goal rows are dimmed and do not respond
                // to taps, so no goal sheet opens.
                SettingRow(stringResource(R.string.workout_type_walk), goals.steps.toString(), interactive) { openBottomSheet(BottomSheetType.Walk) }
                SettingRow(stringResource(R.string.dashboard_stand), goals.stand.toString(), interactive) { openBottomSheet(BottomSheetType.Stand) }
                SettingRow(stringResource(R.string.dashboard_exercise), goals.exercise.toString(), interactive) { openBottomSheet(BottomSheetType.Exercise) }
            }

            SectionTitle(Modifier.padding(horizontal = HealthSettings.paddingSectionTitle), stringResource(R.string.sleep))
            SettingsCard {
                // The bedtime row always responds to taps. A bedtime of 7:05 shows as 07:05, and
                // an unknown bedtime shows an empty value.
                SettingRow(stringResource(R.string.health_settings_bedtime), bedtime?.let { "%02d:%02d".format(it.hour, it.minute) } ?: "", true, onEditTime)
            }

            // The switches and their availability both follow interactive. Each change goes to the
            // view model in the screen's scope.
            WorkoutNotifications(
                modifier = Modifier.padding(horizontal = HealthSettings.paddingEdge),
                enabled = interactive,
                paceAlertOn = paceAlert,
                onPaceAlertChanged = { scope.launch { viewmodel.setPaceAlert(it) } },
                autodetectOn = autodetect,
                onAutodetectEnabledChanged = { scope.launch { viewmodel.setAutodetectEnabled(it) } },
                dismissDayOn = dismissed,
                onAutodetectDismissedChanged = { scope.launch { viewmodel.setAutodetectDismissed(it) } },
                paceAlertAvailable = interactive,
                autodetectAvailable = interactive,
            )

            Spacer(Modifier.height(24.dp))
            // A tap goes to HealthConnectUIState.onClick, which opens a sheet or asks for
            // permissions depending on the status. Blinking runs only when
            // showLastInstallAnimation is set.
            HealthConnectSection(
                modifier = Modifier.clickable { healthConnect.onClick() }.blinkHighlight(showLastInstallAnimation),
                name = stringResource(R.string.health_connect),
                icon = R.drawable.ic_health_connect,
                isConnected = healthConnect.isConnected(),
                isPartlyConnected = healthConnect.isPartlyConnected,
                showSetupBadge = HealthConnectStorage.showButtonSetupBadge,
            )
            // Strava uses the same section. When connected it opens the disconnect sheet;
            // otherwise it starts the client's sign-in. It never shows partly connected or a setup
            // badge.
            HealthConnectSection(
                modifier = Modifier.clickable { if (strava.isConnected) openBottomSheet(BottomSheetType.StravaDisconnect) else strava.onConnect() },
                name = stringResource(R.string.strava),
                icon = R.drawable.ic_strava,
                isConnected = strava.isConnected,
                isPartlyConnected = false,
                showSetupBadge = false,
            )
            // Space at the end so the last row can scroll clear of the screen's bottom edge.
            Spacer(Modifier.height(56.dp))
        }
    }
}

/**
 * Wraps rows in the nine-patch card: the edge padding is outside it and cardPadding inside it.
 */
@Composable
private fun SettingsCard(content: @Composable () -> Unit) {
    BackgroundCardNinePatchBox(Modifier.padding(horizontal = HealthSettings.paddingEdge), backgroundDrawableId = R.drawable.app_dropped) {
        Column(Modifier.cardPadding()) { content() }
    }
}

@Composable
private fun SettingRow(title: String, value: String, enabled: Boolean, onClick: () -> Unit) {
    // When enabled is false the row does not respond to taps, as well as being dimmed.
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 12.dp).alpha(if (enabled) 1f else 0.5f),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CapsText(text = title, color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.button)
        Text(text = value, color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.body1)
    }
}

/** The goals to pick from; [onConfirm] takes the chosen one. */
@Composable
private fun GoalSheet(options: List<Int>, onConfirm: suspend (Int) -> Unit) {
    // The confirm call suspends, so each tap launches it in this sheet's scope; a second tap made
    // while one is running starts another.
    val scope = rememberCoroutineScope()
    // A fixed height of 320 dp, so a long list of options scrolls inside the sheet.
    LazyColumn(Modifier.fillMaxWidth().height(320.dp)) {
        items(options) { goal ->
            Text(
                text = goal.toString(),
                modifier = Modifier.fillMaxWidth().clickable { scope.launch { onConfirm(goal) } }.padding(horizontal = 32.dp, vertical = 12.dp),
                style = MaterialTheme.typography.h3,
                color = MaterialTheme.colors.onBackground,
            )
        }
    }
}
