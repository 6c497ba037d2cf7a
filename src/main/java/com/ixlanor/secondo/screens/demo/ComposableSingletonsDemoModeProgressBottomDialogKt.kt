/*
 * Holds reusable composable lambdas for the demo-mode progress dialog: one draws DialogContent,
 * one wraps that first lambda in BrandTheme, and one draws the same content on a full-width white
 * backdrop.
 */
package com.ixlanor.secondo.screens.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.ixlanor.secondo.widget.compose.BrandTheme

@Suppress("ktlint")
public object ComposableSingletonsDemoModeProgressBottomDialogKt {
  internal val `lambda$_1554712444`: @Composable () -> Unit = {
    DialogContent()
  }

  /**
   * Hands the stored content lambda to BrandTheme instead of a new block, so the themed version
   * reuses that same instance.
   */
  internal val `lambda$_694090635`: @Composable (() -> Unit) -> Unit = {
    BrandTheme(`lambda$_1554712444`)
  }

  internal val `lambda$522373432`: @Composable () -> Unit = {
    Box(Modifier.fillMaxWidth().background(Color.White, RectangleShape)) {
      DialogContent()
    }
  }
}
