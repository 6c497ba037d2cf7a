/*
 * Holds help-center composable lambdas as fields of one object, so each is built once. The first
 * two draw the targets of an AnimatedContent keyed by Pair<Int?, Boolean>. Both read only the
 * pair's first element as an optional string resource id and ignore the Boolean. The third shows
 * HelpCenterScreen at START_GUIDE.
 */
package com.ixlanor.secondo.screens.helpcenter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixlanor.secondo.provider.helpcenter.HelpState

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsHelpCenterScreen {
    /**
     * Draws the centred h1 title. A null id becomes an empty string, so a target of (null, true)
     * shows blank text rather than failing to look up a resource.
     */
    internal val `lambda$-468625259`: @Composable AnimatedContentScope.(Pair<Int?, Boolean>) -> Unit =
        { targetState: Pair<Int?, Boolean> ->
            Text(
                text = targetState.first?.let { id -> stringResource(id) } ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
            )
        }

    /**
     * Draws the body1 text from the same pair. It has the same null-to-empty rule as the title but
     * keeps the default text alignment.
     */
    internal val `lambda$-505794504`: @Composable AnimatedContentScope.(Pair<Int?, Boolean>) -> Unit =
        { targetState: Pair<Int?, Boolean> ->
            Text(
                text = targetState.first?.let { id -> stringResource(id) } ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black,
                style = MaterialTheme.typography.body1,
            )
        }

    /**
     * Shows START_GUIDE with the arrow hidden. The trailing empty lambda fills HelpCenterScreen's
     * last parameter and does nothing.
     */
    internal val `lambda$-2010488597`: @Composable () -> Unit = {
        HelpCenterScreen(
            helpState = HelpState.START_GUIDE,
            showArrow = false,
        ) {}
    }
}
