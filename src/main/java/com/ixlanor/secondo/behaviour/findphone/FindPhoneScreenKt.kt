/*
 * Renders the settings screen for a find-phone watch behaviour. FindPhoneScreen resolves the
 * plugin's behaviour into an app and a find-phone interface, collects which app holds the quick
 * action, and picks an animation file for the slot. It then hands plain values and callbacks to
 * FindPhoneContainer, which lays out the header, descriptions and sound picker row. The container
 * then chooses between a quick-action container and a hybrid animation container. Both branches
 * show the same Morse body, and the preview drives the container directly with fixed values.
 */
package com.ixlanor.secondo.behaviour.findphone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.interfaces.FindPhoneBehaviorInterface
import com.ixlanor.watch.display.WatchApp

/**
 * Holds no state of its own: every value and callback comes from the caller, which lets the
 * preview render it without a watch or plugin.
 */
@Composable
private fun FindPhoneContainer(
  pascal: Boolean,
  animationPath: String,
  isQuickActionActive: Boolean,
  hasMagicKeyOne: Boolean,
  name: String,
  iconResourceId: Int,
  slot: Slot,
  userPreferredMusic: String,
  onSoundTypeClick: () -> Unit,
  onSetQuickAction: () -> Unit,
  onRemoveQuickAction: () -> Unit
) {
  // The scroll state is remembered, so the scroll position survives recomposition while the screen
  // stays in composition.
  Column(
      modifier = Modifier.fillMaxSize().fadingEdgeTop().verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(20.dp))

        HeaderWithIcon(
            painter = painterResource(iconResourceId),
            title = name,
        )

        Spacer(Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.find_phone_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1)

        // The extra paragraph and its spacer appear only when FindPhoneScreen reports the
        // magic-key capability on a HybridWatch.
        if (hasMagicKeyOne) {
          Spacer(Modifier.height(32.dp))

          Text(
              text = stringResource(R.string.find_phone_description_always_available),
              modifier = Modifier.padding(horizontal = 32.dp),
              color = MaterialTheme.colors.onBackground,
              style = MaterialTheme.typography.body1)
        }

        Spacer(Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.sound_button),
            modifier = Modifier.padding(horizontal = 32.dp).fillMaxWidth(1f),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3)
        // The whole row is the click target for onSoundTypeClick, with no ripple feedback, so taps
        // on the caption, the gap or the chevron all open the sound choice.
        Row(
            modifier =
                Modifier.fillMaxWidth(1f)
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .noRippleClickable { onSoundTypeClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
          // userPreferredMusic arrives as display text already resolved from a resource, so no
          // lookup happens here.
          Text(
              userPreferredMusic,
              modifier = Modifier.alpha(0.7f),
              style = MaterialTheme.typography.caption,
          )
          // The weighted spacer takes all free width, pushing the chevron to the row's end.
          Spacer(modifier = Modifier.weight(1f))
          Icon(
              painter = painterResource(R.drawable.ic_chevron_right),
              contentDescription = null,
              tint = MaterialTheme.colors.primary)
        }

        // isQuickActionActive and the assign and unassign callbacks are only wired in the pascal
        // branch; the hybrid branch ignores them and shows a single Lottie animation with its
        // description instead.
        if (pascal) {
          QuickActionPascalContainer(
              isAssigned = isQuickActionActive,
              title = name,
              onAssignClicked = onSetQuickAction,
              onUnAssignClicked = onRemoveQuickAction,
              content = {
                FindPhoneMorseBody(pascal, slot)
              })
        } else {
          QuickActionHybridContainer(
              mutableListOf(
                  LottieAnimationData(
                      animationPath,
                      stringResource(R.string.find_phone_animation_description)))) {
                FindPhoneMorseContainer(pascal, slot)
              }
        }
      }
}

/**
 * Shows the Morse header for the given slot, then two rows that share the "." pattern and differ
 * only in the boolean third argument.
 */
@Composable
private fun FindPhoneMorseBody(pascal: Boolean, slot: Slot) {
  Column(
      modifier =
          Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
        MorseHeader(pascal, slot, stringResource(R.string.pusher))
        MorseRow(stringResource(R.string.play_sound), ".", false)
        MorseRow(stringResource(R.string.stop_sound), ".", true)
      }
}

/**
 * Used only for the non-pascal layout: it wraps the shared Morse body in a nine-patch background
 * card and appends the tutorial beneath it.
 */
@Composable
private fun FindPhoneMorseContainer(pascal: Boolean, slot: Slot) {
  BackgroundCardNinePatchBox(
      Modifier.padding(
          8.dp,
      ),
      backgroundDrawableId = R.drawable.graph_background) {
        FindPhoneMorseBody(pascal, slot)
      }

  MorseTutorial()
}

@Composable
public fun FindPhoneScreen(
  pascal: Boolean,
  slot: Slot,
  watch: WatchProvider,
  behaviourPlugin: BehaviourPlugin<Behaviour>,
  soundTypeClick: () -> Unit
) {
  // Both casts apply to the same behaviour object, and if either fails the composable returns
  // without emitting any UI.
  val app = behaviourPlugin.behaviour as? WatchApp ?: return
  val findPhoneBehaviorInterface = behaviourPlugin.behaviour as? FindPhoneBehaviorInterface ?: return
  // Collection starts with null, so isQuickAction is false until the flow emits an app whose id
  // matches this one; collection pauses with the lifecycle.
  val quickActionApp by watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null)
  val isQuickAction = quickActionApp?.id == app.id
  // BottomPusher gets the Bottom animation file, and every other slot gets the Top file.
  val animationFile = if (slot == Slot.BottomPusher) LottieFile.DvFindphoneBottom else LottieFile.DvFindphoneTop
  val animationPath = animationFile.path
  val name = stringResource(behaviourPlugin.nameId)
  val iconId = behaviourPlugin.iconResourceId
  // This check reads the global ProviderFactory watch rather than the watch parameter, and needs
  // both the capability flag and a HybridWatch instance.
  val hasMagicKeyOne = ProviderFactory.watch.capabilities.hasMagicKeyOne && ProviderFactory.watch.watch is HybridWatch
  // The preferred music is resolved from its resource id to a string here, so the container only
  // ever sees text.
  FindPhoneContainer(
      pascal,
      animationPath,
      isQuickAction,
      hasMagicKeyOne,
      name,
      iconId,
      slot,
      stringResource(findPhoneBehaviorInterface.userPreferredMusic.getResource()),
      soundTypeClick,
      onSetQuickAction = { watch.watchManager.behaviours.setQuickAction(app) },
      onRemoveQuickAction = { watch.watchManager.behaviours.removeQuickAction(app) })
}

/**
 * Fixes pascal to false, so the preview shows the hybrid animation branch for the bottom pusher
 * slot, with the chevron drawable standing in as the header icon.
 */
@Preview
@Composable
private fun FindPhoneScreenPreview() {
  AndroidComposeTheme(FestinaComposeThemeProvider) {
    FindPhoneContainer(
        pascal = false,
        animationPath = LottieFile.DvFindphoneTop.path,
        isQuickActionActive = false,
        hasMagicKeyOne = false,
        name = "Find phone",
        iconResourceId = R.drawable.ic_chevron_right,
        slot = Slot.BottomPusher,
        userPreferredMusic = "Sound",
        onSoundTypeClick = {},
        onSetQuickAction = {},
        onRemoveQuickAction = {})
  }
}
