/*
 * Stores composable lambdas used with QuickActionView: two button labels drawn by CapsText in the
 * theme's button typography, an empty lambda, and a QuickActionView call built from fixed
 * arguments.
 */
package com.ixlanor.secondo.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

// Shared composable lambdas for QuickActionView.
internal object ComposableSingletonsQuickActionView {

    /**
     * The RowScope receiver means it can only be invoked inside a row's content.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$44317306`: @Composable RowScope.() -> Unit = {
        CapsText(
            text = stringResource(R.string.quick_action_unassign),
            style = MaterialTheme.typography.button,
        )
    }

    /**
     * Identical to the unassign label except for the string resource.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-1541152943`: @Composable RowScope.() -> Unit = {
        CapsText(
            text = stringResource(R.string.quick_action_assign),
            style = MaterialTheme.typography.button,
        )
    }

    /**
     * Emits no UI.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$1673033698`: @Composable () -> Unit = {
    }

    /**
     * Passes an unmodified Modifier, true, the text Workout, two no-op callbacks and the empty
     * lambda above.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-1199196118`: @Composable () -> Unit = {
        QuickActionView(
            Modifier,
            true,
            "Workout",
            {},
            {},
            `lambda$1673033698`,
        )
    }
}
