/*
 * Confirms and performs the switch to demo mode. DialogContent only lays out the text and the two
 * buttons, while showEnableDemoModeBottomDialog owns the flow: on enable it signs out through
 * AmplifyApi, records whether that failed, and turns demo mode on and closes the sheet only after
 * a successful sign-out.
 */
package com.ixlanor.secondo.screens.demo

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.showBottomDialog
import com.ixlanor.secondo.utils.AmplifyApi
import com.ixlanor.secondo.utils.AmplifyResult
import kotlinx.coroutines.launch

/**
 * Asks before the app turns into a shop's demo, which signs the user out first; [signOutFailed] adds that the
 * sign-out did not go through.
 */
@Composable
internal fun DialogContent(onCancel: () -> Unit, onEnable: () -> Unit, signOutFailed: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.demo_confirm_title), style = MaterialTheme.typography.h1)
        Text(stringResource(R.string.demo_confirm_description), style = MaterialTheme.typography.body1)
        Text(stringResource(R.string.demo_confirm_warning), style = MaterialTheme.typography.body1)
        // Shown only after an attempt failed; the flag starts false, so a freshly opened sheet has
        // no error line.
        if (signOutFailed) {
            Text(stringResource(R.string.demo_confirm_failed_to_sign_out_from), style = MaterialTheme.typography.body1, color = MaterialTheme.colors.error)
        }
        // The outlined button starts the switch and the filled one cancels.
        ButtonOutlined(onClick = onEnable) { CapsText(stringResource(R.string.demo_confirm_button_enable_demo_mode)) }
        ButtonFilled(onClick = onCancel, content = ComposableSingletonsEnableDemoModeBottomDialogKt.`lambda$_1309275761`)
    }
}

/**
 * The sheet that turns demo mode on: the user is signed out, then demo mode starts and the sheet closes. A failed
 * sign-out keeps the sheet open and says so.
 */
fun Activity.showEnableDemoModeBottomDialog(): BottomDialog = showBottomDialog { dismiss ->
    val scope = rememberCoroutineScope()
    // Remembered for as long as the sheet is shown; a later successful attempt sets it back to
    // false.
    var signOutFailed by remember { mutableStateOf(false) }
    DialogContent(
        onCancel = dismiss,
        onEnable = {
            scope.launch {
                // Runs in the sheet's remembered scope, which is cancelled if the sheet leaves
                // composition before the sign-out returns.
                val signedOut = AmplifyApi.signOut()
                // Counts as failed unless the result is a Success whose result is true: an error
                // result or a Success holding false both set the flag.
                signOutFailed = signedOut !is AmplifyResult.Success || !signedOut.result
                if (!signOutFailed) {
                    // Demo mode is switched on only after a confirmed sign-out, and before dismiss
                    // closes the sheet.
                    ProviderFactory.watch.watchManager.demoModeProvider.setIsEnabled(true)
                    dismiss()
                }
            }
        },
        signOutFailed = signOutFailed,
    )
}
