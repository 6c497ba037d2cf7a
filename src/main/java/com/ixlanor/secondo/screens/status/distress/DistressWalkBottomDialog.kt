/*
 * Builds a bottom dialog that asks the user to finish setup before using walk-me-home, with a
 * title, a message and one outlined button. showWalkMeHomeBottomDialog passes DialogContent,
 * wrapped in BrandTheme, to showBottomDialog. The button click first dismisses the dialog and then
 * runs the caller's callback. The preview renders the same content under a different theme with an
 * empty callback.
 */
package com.ixlanor.secondo.screens.status.distress

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog
import com.ixlanor.secondo.widget.compose.BrandTheme

/**
 * Lays out full-width text and button in a padded column, 16dp apart; the message adds 16dp below
 * itself.
 */
@Composable
private fun DialogContent(onBtnClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(R.string.setup_needed_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color.Black,
            style = MaterialTheme.typography.h3)

        Text(text = stringResource(R.string.distress_walk_me_home_message),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            color = Color.Black,
            style = MaterialTheme.typography.body2)

        ButtonOutlined(onClick = { onBtnClicked() },
            modifier = Modifier.fillMaxWidth(),
            content = { Text(text = stringResource(R.string.distress_walk_me_home_button)) })
    }
}

/**
 * Preview only: uses AndroidComposeTheme with FestinaComposeThemeProvider instead of BrandTheme,
 * and a click does nothing.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewDialogContent() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        DialogContent {}
    }
}

/**
 * Returns the shown BottomDialog so the caller can keep a reference to it.
 */
fun Activity.showWalkMeHomeBottomDialog(onClick: () -> Unit): BottomDialog {
    return showBottomDialog(false) { dismiss ->
        BrandTheme {
            DialogContent {
                // The dialog closes before onClick runs.
                dismiss()
                onClick()
            }
        }
    }
}
