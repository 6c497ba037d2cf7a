/*
 * Shows a bottom dialog with a title and a spinner that tell the user the demo history is being
 * updated. DialogContent lays out the text and spinner in a centered column. The Activity
 * extension passes that content to showBottomDialog and returns the resulting BottomDialog to its
 * caller, and the preview renders the same content inside the app theme.
 */
package com.ixlanor.secondo.screens.demo

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog

@Composable
internal fun DialogContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title's bottom padding adds to the column's 16.dp spacing, leaving 32.dp between the
        // title and the spinner.
        Text(
            text = stringResource(R.string.demo_updating_demo_history),
            style = MaterialTheme.typography.h1,
            color = MaterialTheme.colors.surface,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp)
        )

        // No progress value is passed, so the indicator spins indefinitely instead of showing a
        // percentage.
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = MaterialTheme.colors.secondaryVariant
        )
    }
}

@Preview
@Composable
private fun PreviewDialogContent() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        DialogContent()
    }
}

fun Activity.showDemoModeProgressBottomDialog(): BottomDialog {
    // hideCloseButton = false keeps the close button, so the dialog can be closed while the update
    // is still running.
    return showBottomDialog(hideCloseButton = false) { DialogContent() }
}
