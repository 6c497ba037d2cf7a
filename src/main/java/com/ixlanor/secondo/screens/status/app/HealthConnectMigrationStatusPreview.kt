/*
 * Renders StatusHighlightCard with the same migration strings as the fragment, for previews only.
 * The card sits on a white column under the simple class name of the theme provider, so each
 * rendering shows which theme it uses. JvmName places this file's top-level functions in the
 * HealthConnectMigrationStatusFragmentKt class.
 */
@file:JvmName("HealthConnectMigrationStatusFragmentKt")

package com.ixlanor.secondo.screens.status.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.status.components.StatusHighlightCard

@Preview
@Composable
private fun PreviewStatusHighlightCard(
    provider: ComposeThemeProvider,
) {
    AndroidComposeTheme(provider) {
        Column(
            modifier = Modifier.background(color = Color.White, shape = RectangleShape),
        ) {
            // This label shows the provider's class name, which tells previews that differ only in
            // theme apart.
            Text(text = provider::class.java.simpleName, color = Color.Black)
            StatusHighlightCard(
                title = stringResource(R.string.health_connect_migration_dialog_title),
                body = stringResource(R.string.health_connect_migration_dialog_description),
                btnText = stringResource(R.string.disconnect),
                onBtnClick = {
                // Do nothing on click
            })
        }
    }
}
