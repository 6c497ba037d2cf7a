/*
 * Holds one RowScope composable lambda, created once, that emits no content into its row.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsButtonOutlined {
    @JvmField
    val buttonOutlinedLambda: @Composable RowScope.() -> Unit = {
    }
}
