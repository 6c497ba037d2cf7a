/*
 * Keeps fixed Compose text labels for the debug privacy policy screen as lambdas stored in an
 * object, so each read returns the same lambda instance. Plain lambdas take no receiver, while the
 * RowScope ones fit row-scoped content slots.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shared composable lambdas used by the debug privacy policy screen.
 */
object ComposableSingletonsDebugPrivacyPolicyFragment {

    internal val lambda105648923: @Composable () -> Unit = { Text("Current policy") }

    /**
     * fillMaxWidth(1f) stretches each label across the row's full available width.
     */
    internal val lambda2111491187: @Composable RowScope.() -> Unit = { Text("Clear accepted and seen", Modifier.fillMaxWidth(1f)) }
    internal val lambda982334766 : @Composable RowScope.() -> Unit = { Text("Delayed increment version", Modifier.fillMaxWidth(1f)) }
    internal val lambda1624840709: @Composable RowScope.() -> Unit = { Text("Increment version", Modifier.fillMaxWidth(1f)) }
    internal val lambda1327909060: @Composable () -> Unit = { Text("Last accepted") }
}
