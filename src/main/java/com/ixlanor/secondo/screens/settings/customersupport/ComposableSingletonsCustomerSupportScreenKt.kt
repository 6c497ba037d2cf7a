/*
 * Holds composable lambdas as fields of one object, so each is built once and reused wherever it
 * is referenced. They supply customer-support form labels, render the ticket screen with default
 * data and callbacks that do nothing, and show a save-or-discard dialog with no-op actions.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.commoncloud.customersupport.Content
import com.ixlanor.commoncloud.customersupport.CreateTicketResponse
import com.ixlanor.commonui.DialogLayout
import com.ixlanor.secondo.R

@Suppress("ktlint:standard:class-naming")
object ComposableSingletonsCustomerSupportScreenKt {
    internal val `lambda$1904316255`: @Composable () -> Unit = @Composable {
        // Appends " *" to the localized subject label, so a label "Subject" renders as "Subject
        // *".
        Text(stringResource(R.string.contact_support_subject) + " *")
    }

    internal val `lambda$-1122554664`: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.contact_support_body_hint), style = MaterialTheme.typography.body1)
    }

    internal val `lambda$-882251228`: @Composable () -> Unit = @Composable {
        val subjectOptions = listOf("Subject 1", "Subject 2", "Subject 3")
        // Passes default data and three fixed subjects; the eighth argument returns a fixed
        // CreateTicketResponse built from literal strings, and every other callback does nothing.
        CustomerSupportTicketScreen(
            CustomerSupportData(),
            subjectOptions,
            { },
            { },
            { },
            { },
            { },
            { CreateTicketResponse("1", Content(",", "", "")) },
            { },
            { }
        )
    }

    internal val `lambda$-1184452292`: @Composable () -> Unit = @Composable {
        // Each button label is followed by its empty click action: save first, then discard.
        DialogLayout(
            stringResource(R.string.contact_support_cancel_title),
            stringResource(R.string.contact_support_cancel_description),
            stringResource(R.string.button_label_save),
            { },
            stringResource(R.string.button_label_discard),
            { }
        )
    }

    /**
     * Emits no UI.
     */
    internal val `lambda$583350597`: @Composable () -> Unit = @Composable {
    }
}
