/*
 * The fragment casts its plugin's behaviour to FindPhoneBehaviorInterface and gives the current
 * userPreferredMusic to the private list screen. Each pick is written straight back to that
 * property, so there is no separate save step. The screen keeps the checkmark in its own state, so
 * the check moves as soon as a row is tapped.
 */
package com.ixlanor.secondo.behaviour.findphone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.interfaces.FindPhoneBehaviorInterface
import com.ixlanor.watch.behaviour.interfaces.Music

/** The sounds find my phone can play; the one picked is kept as the user's choice. */
class FindPhonePickerFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // Throws ClassCastException during composition if the behaviour does not
                    // implement FindPhoneBehaviorInterface.
                    val findPhone = behaviourPlugin.behaviour as FindPhoneBehaviorInterface
                    FindPhonePickerScreen(findPhone.userPreferredMusic, onBack = { mainController.goBack() }) {
                        findPhone.userPreferredMusic = it
                    }
                }
            }
        }

    companion object {
        fun newInstance(slot: Slot, type: String): FindPhonePickerFragment = FindPhonePickerFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, type)
            }
        }
    }
}

@Composable
private fun FindPhonePickerScreen(current: Music, onBack: () -> Unit, onPick: (Music) -> Unit) {
    // remember has no key, so a change to current after the first composition does not move the
    // check.
    var picked by remember { mutableStateOf(current) }
    Column(Modifier.fillMaxSize()) {
        TopBar(title = stringResource(R.string.sound_button), painter = painterResource(R.drawable.ic_chevron_left), onClick = onBack)
        // Only Normal and Christmas are offered; if the stored choice is NotSet, no row shows a
        // check until one is tapped.
        listOf(Music.Normal, Music.Christmas).forEach { music ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        picked = music
                        // The local check is updated before the pick is stored, so it moves even
                        // if storing takes effect later.
                        onPick(music)
                    }
                    .padding(horizontal = 32.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = stringResource(music.getResource()), color = MaterialTheme.colors.onBackground, style = MaterialTheme.typography.body1)
                Spacer(Modifier.weight(1f))
                if (music == picked) {
                    Icon(painter = painterResource(R.drawable.ic_check), contentDescription = null, tint = MaterialTheme.colors.primary)
                }
            }
        }
    }
}
