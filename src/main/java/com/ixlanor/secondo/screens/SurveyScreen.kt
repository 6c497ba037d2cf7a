/*
 * Shows the current user message from the watch library's user-message provider as a survey
 * screen: a header, a body text and action buttons. SurveyScreen collects the message and each
 * button's precondition as lifecycle-aware state, keeps only the buttons whose precondition is
 * true, and passes them to SurveyStartingScreen inside SurveyWrapper. Every button press first
 * registers its MessageAction with the provider. OpenUrl then hands the message URL to the caller.
 * Dismiss and Done dismiss the message in a coroutine and navigate back only if that succeeds.
 */
package com.ixlanor.secondo.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.AllPreviewParameterProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.login.DialogMessage
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.utils.showDialogInfo
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.provider.usercommunication.MessageAction
import com.ixlanor.watch.provider.usercommunication.MessageButtonData
import com.ixlanor.watch.provider.usercommunication.UserMessage
import com.ixlanor.watch.provider.usercommunication.UserMessageProvider
import com.ixlanor.watch.utils.WatchLibResult
import kotlinx.coroutines.launch

@Composable
fun SurveyScreen(
    watchProvider: WatchProvider,
    onOpenSurvey: (url: String) -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Remembered so the provider is read from the watch manager once and then reused across
    // recompositions.
    val provider = remember { watchProvider.watchManager.userMessageProvider }
    // Starts as null until the flow emits, so the first frames render an empty title and body and
    // no buttons.
    val message = provider.currentMessageFlow().collectAsStateWithLifecycle(initialValue = null)
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // Only show the buttons whose precondition is currently fulfilled
    val filteredButtons: List<MessageButtonData> =
        message.value?.actionButtons()?.filter {
            // Each precondition starts as false, so a button stays hidden until its precondition
            // flow emits true, and it disappears again if the flow later emits false.
            provider.getPreconditionFlow(it.precondition).collectAsStateWithLifecycle(initialValue = false).value
        } ?: listOf()

    // Remembered lambda that launches the dismissal in the composition's coroutine scope.
    // onComplete runs only on Success. On Failure a generic info dialog is shown and the screen
    // stays open, so the user can press again.
    val dismissSurveyMessage = remember {
        { onComplete: () -> Unit ->
            coroutineScope.launch {
                // The result is awaited inside the launched coroutine, so the click handler
                // returns before the dismissal finishes.
                when (provider.dismissCurrentMessage()) {
                    is WatchLibResult.Success -> onComplete()
                    is WatchLibResult.Failure -> context.showDialogInfo(getDialogInfo(DialogMessage.Generic))
                }
            }
        }
    }

    SurveyWrapper(onNavigateBack) {
        // Each callback registers its action before acting. OpenUrl leaves the message in place
        // and reads the URL from the latest message state, falling back to an empty string.
        // Dismiss and Done both dismiss the message and then navigate back.
        SurveyStartingScreen(
            message = message.value,
            onOpenUrl = {
                provider.registerMessageAction(MessageAction.OpenUrl)
                onOpenSurvey(message.value?.url ?: "")
            },
            onDismiss = {
                provider.registerMessageAction(MessageAction.Dismiss)
                dismissSurveyMessage(onNavigateBack)
            },
            onDone = {
                provider.registerMessageAction(MessageAction.Done)
                dismissSurveyMessage(onNavigateBack)
            },
            list = filteredButtons,
        )
    }
}

@Composable
private fun Buttons(
    message: UserMessage?,
    onOpenUrl: (String) -> Unit,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
    list: List<MessageButtonData>,
) {
    // Buttons are stacked vertically, centred and spaced 16dp apart.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Buttons appear in the order of the filtered list, so the provider's ordering decides
        // which action comes first.
        list.forEach { it ->
            when (it.action) {
                // Only the OpenUrl action gets a filled button, fixed at 300dp wide. It passes the
                // message URL, or an empty string when there is no message.
                MessageAction.OpenUrl -> ButtonFilled(modifier = Modifier.width(300.dp), text = it.title, onClick = { onOpenUrl(message?.url ?: "") })
                MessageAction.Dismiss -> ButtonBorderless(text = it.title, onClick = onDismiss)
                MessageAction.Done -> ButtonBorderless(text = it.title, onClick = onDone)
            }
        }
    }
}

@Composable
private fun SurveyBody(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.body1,
    )
}

@Composable
internal fun SurveyStartingScreen(
    message: UserMessage?,
    onOpenUrl: (String) -> Unit,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
    list: List<MessageButtonData>,
) {
    // The content scrolls vertically, so long body text stays reachable above the buttons.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(32.dp))
        HeaderWithIcon(
            painter = painterResource(R.drawable.survey_icon),
            title = message?.title ?: "",
        )
        Spacer(modifier = Modifier.height(24.dp))
        SurveyBody(message?.body ?: "")
        // This weighted spacer sits between the body and the buttons and is followed by a fixed
        // 32dp gap.
        Spacer(modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.height(32.dp))
        Buttons(message, onOpenUrl, onDismiss, onDone, list)
        Spacer(modifier = Modifier.height(48.dp))
    }
}

@Preview
@Composable
private fun SurveyStartingScreenPreview(@PreviewParameter(AllPreviewParameterProvider::class) provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        // Uses an empty button list, so the preview shows only the header and the body.
        SurveyStartingScreen(
            message = UserMessage.Survey("Hi Sam", "This will help us improve the bands", "https://www.yahoo.com"),
            onOpenUrl = {}, {}, {}, list = listOf(),
        )
    }
}

/**
 * Fills the screen with the surface colour and places a top bar whose close icon calls
 * onNavigateBack. The caller's content is then laid out below it in the same centred column.
 */
@Composable
internal fun SurveyWrapper(onNavigateBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.surface),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The top-bar title always comes from the survey string resource, whatever the message
        // says.
        val surveyString = stringResource(id = R.string.user_message_type_survey)
        TopBar(
            painter = painterResource(id = R.drawable.ic_close),
            onClick = onNavigateBack,
            title = surveyString,
        )
        // Content runs in ColumnScope, so its own modifiers, such as weight, refer to this outer
        // column.
        content()
    }
}
