/*
 * Lays out the wear-the-watch screen with a title, body text, a Lottie animation that plays once
 * in the leftover space, and an OK button that calls the supplied callback. One composition is
 * loaded and shared by the progress animator and the animation view. The preview wraps the screen
 * in the theme provider with a click that does nothing.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.provider.lottie.asSpec

@Composable
fun WearingWatchScreen(onClick: () -> Unit) {
    // The composition is null until the asset loads. rememberLottieComposition keeps it across
    // recompositions, and .value reads the current result.
    val composition = rememberLottieComposition(spec = LottieCompositionSpec.Asset(LottieFile.TrixWearWatchPascal.asSpec())).value
    // With default settings, progress runs from 0 to 1 a single time once the composition is
    // non-null, so the animation does not loop.
    val progress by animateLottieCompositionAsState(composition = composition)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ScreenTitle(
            title = stringResource(R.string.tips_and_tricks_pascal_wearing_the_watch_title),
            modifier = Modifier.padding(start = 40.dp, top = 32.dp, end = 40.dp),
        )
        Text(
            text = stringResource(R.string.tips_and_tricks_pascal_wearing_the_watch_body),
            modifier = Modifier.padding(start = 40.dp, top = 32.dp, end = 40.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body2,
        )
        // weight(1f) gives the animation all the height left after the title, body and button,
        // which pushes the button to the bottom.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(1f),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Passing progress as a lambda lets each frame read the latest value without
            // recomposing the whole screen.
            LottieAnimation(composition = composition, progress = { progress }, contentScale = ContentScale.Fit)
        }

        // The screen only forwards the click. Moving to the next step is left to the caller.
        ButtonFilled(onClick = { onClick() }, text = stringResource(R.string.general_ok))
    }
}

@Preview
@Composable
fun WearingWatchScreenPreview() {
    PreviewWithBackground(FestinaComposeThemeProvider) {
        WearingWatchScreen(onClick = {})
    }
}
