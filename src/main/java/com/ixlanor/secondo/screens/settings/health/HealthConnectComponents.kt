/*
 * Compose UI for the Health Connect settings, where one dispatcher picks a dialog or sheet body
 * for each bottom-sheet type and a row shows a provider's connection state.
 * HealthConnectSheetContent receives the sheet type and a HealthConnectUIState, and turns that
 * state's launch methods into button callbacks, while hiding and follow-up navigation arrive as
 * caller lambdas. Each dialog takes a coroutine scope from the composition and launches the
 * suspend hide callback in it, so click handlers return at once.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.demo.DisabledFunctionalityDialogContent
import com.ixlanor.secondo.widget.compose.GenericDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the six types that have their own branch in HealthConnectSheetContent; any other type
 * reaches its else branch and renders nothing.
 */
val HEALTH_CONNECT_SHEET_TYPES = setOf(
    BottomSheetType.HealthConnectDisconnect,
    BottomSheetType.HealthConnectUnavailable,
    BottomSheetType.HealthConnectUpdate,
    BottomSheetType.HealthConnectPermissions,
    BottomSheetType.HealthConnectConnectedToGoogleFit,
    BottomSheetType.HealthConnectDisabledInDemo,
)

/**
 * Renders exactly one body for sheetType; googleFitDisconnect defaults to null, in which case the
 * Google Fit sheet's button still closes through its own result but triggers no disconnect.
 */
@Composable
fun HealthConnectSheetContent(
    sheetType: BottomSheetType,
    healthConnectUIState: HealthConnectUIState,
    onHideSheet: () -> Unit,
    onShowDisconnectSheet: () -> Unit,
    googleFitDisconnect: ((CoroutineScope) -> Unit)? = null,
) {
    when (sheetType) {
        BottomSheetType.HealthConnectDisconnect -> {
            // Despite the sheet name, this button opens Health Connect settings, and the lambda's
            // result is whatever onLaunchHealthConnectSettings returns.
            ThirdPartyDisconnectSheet(
                title = stringResource(R.string.manage_permissions),
                text = stringResource(R.string.health_connect_disconnect_description),
                buttonText = stringResource(R.string.health_connect_open),
                onClickDisconnect = { healthConnectUIState.onLaunchHealthConnectSettings() },
                onCancel = onHideSheet,
            )
        }
        BottomSheetType.HealthConnectUnavailable -> HealthConnectUnavailableSheet(onHideSheet)
        BottomSheetType.HealthConnectUpdate -> HealthConnectUpdateSheet(
            { healthConnectUIState.onLaunchPlayStore() },
            onHideSheet,
        )
        // hasNoPermissions is the negation of isConnected, so a connected state gives the dialog a
        // disconnect option instead of cancel.
        BottomSheetType.HealthConnectPermissions -> HealthConnectPermissionsDialog(
            hasNoPermissions = !healthConnectUIState.isConnected(),
            onRequestPermissions = { healthConnectUIState.onLaunchHealthConnectSettings() },
            onHideSheet = onHideSheet,
            onShowDisconnectSheet = onShowDisconnectSheet,
        )
        BottomSheetType.HealthConnectConnectedToGoogleFit -> {
            // This scope is cancelled when this branch leaves composition, so coroutines
            // googleFitDisconnect starts in it stop if the sheet type changes.
            val coroutineScope = rememberCoroutineScope()
            // onClickDisconnect yields true on every click, whether or not googleFitDisconnect is
            // set.
            ThirdPartyDisconnectSheet(
                title = stringResource(R.string.disconnect_needed),
                text = stringResource(R.string.health_connect_connected_to_google_fit),
                onClickDisconnect = {
                    googleFitDisconnect?.invoke(coroutineScope)
                    true
                },
                onCancel = onHideSheet,
            )
        }
        BottomSheetType.HealthConnectDisabledInDemo -> {
            DisabledFunctionalityDialogContent(
                title = stringResource(R.string.health_connect),
                text = stringResource(R.string.demo_this_is_not_available_in_demo_mode),
                onDismiss = onHideSheet,
            )
        }
        else -> {
            // Do nothing
        }
    }
}

@Composable
fun HealthConnectPermissionsDialog(
    hasNoPermissions: Boolean,
    onRequestPermissions: () -> Unit,
    onHideSheet: suspend () -> Unit,
    onShowDisconnectSheet: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The primary button calls onRequestPermissions synchronously, then hides the sheet in a
    // launched coroutine.
    GenericDialog(
        title = stringResource(R.string.health_connect_go_to_permissions_settings_title),
        body = stringResource(R.string.health_connect_go_to_permissions_settings_body),
        btnPrimaryText = stringResource(R.string.health_connect_open),
        btnSecondaryText = stringResource(
            if (hasNoPermissions) {
                // Without permissions there is nothing to disconnect, so the secondary button only
                // cancels.
                R.string.settings_cancel
            } else {
                R.string.disconnect
            },
        ),
        onBtnPrimaryClick = {
            onRequestPermissions()
            scope.launch { onHideSheet() }
        },
        onBtnSecondaryClick = {
            scope.launch {
                // Hiding runs to completion first, so onShowDisconnectSheet is called only after
                // the current sheet has been dismissed.
                onHideSheet()
                // Example: hasNoPermissions false shows the disconnect label, and a tap hides this
                // dialog then opens the disconnect sheet; when true, the tap only hides.
                if (!hasNoPermissions) {
                    onShowDisconnectSheet()
                }
            }
        },
    )
}

@Composable
fun HealthConnectUnavailableSheet(onHideSheet: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    // A single-button notice; the OK tap launches onHideSheet and nothing else.
    GenericDialog(
        title = stringResource(R.string.unsupported),
        body = stringResource(R.string.health_connect_unsupported_description),
        btnPrimaryText = stringResource(R.string.general_ok),
        onBtnPrimaryClick = { scope.launch { onHideSheet() } },
    )
}

@Composable
fun HealthConnectUpdateSheet(
    onUpdate: suspend () -> Unit,
    onHideSheet: suspend () -> Unit,
) {
    val scope = rememberCoroutineScope()
    GenericDialog(
        title = stringResource(R.string.action_required),
        body = stringResource(R.string.health_connect_action_required_description),
        btnPrimaryText = stringResource(R.string.open_play_store),
        btnSecondaryText = stringResource(R.string.settings_cancel),
        onBtnPrimaryClick = { scope.launch { onUpdate() } },
        onBtnSecondaryClick = { scope.launch { onHideSheet() } },
    )
}

/**
 * Draws one tappable-looking provider row framed by dividers: icon, name, a status line, an
 * optional setup badge and a chevron.
 */
@Composable
fun HealthConnectSection(
    modifier: Modifier = Modifier,
    name: String,
    @DrawableRes icon: Int,
    isConnected: Boolean,
    isPartlyConnected: Boolean,
    showSetupBadge: Boolean,
) {
    Column(modifier = modifier) {
        Divider()
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = name,
                modifier = Modifier.size(24.dp),
            )
            // Both this column and the trailing row get weight 1f, so they split the width left
            // after the 24dp icon equally.
            Column(modifier = Modifier.padding(start = 16.dp).weight(1f)) {
                Text(
                    text = name,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.button,
                )

                // Partly connected is checked first and wins over connected; both flags true shows
                // partly_connected, both false shows watch_status_disc.
                val stringId = if (isPartlyConnected) {
                    R.string.partly_connected
                } else if (isConnected) {
                    R.string.connected
                } else {
                    R.string.watch_status_disc
                }
                Text(
                    text = stringResource(id = stringId),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.caption,
                )
            }
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The badge sits 24dp left of the chevron and appears only when showSetupBadge is
                // true; Arrangement.End keeps both pushed to the right edge.
                if (showSetupBadge) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_badge_setup),
                        contentDescription = name,
                        modifier = Modifier.padding(end = 24.dp).size(24.dp),
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = name,
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
                )
            }
        }
        Divider()
    }
}
