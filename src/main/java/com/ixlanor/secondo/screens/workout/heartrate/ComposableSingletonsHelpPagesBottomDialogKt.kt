/*
 * Holds one composable lambda that draws the help dialog content on a full-width white background
 * with square corners, aligned to the top start.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

internal object ComposableSingletonsHelpPagesBottomDialog {
    internal val `lambda$176753220`: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxWidth().background(Color.White, RectangleShape), contentAlignment = Alignment.TopStart) {
            // Passes hrGraphInfoModels with an empty callback, so any event the content raises is
            // ignored here.
            DialogContent(hrGraphInfoModels, {})
        }
    }
}
