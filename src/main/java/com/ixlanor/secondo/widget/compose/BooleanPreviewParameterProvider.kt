/*
 * Supplies false and then true as preview parameters, so a preview renders once for each Boolean
 * state.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class BooleanPreviewParameterProvider : PreviewParameterProvider<Boolean> {
    override val values = sequenceOf(false, true)
    override val count: Int = values.count()
}
