/*
 * Draws a status card: a colored strip across the top, then a title, an optional subtitle, an
 * optional message with a spinning progress bar, and an optional outlined button. The message and
 * the button never appear together, because the button needs a null message. Visibility is decided
 * only from the arguments passed in, so callers switch between the waiting state and the
 * actionable state by setting or clearing the message. The private previews call the card with
 * sample strings and colors under fixed or per-provider themes.
 */
package com.ixlanor.secondo.screens.status

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.AllPreviewParameterProvider
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

/**
 * The default strip color comes from colorResource, which is allowed in a composable's default
 * argument. Callers can pass another color, such as the theme's error color, to mark a more
 * serious state.
 */
@Composable
fun BaseStatusScreen(
    title: String,
    subtitle: String?,
    buttonText: String = "",
    message: String? = null,
    color: Color = colorResource(R.color.paletteWheat),
    onButtonClick: (suspend () -> Unit)? = null,
) {
    Box(contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(R.color.paletteWhite)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This Box has no content. It only paints the full-width 52dp band in the given color
            // above the title.
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(color = color)
                    .height(52.dp)
            )
            Text(
                text = title,
                modifier = Modifier
                    .padding(horizontal = 32.dp, vertical = 24.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colors.onSecondary,
                style = MaterialTheme.typography.h5,
            )
            // The subtitle's 24dp spacer sits inside this branch, so a null or blank subtitle
            // leaves no gap before the next block.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(horizontal = 32.dp),
                    color = MaterialTheme.colors.onSecondary,
                    style = MaterialTheme.typography.body1,
                )
                Spacer(modifier = Modifier.height(24.dp))
            }

            // A blank message counts as absent here. Both the message text and the progress bar
            // are skipped.
            if (!message.isNullOrBlank()) {
                Text(
                    text = message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp),
                    color = MaterialTheme.colors.onSecondary,
                    style = MaterialTheme.typography.body1,
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Indeterminate progress indicator shown below the message
                AndroidView(factory = { ctx ->
                    ProgressBar(ctx, null, 0, android.R.style.Widget_DeviceDefault_ProgressBar).apply {
                        // WRAP_CONTENT lets the platform ProgressBar take its own spinner size.
                        // The modifier passed to AndroidView then centers it in the column.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                }, modifier = Modifier.align(Alignment.CenterHorizontally))
                Spacer(modifier = Modifier.height(24.dp))
            }

            // This test uses a null check, not a blank check. So a blank but non-null message such
            // as "" shows neither the progress bar above nor this button. The button also needs a
            // click handler; the suspend lambda goes to ButtonOutlined unchanged.
            if (message == null && onButtonClick != null) {
                ButtonOutlined(
                    modifier = Modifier.padding(horizontal = 32.dp),
                    onClick = onButtonClick,
                    inverted = true,
                ) {
                    // buttonText defaults to an empty string, so a caller that gives a handler but
                    // no text gets a button with an empty label.
                    CapsText(buttonText, color = MaterialTheme.colors.onSecondary)
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

}

@Preview(showBackground = true)
@Composable
private fun DisconnectedStatusPreview() {
    AndroidComposeTheme(provider = FestinaComposeThemeProvider) {
        // An empty click lambda is passed because the button is drawn only when onButtonClick is
        // non-null.
        BaseStatusScreen(
            title = stringResource(id = R.string.disconnected_error),
            subtitle = stringResource(id = R.string.disconnected_error_subtitle),
            buttonText = stringResource(id = R.string.change_secondo),
            onButtonClick = { },
            color = colorResource(R.color.paletteWheat),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun DistressActiveEmergencyStatusPreview() {
    AndroidComposeTheme(provider = FestinaComposeThemeProvider) {
        // MaterialTheme.colors.error paints the strip with the error color of the theme that
        // AndroidComposeTheme sets up.
        BaseStatusScreen(
            title = stringResource(id = R.string.warning_distress_active_title),
            subtitle = stringResource(id = R.string.warning_distress_active_subtitle),
            buttonText = stringResource(id = R.string.change_secondo),
            onButtonClick = { },
            color = MaterialTheme.colors.error,
        )
    }
}

@Preview
@Composable
private fun PreviewStatusHighlightCard(
    @PreviewParameter(AllPreviewParameterProvider::class) provider: ComposeThemeProvider,
) {
    // Each ComposeThemeProvider from AllPreviewParameterProvider gives one preview. That preview
    // draws both sample cards inside PreviewWithBackground.
    PreviewWithBackground(provider) {
        DistressActiveEmergencyStatusPreview()
        DisconnectedStatusPreview()
    }
}
