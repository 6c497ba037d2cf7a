package com.ixlanor.commonui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.max

internal class ScreenImageTitleMeasurePolicy(
    private val iconSize: Dp,
    private val iconTextMargin: Dp,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val txtPlaceable = measurables[0].measure(constraints.copy(minWidth = 0))
        val icPlaceable = measurables[1].measure(constraints.copy(minWidth = 0))

        val totalW = constraints.maxWidth
        val totalH = max(txtPlaceable.height, max(icPlaceable.height, constraints.minHeight))

        val dim = iconSize.toPx()
        val margin = iconTextMargin.toPx()
        // Truncates to whole pixels: at density 2, 28dp + 8dp gives 56 + 16 = 72.
        val extraSpace = (margin + dim).toInt()
        // With width 400 and a 236-wide text including its 36 padding, l = 200 - 100 - 36 = 64, so
        // the unpadded text spans 100 to 300.
        return layout(totalW, totalH) {
            // Centers the text without its start padding; the icon sits in that padding to its left.
            val l = max(0, totalW / 2 - (txtPlaceable.width - extraSpace) / 2 - extraSpace)
            // Text and icon are vertically centered on each other; the taller one sits at the top.
            val cy = max(icPlaceable.height, txtPlaceable.height) / 2
            txtPlaceable.placeRelative(l, cy - (txtPlaceable.height / 2))
            icPlaceable.placeRelative(l, cy - (icPlaceable.height / 2))
        }
    }
}
