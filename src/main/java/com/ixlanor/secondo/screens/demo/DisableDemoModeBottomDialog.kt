package com.ixlanor.secondo.screens.demo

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog

/** The app runs as a demo; the button leaves demo mode ([onExit]) and closes the sheet. */
@Composable
internal fun DialogContent(dismiss: () -> Unit, onExit: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.demo_retail_demo_mode), style = MaterialTheme.typography.h1)
        ButtonFilled(
            onClick = {
                onExit()
                dismiss()
            },
            content = ComposableSingletonsDisableDemoModeBottomDialogKt.`lambda$1286935253`,
        )
    }
}

/** The sheet that leaves demo mode, opened from the demo label on the main screen. */
fun Activity.showDisableDemoModeBottomDialog(): BottomDialog = showBottomDialog { dismiss ->
    ComposableSingletonsDisableDemoModeBottomDialogKt.`lambda$_241116265`(dismiss)
}
