/*
 * Holds the composable lambdas used by the end-of-life dialog as fields of one object, so each is
 * created once and reused. One is the store button's label, one shows the dialog with a sheet
 * state, and one draws nothing.
 */
package com.ixlanor.secondo.screens.eol

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$EolDialogKt` {
    /**
     * Runs in a RowScope, such as a button's content slot, and passes the eol_go_to_app_store
     * string to CapsText with the theme's surface colour and button typography.
     */
    internal val `lambda$-392782437`: @Composable RowScope.() -> Unit = {
        CapsText(
            text = stringResource(R.string.eol_go_to_app_store),
            color = MaterialTheme.colors.surface,
            style = MaterialTheme.typography.button,
        )
    }

    /**
     * The sheet starts Expanded so the dialog shows at once; its store button does nothing, so
     * nothing outside the sheet reacts to it.
     */
    @OptIn(ExperimentalMaterialApi::class)
    internal val `lambda$196535179`: @Composable () -> Unit = {
        val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Expanded)
        EolDialog(
            state = bottomSheetState,
            onNavigateToAppStore = {},
        )
    }

    /**
     * An empty composable that emits nothing, for a slot that needs content but should stay blank.
     */
    internal val `lambda$893349347`: @Composable () -> Unit = {}
}
