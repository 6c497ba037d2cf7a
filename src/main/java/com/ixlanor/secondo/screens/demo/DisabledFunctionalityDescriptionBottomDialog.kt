package com.ixlanor.secondo.screens.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled

/** Tells that something is not there in demo mode: [title], [text] and an OK that closes the sheet ([onDismiss]). */
@Composable
fun DisabledFunctionalityDialogContent(title: String, text: String, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, style = MaterialTheme.typography.h1)
        Text(text, style = MaterialTheme.typography.body1)
        ButtonFilled(onClick = onDismiss, content = ComposableSingletonsDisabledFunctionalityDescriptionBottomDialogKt.`lambda$951061869`)
    }
}
