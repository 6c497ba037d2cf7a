/*
 * Holds two composable lambdas as shared single instances: one draws an app-store button label,
 * one draws the end-of-life status screen with an empty click handler.
 */
package com.ixlanor.secondo.screens.status.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

internal object ComposableSingletonsEolStatusScreen {

    /**
     * Runs inside a RowScope, as a button's content slot does, and draws the label in caps and
     * black.
     */
    internal val `lambda$961414869`: @Composable RowScope.() -> Unit = {
        CapsText(
            stringResource(R.string.eol_go_to_app_store),
            color = colorResource(R.color.black),
        )
    }

    /**
     * The empty lambda means that clicks on this screen do nothing.
     */
    internal val `lambda$1943025917`: @Composable () -> Unit = {
        EolStatusScreen({})
    }
}
