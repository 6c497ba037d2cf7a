/*
 * Holds composable lambdas for the dialog that turns demo mode on: the capitalised cancel button
 * label, and a full-width white rendering of DialogContent with no-op callbacks.
 */
package com.ixlanor.secondo.screens.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

@Suppress("ktlint")
public object ComposableSingletonsEnableDemoModeBottomDialogKt {
  internal val `lambda$_1309275761`: @Composable RowScope.() -> Unit = {
    CapsText(
      stringResource(R.string.settings_cancel),
      color = MaterialTheme.colors.surface,
      style = MaterialTheme.typography.button,
    )
  }

  internal val `lambda$1786429922`: @Composable () -> Unit = {
    Box(Modifier.fillMaxWidth().background(Color.White, RectangleShape)) {
      DialogContent({}, {}, false)
    }
  }
}
