/*
 * Reusable Jetpack Compose building blocks for the account screens: a vertically scrollable
 * centred column, a title-and-description header, a sign-in provider button, and a continue button
 * with an optional progress spinner. Each composable is stateless and independent, getting
 * everything from its parameters and the theme.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.Spacer
import com.ixlanor.secondo.R

/**
 * Makes its content scroll vertically inside the full available size, centring children
 * horizontally; by default, SpaceBetween spreads the children along the height.
 */
@Composable
fun KeyboardAwareColumn(modifier: Modifier = Modifier, verticalArrangement: Arrangement.Vertical = Arrangement.SpaceBetween, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

@Composable
fun TitleAndDescription(title: String, description: String, modifier: Modifier = Modifier) {
    // The column aligns to the start, but the title still renders centred because it fills the
    // width and uses TextAlign.Center, while the description stays start-aligned.
    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = modifier) {
        Spacer(32.dp)
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Center,
        )

        Spacer(24.dp)
        Text(
            text = description,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h4,
        )
    }
}

/**
 * The icon description reuses the button label, and the optional filter tints the icon.
 */
@Composable
fun AuthProviderLoginButton(text: String, iconRes: Int, onClick: () -> Unit, filter: ColorFilter? = null) {
    ButtonFilled(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            Image(painterResource(iconRes), contentDescription = text, modifier = Modifier.padding(end = 8.dp), colorFilter = filter)
            // The two equally weighted spacers split the width left after the icon, so the label
            // is centred in that remaining space while the icon stays at the start.
            Spacer(modifier = Modifier.weight(1f))
            // The label is kept to one line and ellipsised, so long provider names never make the
            // button taller.
            CapsText(text, overflow = TextOverflow.Ellipsis, maxLines = 1)
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

@Composable
fun ContinueButton(enabled: Boolean, showProgress: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The Box stacks the spinner over the button, both centred, with 56dp kept free below.
    Box(modifier = modifier.padding(bottom = 56.dp), contentAlignment = Alignment.Center) {
        ButtonFilled(
            onClick = onClick,
            text = stringResource(R.string.general_continue),
            enabled = enabled,
        )

        // The spinner is drawn after the button, so it sits on top; it does not disable the
        // button, which only the enabled flag does.
        if (showProgress) {
            CircularProgressIndicator(modifier = Modifier.size(40.dp), color = MaterialTheme.colors.secondaryVariant)
        }
    }
}
