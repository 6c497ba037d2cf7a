/*
 * Renders the settings page for the IFTTT behaviour on the watch. IftttScreen works out display
 * flags from the slot, the plugin and the watch manager's quick-action flow, then passes plain
 * values and callbacks to IftttContainer. The container collects the loading flow and stacks a
 * header section, an optional location switch and one of two quick-action wrappers around a
 * morse-pattern list. The only state written here is the switch's local checked value and the
 * quick action, which is set or removed through the watch manager. Website-button clicks and
 * switch changes go straight to the caller's callbacks.
 */
package com.ixlanor.secondo.behaviour.ifttt

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.Switch2
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.interfaces.IftttBehaviorInterface
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Draws the shared top of the page. While loading is true, a centred spinner replaces the website
 * button and its caption, so the button can't be pressed during a load.
 */
@Composable
private fun IftttBase(
    scope: ColumnScope,
    icon: Int,
    onClickIFTTTButton: () -> Unit,
    loading: Boolean,
) {
    Spacer(modifier = Modifier.height(20.dp))
    HeaderWithIcon(
        painter = painterResource(id = icon),
        title = stringResource(R.string.ifttt_title),
    )
    Spacer(modifier = Modifier.height(32.dp))
    Text(
        stringResource(R.string.ifttt_behaviour_description),
        modifier = Modifier.padding(horizontal = 32.dp),
        style = MaterialTheme.typography.body1,
        color = MaterialTheme.colors.onBackground,
    )
    Spacer(modifier = Modifier.height(32.dp))
    if (loading) {
        CircularProgressIndicator(
            modifier = with(scope) {
                Modifier
                    .size(48.dp)
                    .align(Alignment.CenterHorizontally)
            },
            color = LocalAppColorHighlight.current,
        )
    } else {
        ButtonOutlined(
            onClick = onClickIFTTTButton,
            content = { Text(stringResource(R.string.ifttt_website_button)) },
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            stringResource(R.string.ifttt_website_description),
            modifier = Modifier.padding(horizontal = 72.dp),
            style = MaterialTheme.typography.caption,
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Lays out the whole page from values worked out beforehand, so it can be shown without a watch,
 * as the preview does.
 */
@Composable
private fun IftttContainer(
    includeLocation: Boolean,
    includeLocationCheckbox: Boolean,
    highlighted: Boolean,
    pusherPath: String,
    behaviorName: String,
    iconResId: Int,
    slot: Slot,
    isQuickAction: Boolean,
    onClickAddSettings: () -> Unit,
    onClickRemoveSettings: () -> Unit,
    loading: CommonFlow<Boolean>,
    onGetInMobile: (Boolean) -> Unit,
    onClickIFTTTButton: () -> Unit,
) {
    // With initialValue false, the button is shown rather than the spinner until the flow first
    // emits.
    val iftttLoading = loading.collectAsStateWithLifecycle(initialValue = false).value
    Column(
        Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IftttBase(this@Column, iconResId, onClickIFTTTButton, iftttLoading)

        // The location switch appears only for an initialized slot. Its changes go to
        // onGetInMobile without being stored at this level.
        if (includeLocation) {
            Spacer(modifier = Modifier.height(32.dp))
            LocationCheckboxContainer(includeLocationCheckbox) {
                onGetInMobile(it)
            }
        }

        // Highlighted takes priority: the Pascal wrapper with add and remove quick-action buttons
        // is used for any slot. Otherwise the hybrid wrapper with the pusher animation needs an
        // initialized slot. With neither flag set, no morse section is drawn.
        if (highlighted) {
            QuickActionPascalContainer(
                isQuickAction,
                behaviorName,
                onClickAddSettings,
                onClickRemoveSettings,
            ) {
                IftttMorseBody(highlighted, slot)
            }
        } else if (includeLocation) {
            QuickActionHybridContainer(
                mutableListOf(LottieAnimationData(pusherPath, stringResource(R.string.ifttt_animation_title))),
            ) {
                // highlighted is always false on this branch, so the morse header gets false here.
                IftttMorseContainer(highlighted, slot)
            }
        }
    }
}

/**
 * Shows the header for the slot and three rows that pair the same description text with one, two
 * and three dots. Only the last row passes the extra true flag.
 */
@Composable
private fun IftttMorseBody(highlighted: Boolean, slot: Slot) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(highlighted, slot, stringResource(R.string.pusher))
        MorseRow(stringResource(R.string.ifttt_overview_description), ".")
        MorseRow(stringResource(R.string.ifttt_overview_description), "..")
        MorseRow(stringResource(R.string.ifttt_overview_description), "...", true)
    }
}

/**
 * Wraps the morse list in a nine-patch card and puts the tutorial below it. It is reached only
 * from the non-highlighted branch.
 */
@Composable
private fun IftttMorseContainer(highlighted: Boolean, slot: Slot) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background,
        content = { IftttMorseBody(highlighted, slot) },
    )
    MorseTutorial()
}

/**
 * Turns the plugin, the watch and the slot into the container's inputs. Nothing is drawn when the
 * plugin's behaviour is not a WatchApp.
 */
@Composable
fun IftttScreen(
    highlighted: Boolean,
    ifttt: IftttBehaviorInterface,
    slot: Slot,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    watch: WatchProvider,
    onLocationChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    // The cast result also supplies the id compared with the quick action, and it is the object
    // passed to setQuickAction and removeQuickAction.
    val behaviour = behaviourPlugin.behaviour as? WatchApp ?: return

    // Starts as null, so the page reads as not-a-quick-action until the watch manager's flow
    // emits.
    val isQuickAction by watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(initialValue = null)
    // True only when the current quick action has the same id as this behaviour; a null quick
    // action gives false.
    val isButtonHighlighted = isQuickAction?.id == behaviour.id
    // Any slot other than NotInitialized counts, so both pushers show the location switch and can
    // use the hybrid wrapper.
    val includeLocation = slot != Slot.NotInitialized
    val includeLocationCheckbox = ifttt.locationEnabled
    // Only BottomPusher picks the bottom animation, and every other slot gets the top one. The
    // path is used only in the hybrid branch, which also needs includeLocation.
    val pusherPath = if (slot == Slot.BottomPusher) {
        LottieFile.DvPusherIftttBottom.path
    } else {
        LottieFile.DvPusherIftttTop.path
    }
    IftttContainer(
        includeLocation = includeLocation,
        includeLocationCheckbox = includeLocationCheckbox,
        highlighted = highlighted,
        pusherPath = pusherPath,
        behaviorName = stringResource(behaviourPlugin.nameId),
        iconResId = behaviourPlugin.iconResourceId,
        slot = slot,
        isQuickAction = isButtonHighlighted,
        onClickAddSettings = { watch.watchManager.behaviours.setQuickAction(behaviour) },
        onClickRemoveSettings = { watch.watchManager.behaviours.removeQuickAction(behaviour) },
        loading = ifttt.isLoading,
        onGetInMobile = onLocationChanged,
        onClickIFTTTButton = onClick,
    )
}

/**
 * Uses fixed inputs: an initialized bottom slot and highlighted false. The preview therefore shows
 * the location switch turned off and the hybrid wrapper with the animation path given here.
 */
@Composable
private fun IftttScreenPreview() {
    // remember keeps one flow across recompositions, so collectAsStateWithLifecycle is not handed
    // a new instance each time.
    val loading = remember { MutableStateFlow(false).asCommonFlow() }
    PreviewWithLocals(FestinaComposeThemeProvider) {
        IftttContainer(
            includeLocation = true,
            includeLocationCheckbox = false,
            highlighted = false,
            pusherPath = LottieFile.DvPusherIftttTop.path,
            behaviorName = "Ifttt",
            iconResId = R.drawable.ic_ifttt,
            slot = Slot.BottomPusher,
            isQuickAction = false,
            onClickAddSettings = {},
            onClickRemoveSettings = {},
            loading = loading,
            onGetInMobile = {},
            onClickIFTTTButton = {},
        )
    }
}

/**
 * Places a title, a description and a switch in one row. The text column takes the spare width
 * through weight, which keeps the switch at the end.
 */
@Composable
private fun LocationCheckboxContainer(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Seeded from checked only on first composition. Later changes to checked do not reset it
    // while this stays composed, so the switch shows its own last toggle.
    var isChecked by remember { mutableStateOf(checked) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 32.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            horizontalAlignment = Alignment.Start,
        ) {
            CapsText(
                stringResource(R.string.include_location),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                style = MaterialTheme.typography.button,
                color = MaterialTheme.colors.onBackground,
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                text = stringResource(R.string.ifttt_location_checkbox_description),
                style = MaterialTheme.typography.caption,
                color = MaterialTheme.colors.onBackground,
            )
        }
        // focusable(false) keeps the switch itself out of focus traversal.
        Switch2(
            checked = isChecked,
            onCheckedChange = {
                isChecked = it
                onCheckedChange(it)
            },
            modifier = Modifier
                .align(Alignment.Top)
                .padding(start = 8.dp)
                .focusable(false),
        )
    }
}
