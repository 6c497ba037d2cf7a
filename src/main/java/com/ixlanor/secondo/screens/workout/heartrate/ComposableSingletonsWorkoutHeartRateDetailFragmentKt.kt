/*
 * Keeps two composable lambdas for the heart rate detail screen. One draws the FAQ icon. The other
 * fills a column with the general about text and the resting heart rate text, each under its own
 * title.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.AboutDescription
import com.ixlanor.secondo.screens.workout.components.AboutTitle

internal object ComposableSingletonsWorkoutHeartRateDetailFragment {
    internal val `lambda$1228509891`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_faq), "")
    }

    // About section shown inside the heart rate detail screen
    internal val `lambda$1013048986`: @Composable ColumnScope.() -> Unit = {
        AboutTitle(stringResource(R.string.general_about))
        AboutDescription(stringResource(R.string.health_detail_heart_rate_about_text))
        Spacer(modifier = Modifier.height(32.dp))
        AboutTitle(stringResource(R.string.health_detail_heart_rate_resting_title))
        AboutDescription(stringResource(R.string.health_detail_heart_rate_resting_about_text))
    }
}
