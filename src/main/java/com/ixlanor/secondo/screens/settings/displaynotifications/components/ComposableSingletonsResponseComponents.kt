/*
 * Keeps composable lambdas for the response screen as fields of one object, so each is built once
 * and the same instance can be reused on every call: a reply hint, a white close icon and empty
 * column content.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.ixlanor.secondo.R

internal object ComposableSingletonsResponseComponents {
    /**
     * The hint string is looked up during composition, so it follows the current resource
     * configuration, and it is drawn in the theme's h3 style.
     */
    internal val replyHintLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.filtered_notifications_reply_hint),
            style = MaterialTheme.typography.h3
        )
    }

    /**
     * With a null content description, accessibility services skip the icon, and the tint stays
     * white whatever the theme.
     */
    internal val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close_circle),
            contentDescription = null,
            tint = Color.White
        )
    }

    // Response screen content that renders nothing.
    internal val emptyResponseContentLambda: @Composable ColumnScope.() -> Unit = {
    }
}
