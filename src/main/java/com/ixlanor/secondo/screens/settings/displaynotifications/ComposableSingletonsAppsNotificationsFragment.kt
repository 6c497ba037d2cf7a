/*
 * Holds three shared composable content lambdas for an apps notification settings screen: a
 * back-arrow icon labelled "exit search", a search icon, and an animated header with a title image
 * above a description. Each lambda is a val created once with the object, so every caller reuses
 * the same instance rather than building a new lambda on each recomposition.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.ScreenImageTitle
import com.ixlanor.secondo.R

internal object `ComposableSingletons$AppsNotificationsFragmentKt` {

    /**
     * The content description is a hard-coded literal, not a string resource, so it does not
     * change with the device locale.
     */
    internal val `lambda$1798683121`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back_arrow_white),
            contentDescription = "exit search",
        )
    }

    internal val `lambda$1649710385`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = stringResource(R.string.general_search),
        )
    }

    /**
     * The AnimatedVisibilityScope receiver lets this serve as AnimatedVisibility content, though
     * the body uses none of the scope's members.
     */
    internal val `lambda$-825329222`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 32 dp bottom padding separates the image title from the description text placed
            // beneath it.
            ScreenImageTitle(
                Modifier.padding(bottom = 32.dp),
                stringResource(R.string.apps),
                painterResource(R.drawable.ic_important_apps),
            )
            // The onBackground theme color keeps the text readable against the theme background.
            Text(
                text = stringResource(R.string.filtered_notifications_apps_description),
                style = MaterialTheme.typography.body1,
                color = MaterialTheme.colors.onBackground,
            )
        }
    }
}
