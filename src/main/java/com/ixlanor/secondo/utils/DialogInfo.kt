package com.ixlanor.secondo.utils

import android.content.Context
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.login.DialogInfo
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog
import com.ixlanor.secondo.widget.compose.GenericDialog

/**
 * Shows a message's title and text in a bottom dialog with an OK button; [onDismiss] runs once it is closed.
 */
fun Context.showDialogInfo(info: DialogInfo, onDismiss: () -> Unit = {}): BottomDialog =
    showBottomDialog(this) { dismiss ->
        GenericDialog(
            title = stringResource(info.title),
            body = stringResource(info.body),
            btnPrimaryText = stringResource(R.string.general_ok),
            onBtnPrimaryClick = dismiss,
        )
    }.apply { setOnDismissListener { onDismiss() } }
