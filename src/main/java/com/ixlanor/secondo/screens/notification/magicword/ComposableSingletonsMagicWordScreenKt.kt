/*
 * Holds composable lambdas as singleton values for the magic-word screen. One shows the hint text,
 * and the other renders MagicWordScreen with an empty word list.
 */
package com.ixlanor.secondo.screens.notification.magicword

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsMagicWordScreenKt {
    /**
     * stringResource reads the hint from resources, so the text follows the current locale.
     */
    internal val `lambda$-486893143`: @Composable () -> Unit = {
        Text(stringResource(R.string.nft_magic_word_hint))
    }

    // Sample screen with an empty word list and no-op callbacks
    internal val `lambda$1807525803`: @Composable () -> Unit = {
        MagicWordScreen(
            "",
            SnapshotStateList<KeyWord>(),
            { },
            { },
            { },
            { }
        )
    }
}
