/*
 * Holds composable lambdas for the dialog that leaves demo mode: a themed entry that passes the
 * dismiss callback and an exit handler to DialogContent, the capitalised leave-demo button label,
 * and a full-width white rendering with no-op callbacks.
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
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.widget.compose.BrandTheme

@Suppress("ktlint")
public object ComposableSingletonsDisableDemoModeBottomDialogKt {
  internal val `lambda$_241116265`: @Composable (() -> Unit) -> Unit = { dismissDialog ->
    fun onExitDemoMode() {
      // The exit handler only switches the demo-mode provider off and does not call dismissDialog
      // itself.
      ProviderFactory.watch.watchManager.demoModeProvider.setIsEnabled(false)
    }
    BrandTheme {
      DialogContent(dismissDialog, ::onExitDemoMode)
    }
  }

  internal val `lambda$1286935253`: @Composable RowScope.() -> Unit = {
    CapsText(
      stringResource(R.string.demo_leave_demo_mode),
      color = MaterialTheme.colors.surface,
      style = MaterialTheme.typography.button,
    )
  }

  internal val `lambda$561669039`: @Composable () -> Unit = {
    Box(Modifier.fillMaxWidth().background(Color.White, RectangleShape)) {
      // Both callbacks are empty lambdas, so taps in this rendering neither dismiss anything nor
      // change demo mode.
      DialogContent({}, {})
    }
  }
}
