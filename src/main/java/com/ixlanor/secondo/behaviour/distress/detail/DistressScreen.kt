/*
 * Builds the distress-behaviour detail screen in Compose: a scrollable page showing the
 * safety-contact status and the press patterns, inside a modal bottom sheet that hosts the invite
 * flow. DistressScreen collects the view model's state and the watch's quick-action flow. It opens
 * or hides the sheet as the DistressState changes, and it hands plain values and callbacks down to
 * DistressContainer. DistressContainer picks what to draw from uiInProgress and the state. The
 * sheet's content follows the activeDialog variable, which is set both by the state effect and by
 * the start-invite callback. Location permission is read when the screen is first composed and is
 * then updated only through the permission launcher's result.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.launch

/**
 * Draws the page only from its arguments and sends every user action out through one of the five
 * callbacks, so the caller owns every change to the distress state and the quick-action
 * assignment.
 */
@Composable
private fun DistressContainer(
    isPascal: Boolean,
    isQuickAction: Boolean,
    slot: Slot,
    title: String,
    iconResourceId: Int,
    animationPath: String,
    observerFirstLetter: String,
    observerName: String,
    state: DistressModelState,
    onAddQuickAction: () -> Unit,
    onRemoveQuickAction: () -> Unit,
    onStartInvite: () -> Unit,
    onCancelInvite: () -> Unit,
    onRemoveContact: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(
            painter = painterResource(iconResourceId),
            title = title,
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.wmh_invite_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onBackground,
        )
        Spacer(Modifier.height(64.dp))
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // While uiInProgress is true the spinner replaces the whole contact section, whatever
            // DistressState is current.
            if (state.uiInProgress) {
                CircularProgressIndicator(modifier = Modifier.Companion.size(48.dp).align(Alignment.Companion.CenterHorizontally), color = LocalAppColorHighlight.current)
            } else {
                // HAS_SAFETY_CONTACT shows the contact row and a remove button, and
                // WAITING_FOR_REPLY shows the waiting text with a cancel button. Every other
                // state, WAITING_FOR_CONTACT included, falls through to the choose-contact button.
                if (state.state == DistressState.HAS_SAFETY_CONTACT) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Round grey avatar that shows only the observer's first letter in white,
                        // centred in a 40 dp circle.
                        Box(modifier = Modifier.size(40.dp).background(Color.LightGray, CircleShape), contentAlignment = Alignment.Center) {
                            Text(text = observerFirstLetter, style = MaterialTheme.typography.subtitle1, color = Color.White)
                        }
                        Spacer(Modifier.width(8.dp))
                        Column(horizontalAlignment = Alignment.Start) {
                            Text(text = observerName, style = MaterialTheme.typography.body1)
                            Text(text = stringResource(R.string.distress_state_idle_subline), style = MaterialTheme.typography.body1)
                        }
                    }
                    Spacer(Modifier.height(24.dp))
                    ButtonOutlined(
                        onClick = onRemoveContact,
                    ) { Text(text = stringResource(R.string.wmh_remove_safety_contact)) }
                } else {
                    if (state.state == DistressState.WAITING_FOR_REPLY) {
                        Text(text = stringResource(R.string.distress_wait_for_reply), style = MaterialTheme.typography.h2)
                        Spacer(Modifier.height(24.dp))
                        ButtonOutlined(
                            onClick = onCancelInvite,
                        ) { Text(text = stringResource(R.string.generic_cancel)) }
                    } else {
                        Spacer(Modifier.height(24.dp))
                        ButtonOutlined(onClick = onStartInvite) { Text(stringResource(R.string.wmh_choose_safety_contact)) }
                    }
                }
            }
        }

        Spacer(Modifier.height(8.dp))

        // On Pascal watches the quick-action container with assign and unassign callbacks wraps
        // the long-press pattern layout. Otherwise the hybrid container plays the slot-specific
        // Lottie animation above the short-pattern card.
        if (isPascal) {
            QuickActionPascalContainer(
                isAssigned = isQuickAction,
                title = title,
                onAssignClicked = onAddQuickAction,
                onUnAssignClicked = onRemoveQuickAction,
            ) {
                DistressMorseBody(isLong = true, slot = slot)
            }
        } else {
            QuickActionHybridContainer(
                animations = mutableListOf(LottieAnimationData(animationPath, stringResource(R.string.distress_animation_description))),
            ) {
                DistressMorseContainer(slot = slot)
            }
        }
    }
}

/**
 * With isLong true the header hides the pusher and the second row shows "..". With isLong false
 * the pusher stays and the row shows "-". The first row is always a single ".".
 */
@Composable
private fun DistressMorseBody(isLong: Boolean, slot: Slot) {
    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MorseHeader(hidePusher = isLong, slot = slot)
        Spacer(Modifier.height(8.dp))
        MorseRow(title = stringResource(R.string.distress_overview_press_result1), pattern = ".", hideSpacer = false)
        val input = if (isLong) {
            ".."
        } else {
            "-"
        }
        MorseRow(title = stringResource(R.string.wmh_long_press_description), pattern = input, hideSpacer = true)
    }
}

/**
 * Wraps the short-pattern body in a nine-patch background card and places the tutorial right after
 * it.
 */
@Composable
private fun DistressMorseContainer(slot: Slot) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        DistressMorseBody(isLong = false, slot = slot)
    }

    MorseTutorial()
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DistressScreen(viewModel: DistressViewModel, isPascal: Boolean = false, slot: Slot, watch: WatchProvider, behaviourPlugin: BehaviourPlugin<Behaviour>) {
    // Shows nothing when the plugin's behaviour is not a WatchApp, because the quick-action calls
    // and the id comparison need the app instance.
    val app = behaviourPlugin.behaviour as? WatchApp ?: return
    // Starts as null until the quick-action flow emits, and collection follows the lifecycle, so
    // isQuickAction is recomputed on each emission.
    val quickAction: WatchApp? by watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null)
    val isQuickAction = quickAction?.id == app.id
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()
    val stateModel = viewModel.state.collectAsStateWithLifecycle()

    val context = LocalContext.current
    var activeDialog by remember { mutableStateOf<DistressDialogType?>(null) }
    // Read once and kept by remember, so a permission granted later from system settings is not
    // seen here. The value changes only through the launcher callback below.
    val permissionGranted = remember { mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) }
    // The callback only stores the result. After granting, the user has to tap the invite button
    // again before the sheet opens and the invite starts.
    val permissionLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { granted ->
        permissionGranted.value = granted
    }

    // Keyed on the error flag, so this runs whenever the flag changes. A toast appears only when
    // the flag is true, and hideError is called right after it.
    LaunchedEffect(stateModel.value.error) {
        if (stateModel.value.error) {
            Toast.makeText(context, context.getString(R.string.distress_unavailable), Toast.LENGTH_SHORT).show()
            viewModel.hideError()
        }
    }

    // Maps the state to the sheet. WAITING_FOR_REPLY opens the invitation-link sheet and
    // WAITING_FOR_CONTACT opens the name and phone sheet. HAS_SAFETY_CONTACT closes the sheet, and
    // any other state leaves the sheet as it is.
    LaunchedEffect(stateModel.value.state) {
        if (stateModel.value.state == DistressState.WAITING_FOR_REPLY) {
            activeDialog = DistressDialogType.Reply
            sheetState.show()
        } else if (stateModel.value.state == DistressState.WAITING_FOR_CONTACT) {
            activeDialog = DistressDialogType.Contact
            sheetState.show()
        } else if (stateModel.value.state == DistressState.HAS_SAFETY_CONTACT) {
            // activeDialog is cleared only after the suspending hide returns, so the sheet content
            // does not disappear while the closing animation runs. If the sheet is already hidden,
            // activeDialog keeps its last value.
            if (sheetState.isVisible) {
                sheetState.hide()
                activeDialog = null
            }
        }
    }
    ModalBottomSheetLayout(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop(),
        sheetContent = {
            when (activeDialog) {
                DistressDialogType.Contact -> {
                    // Submitting hides the sheet in a coroutine and requests the invitation at
                    // once, without waiting for the hide to finish. The second callback cancels
                    // the safety-contact invite.
                    SubjectNamePhoneScreen(viewModel, sheetState, { coroutineScope.launch { sheetState.hide() }; viewModel.requestInvitation() }, { viewModel.cancelInviteSafetyContact() })
                }
                DistressDialogType.Reply -> {
                    // The reply sheet stays empty until the state carries a non-null invitation
                    // token.
                    stateModel.value.invitationToken?.let { InvitationCodeLinkScreen(it) }
                }
                else -> {}
            }
        },
        sheetState = sheetState,
        sheetShape = RectangleShape,
        sheetBackgroundColor = Color.White,
        scrimColor = Color.Transparent,
    ) {
        DistressContainer(
            isPascal = isPascal,
            isQuickAction = isQuickAction,
            slot = slot,
            title = stringResource(behaviourPlugin.nameId),
            iconResourceId = behaviourPlugin.iconResourceId,
            animationPath = if (slot == Slot.BottomPusher) LottieFile.DvWmhBottom.path else LottieFile.DvWmhTop.path,
            observerFirstLetter = viewModel.getObserverFirstLetter(),
            observerName = viewModel.getObserverName() ?: "",
            state = stateModel.value,
            onAddQuickAction = { watch.watchManager.behaviours.setQuickAction(app) },
            onRemoveQuickAction = { watch.watchManager.behaviours.removeQuickAction(app) },
            onStartInvite = {
                if (permissionGranted.value) {
                    // activeDialog is set inside the coroutine just before show, so the contact
                    // sheet has content when it opens. startInviteSafetyContact runs immediately
                    // and does not wait for the sheet.
                    coroutineScope.launch { activeDialog = DistressDialogType.Contact; sheetState.show() }
                    viewModel.startInviteSafetyContact()
                } else {
                    permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            },
            onCancelInvite = {
                coroutineScope.launch {
                    // Runs in the screen's remembered coroutine scope, which is cancelled when the
                    // screen leaves composition.
                    viewModel.cancelInvitation()
                }
            },
            onRemoveContact = {
                viewModel.sendRemove { DistressService.stop(context) }
            },
        )
    }
}

/**
 * The preview renders only the empty theme wrapper and shows no screen content.
 */
@Preview
@Composable
private fun DistressScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
    }
}
