/*
 * Holds one composable lambda, `lambda$1497771233`, that draws NotificationPlainScreen with the
 * same all-calls icon and strings as AllCallsFragment, but with a back action that does nothing.
 */
package com.ixlanor.secondo.screens.notification

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R

@Suppress("ktlint")
object ComposableSingletonsNotificationPlainScreenKt {
    internal val `lambda$1497771233`: @Composable () -> Unit = @Composable {
        val title = stringResource(R.string.all_calls)
        val description = stringResource(R.string.nft_all_calls_description_with_reject)
        NotificationPlainScreen(iconId = R.drawable.ic_all_calls, title = title, description = description, onBackClick = {})
    }
}
