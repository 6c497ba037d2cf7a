/*
 * Shows a log-in-again screen that offers Google, Apple and email sign-in plus a "not now" choice,
 * and stays stateless. ReauthenticateScreen is the public entry point: it passes each callback
 * straight down to LoginOptions, so all sign-in and navigation logic stays with the caller. An
 * optional back bar sits above a padded, keyboard-aware column that holds the title, the
 * description and the options. PreviewReauthenticateScreen renders the screen with no-op callbacks
 * under a given theme.
 */
package com.ixlanor.secondo.screens.reauthenticate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.account.AuthProviderLoginButton
import com.ixlanor.secondo.screens.account.KeyboardAwareColumn
import com.ixlanor.secondo.screens.account.TitleAndDescription

/**
 * Stacks the sign-in choices with 16dp gaps between them, and each button invokes its callback
 * unchanged.
 */
@Composable
private fun LoginOptions(
    onGoogleLogin: () -> Unit,
    onAppleLogin: () -> Unit,
    onEmailLogin: () -> Unit,
    onLater: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        AuthProviderLoginButton(
            text = stringResource(R.string.account_continue_with_google),
            iconRes = R.drawable.ic_google_logo,
            onClick = onGoogleLogin,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The SrcIn filter keeps the icon's own shape (its alpha) but paints it entirely in
        // onPrimary, so the logo follows the theme colours.
        AuthProviderLoginButton(
            text = stringResource(R.string.account_continue_with_apple),
            iconRes = R.drawable.ic_apple,
            onClick = onAppleLogin,
            filter = BlendModeColorFilter(color = MaterialTheme.colors.onPrimary, blendMode = BlendMode.SrcIn),
        )

        Spacer(modifier = Modifier.height(16.dp))

        ButtonBorderless(
            text = stringResource(R.string.account_login_with_email),
            onClick = onEmailLogin,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // In the divider, "or", divider row, the weights 1 : 0.5 : 1 split the width so that each
        // line gets 2/5 and the label gets 1/5. For example, a 300dp row gives 120dp, 60dp and
        // 120dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The graphicsLayer alpha of 0.4 fades the line while keeping the onBackground colour
            // it is given.
            Divider(
                modifier = Modifier
                    .weight(1f)
                    .graphicsLayer { alpha = 0.4f },
                color = MaterialTheme.colors.onBackground,
            )
            Text(
                modifier = Modifier.weight(0.5f),
                text = stringResource(R.string.general_or),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h4,
            )
            Divider(modifier = Modifier
                .weight(1f)
                .graphicsLayer { alpha = 0.4f },
                color = MaterialTheme.colors.onBackground,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        ButtonBorderless(
            text = stringResource(R.string.not_now),
            onClick = onLater,
        )
    }
}

/**
 * showBackButton is left at its default here, so the preview always includes the top bar.
 */
@Composable
private fun PreviewReauthenticateScreen(provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        ReauthenticateScreen(
            onGoogleLogin = {},
            onAppleLogin = {},
            onEmailLogin = {},
            onLater = {},
            onNavigateBack = {},
        )
    }
}

@Composable
fun ReauthenticateScreen(
    onGoogleLogin: () -> Unit,
    onAppleLogin: () -> Unit,
    onEmailLogin: () -> Unit,
    onLater: () -> Unit,
    onNavigateBack: () -> Unit,
    showBackButton: Boolean = true,
) {
    // SpaceBetween pushes the form column to the bottom when the top bar is present. When the bar
    // is hidden, only one child remains, so it is placed at the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Passing false removes the top bar completely, so onNavigateBack can never fire.
        if (showBackButton) {
            TopBar(
                painter = painterResource(R.drawable.ic_chevron_left),
                onClick = onNavigateBack,
            )
        }

        // The horizontal padding applies to every child below, which keeps the buttons 24dp in
        // from each edge.
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 24.dp),
        ) {
            TitleAndDescription(
                title = stringResource(R.string.account_log_in),
                description = stringResource(R.string.account_session_expired_log_in_body),
            )

            Spacer(modifier = Modifier.height(8.dp))

            LoginOptions(
                onGoogleLogin = onGoogleLogin,
                onAppleLogin = onAppleLogin,
                onEmailLogin = onEmailLogin,
                onLater = onLater,
            )

            // The 56dp spacer keeps space below the last button at the bottom of the column.
            Spacer(modifier = Modifier.height(56.dp))
        }
    }
}
