/*
 * Defines the help pages for the heart rate charts and shows them one at a time in a bottom
 * dialog. showGraphInfoBottomDialog hands the fixed page list and the dialog's dismiss callback to
 * DialogContent. DialogContent keeps the current page index as its own Compose state. Its button
 * moves to the next page, and on the last page it calls the callback, which closes the dialog.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.provider.lottie.asSpec
import com.ixlanor.secondo.screens.showBottomDialog

/** The pages that explain the heart rate charts: the day's heart rate, then the resting heart rate. */
internal val hrGraphInfoModels = listOf(
    HelpPageModel(R.string.health_measurement_heart_rate_title, R.string.health_detail_heart_rate_about_text, LottieFile.HeartRateGraph, 1.5f),
    HelpPageModel(R.string.health_detail_heart_rate_resting_title, R.string.health_detail_heart_rate_resting_about_text, LottieFile.HeartRateRestingGraph, 1.5f),
)

/** Shows the help pages of the heart rate charts in a bottom dialog. */
internal fun showGraphInfoBottomDialog(fragment: Fragment) {
    // requireContext throws if the fragment is not attached, so this must be called only while it
    // is attached. The dialog's dismiss becomes onClose, so the button on the last page closes the
    // dialog.
    showBottomDialog(fragment.requireContext()) { dismiss -> DialogContent(hrGraphInfoModels, dismiss) }
}

/** One page at a time, its animation over its title and text; the button goes on, and closes on the last page. */
@Composable
internal fun DialogContent(pages: List<HelpPageModel>, onClose: () -> Unit) {
    // Because the index is held in remember, it survives recomposition but starts again at 0
    // whenever this content enters composition anew. An empty page list fails at pages[index].
    var index by remember { mutableIntStateOf(0) }
    val page = pages[index]
    // The composition is keyed on the page's asset spec, so moving to the next page loads that
    // page's animation. Until it has loaded, the composition is null.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset(page.lottieFile.asSpec()))
    Column(Modifier.padding(24.dp)) {
        // The height is the width divided by the ratio, so a ratio of 1.5 on a 300 dp width gives
        // a 200 dp tall animation.
        LottieAnimation(composition, Modifier.fillMaxWidth().aspectRatio(page.lottieAspectRatio), iterations = LottieConstants.IterateForever)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(page.titleId), style = MaterialTheme.typography.h2, color = MaterialTheme.colors.onBackground)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(page.descriptionId), style = MaterialTheme.typography.body1, color = MaterialTheme.colors.onBackground)
        Spacer(Modifier.height(24.dp))
        // With the two heart rate pages, index 0 shows "next" and moves to index 1. Index 1 is
        // lastIndex, so it shows "OK" and calls onClose.
        ButtonBorderless(
            text = stringResource(if (index < pages.lastIndex) R.string.general_next else R.string.general_ok),
            onClick = { if (index < pages.lastIndex) index++ else onClose() },
        )
    }
}
