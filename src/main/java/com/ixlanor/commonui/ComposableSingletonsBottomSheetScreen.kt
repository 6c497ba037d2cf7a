/*
 * Builds a preview of BottomSheetScreen from three composable lambdas. previewLambda passes
 * dialogLambda as the sheet content and sheetLambda as the main content. Each lambda is a val on
 * an object, so it is created once and the same instance is reused.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

object ComposableSingletonsBottomSheetScreen {
    /**
     * Fills DialogLayout with fixed placeholder text; both button callbacks are empty, so tapping
     * either button does nothing.
     */
    @JvmField
    val dialogLambda: @Composable () -> Unit = {
        DialogLayout(
            "Title",
            LoremIpsum(10).values.first(),
            "Primary",
            {},
            "Secondary",
            {},
        )
    }

    /**
     * Draws a full-size box in the theme's background colour with placeholder text pinned to the
     * top-start corner.
     */
    @JvmField
    val sheetLambda: @Composable (ModalBottomSheetState) -> Unit = { sheetState ->
        Box(
            modifier = Modifier.fillMaxSize()
                .background(color = MaterialTheme.colors.background, shape = RectangleShape),
            contentAlignment = Alignment.TopStart,
        ) { Text("Content") }
    }

    /**
     * The sheet state starts at Expanded, so the preview shows the sheet open on first
     * composition.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @JvmField
    val previewLambda: @Composable () -> Unit = {
        BottomSheetScreen(
            state = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded),
            sheetContent = ComposableSingletonsBottomSheetScreen.dialogLambda,
            content = ComposableSingletonsBottomSheetScreen.sheetLambda,
        )
    }
}
