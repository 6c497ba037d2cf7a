/*
 * Holds composable lambdas for the dialog shown when a feature is unavailable in demo mode: a
 * themed entry that passes the account-disabled title, the not-available message and the dismiss
 * callback, an uppercase OK label, and a full-width white rendering whose dismiss does nothing.
 */
package com.ixlanor.secondo.screens.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BrandTheme

@Suppress("ktlint")
public object ComposableSingletonsDisabledFunctionalityDescriptionBottomDialogKt {
  internal val `lambda$1658842872`: @Composable (() -> Unit) -> Unit = { dismissDialog ->
    BrandTheme {
      DisabledFunctionalityDialogContent(
        stringResource(R.string.demo_brand_account_disabled_title),
        stringResource(R.string.demo_this_is_not_available_in_demo_mode),
        dismissDialog,
      )
    }
  }

  internal val `lambda$951061869`: @Composable RowScope.() -> Unit = {
    Text(
      stringResource(R.string.general_ok).uppercase(),
      color = MaterialTheme.colors.surface,
      style = MaterialTheme.typography.button,
    )
  }

  internal val `lambda$694046878`: @Composable () -> Unit = {
    Box(Modifier.fillMaxWidth().background(Color.White, RectangleShape)) {
      // Uses the same two strings as the themed entry, but without the BrandTheme wrapper and with
      // an empty dismiss callback.
      DisabledFunctionalityDialogContent(
        stringResource(R.string.demo_brand_account_disabled_title),
        stringResource(R.string.demo_this_is_not_available_in_demo_mode),
        {},
      )
    }
  }
}
