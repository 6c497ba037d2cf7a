/*
 * Shows an editable list of webhook URLs. WebhookScreen asks the webhook provider for its actions
 * and lays out a header, a description, one WebhookItem per action and a feedback view in a
 * scrolling column. Each WebhookItem keeps a local copy of its URL string and saves every edit
 * straight back through the provider. The provider therefore stays the stored source, and the
 * screen holds only the text being typed. The preview renders the screen inside the app theme.
 */
package com.ixlanor.secondo.behaviour.webhook

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextFieldDefaults.indicatorLine
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.webhook.WebhookAction

@Composable internal fun WebhookScreen(analyticsName: String, onFeedback: (message: String) -> Unit) {
    // This is not wrapped in remember, so the provider is asked for the action list each time this
    // composable runs.
    val webhookActions = ProviderFactory.getWebhookProvider().getWebhookActions()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop(16.dp)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp, vertical = 16.dp),
    ) {
        HeaderWithIcon(painterResource(R.drawable.ic_webhooks), stringResource(R.string.behaviour_name_webhook), Color.White)
        Spacer(modifier = Modifier.height(32.dp))
        WebhookDescription()
        Spacer(modifier = Modifier.height(40.dp))
        // Spacers go only between items. With 3 actions, indices 0 and 1 get a spacer and index 2
        // does not, so the list ends flush before the fixed 32.dp spacer above the feedback view.
        webhookActions.forEachIndexed { i, item ->
            WebhookItem(item)
            if (i != webhookActions.size - 1) {
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The behaviour name and analyticsName go to FeedbackView, and its click is passed on
        // unchanged to the caller's onFeedback.
        FeedbackView(stringResource(R.string.behaviour_name_webhook), analyticsName, onClick = onFeedback)
    }
}

@Composable
private fun WebhookDescription() {
    Text(
        stringResource(R.string.behaviour_webhook_description_1),
        style = MaterialTheme.typography.body1,
        color = Color.White,
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        stringResource(R.string.behaviour_webhook_description_2),
        style = MaterialTheme.typography.caption,
        color = Color.White,
    )
}

@Composable
private fun WebhookItem(webhook: WebhookAction) {
    val context = LocalContext.current
    // remember has no key, so the provider is read only when this item first enters composition.
    // Later recompositions keep the local state even if the stored URL changes elsewhere.
    val value = remember { mutableStateOf(ProviderFactory.getWebhookProvider().getActionUrlString(context, webhook)) }
    // These colors are used only by the indicatorLine modifier below to draw the field's
    // underline.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = Color.White,
        disabledTextColor = Color.Transparent,
        backgroundColor = Color.White,
        cursorColor = Color.White,
        errorCursorColor = Color.White,
        errorIndicatorColor = colorResource(id = R.color.paletteWhiteSub),
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(id = webhook.nameResource),
            style = MaterialTheme.typography.h4,
            color = Color.White,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The stored string may be null, and the field then shows it as empty. Each keystroke
        // updates the local state and immediately writes the whole new string back through the
        // provider, so there is no separate save step.
        BasicTextField(
            value = value.value ?: "",
            onValueChange = {
                value.value = it
                ProviderFactory.getWebhookProvider().setActionUrlString(context, webhook, value.value)
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            cursorBrush = SolidColor(Color.White),
            textStyle = MaterialTheme.typography.body1.merge(TextStyle(color = Color.White)),
            modifier = Modifier
                .fillMaxWidth()
                .indicatorLine(enabled = true, isError = false, interactionSource = remember { MutableInteractionSource() }, colors = colors),
        )
    }
}

@Preview
@Composable
private fun WebhookScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // The empty analytics name and no-op feedback handler let the preview render without real
        // callers.
        WebhookScreen(analyticsName = "") { }
    }
}
