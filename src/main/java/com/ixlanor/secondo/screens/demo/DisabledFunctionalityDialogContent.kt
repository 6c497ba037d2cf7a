package com.ixlanor.secondo.screens.demo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.GenericDialog

/** Says that [title]'s feature is not there in demo mode ([text]); its one button calls [onDismiss]. */
@Composable
fun DisabledFunctionalityDialogContent(title: String, text: String, onDismiss: () -> Unit) {
    GenericDialog(
        title = title,
        body = text,
        btnPrimaryText = stringResource(R.string.general_ok),
        onBtnPrimaryClick = onDismiss,
    )
}
