/*
 * Renders the account sign-in intro screen in Compose. It shows an optional back bar at the top
 * and a padded lower block with the title, description and login choices. IntroLoginScreen handles
 * the layout and passes each callback unchanged to LoginOptions. LoginOptions stacks two provider
 * buttons, an "or" separator, two email actions and an optional dismiss action. The screen holds
 * no state: every action runs the lambda the caller supplied, and the preview wraps the screen in
 * a theme provider with no-op callbacks.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

/**
 * Passing null for onNotNow hides the "not now" action. Passing false for showBackButton removes
 * the TopBar, so onNavigateBack is then never called.
 */
@Composable
public fun IntroLoginScreen(
    onGoogleLogin: () -> Unit,
    onAppleLogin: () -> Unit,
    onEmailLogin: () -> Unit,
    onCreateAccount: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotNow: (() -> Unit)? = null,
    showBackButton: Boolean = true,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (showBackButton) {
            TopBar(
                painter = painterResource(R.drawable.ic_chevron_left),
                onClick = onNavigateBack,
            )
        }

        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 24.dp),
        ) {
            TitleAndDescription(
                stringResource(id = R.string.user_account),
                stringResource(R.string.account_user_account_purpose),
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Arguments are positional, and LoginOptions takes onCreateAccount before
            // onEmailLogin, the reverse of this screen's parameter order; swapping them here would
            // wire each email button to the other action.
            LoginOptions(onGoogleLogin, onAppleLogin, onCreateAccount, onEmailLogin, onNotNow)

            // Keeps a 56dp gap under the last action, since this block sits against the bottom
            // edge.
            Spacer(modifier = Modifier.height(56.dp))
        }
    }
}

@Composable
private fun LoginOptions(
    onGoogleLogin: () -> Unit,
    onAppleLogin: () -> Unit,
    onCreateAccount: () -> Unit,
    onEmailLogin: () -> Unit,
    onNotNow: (() -> Unit)?,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AuthProviderLoginButton(
            text = stringResource(id = R.string.account_continue_with_google),
            iconRes = R.drawable.ic_google_logo,
            onClick = onGoogleLogin,
        )
        Spacer(modifier = Modifier.height(16.dp))
        AuthProviderLoginButton(
            text = stringResource(id = R.string.account_continue_with_apple),
            iconRes = R.drawable.ic_apple,
            onClick = onAppleLogin,
            filter = ColorFilter.tint(MaterialTheme.colors.onPrimary),
        )
        Spacer(modifier = Modifier.height(height = 16.dp))
        // Or Label
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weights 1, 0.5 and 1 split the row width into 2.5 parts, so each line takes 40%
            // and the label 20%. The graphicsLayer alpha of 0.4 fades the lines against the
            // full-strength text.
            Divider(
                modifier = Modifier
                    .weight(1f)
                    .graphicsLayer { alpha = 0.4f },
                color = MaterialTheme.colors.onBackground,
            )
            Text(
                text = stringResource(id = R.string.general_or),
                style = MaterialTheme.typography.h4,
                modifier = Modifier.weight(0.5f),
                textAlign = TextAlign.Center,
            )
            Divider(
                modifier = Modifier
                    .weight(1f)
                    .graphicsLayer { alpha = 0.4f },
                color = MaterialTheme.colors.onBackground,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        ButtonBorderless(
            text = stringResource(id = R.string.account_create_email_account),
            onClick = onCreateAccount,
        )
        ButtonBorderless(
            text = stringResource(id = R.string.account_login_with_email),
            onClick = onEmailLogin,
        )

        // The null check also smart-casts onNotNow, so it can be passed as a non-null onClick. The
        // 24dp spacer is added only together with the button.
        if (onNotNow != null) {
            Spacer(modifier = Modifier.height(24.dp))
            ButtonBorderless(
                text = stringResource(id = R.string.not_now),
                onClick = onNotNow,
            )
        }
    }
}

/**
 * Every callback is a no-op, and onNotNow is given so the optional button appears; showBackButton
 * keeps its default of true, so the back bar shows as well.
 */
@Composable
private fun PreviewIntroLoginScreen(provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        IntroLoginScreen(
            onGoogleLogin = {},
            onAppleLogin = {},
            onEmailLogin = {},
            onCreateAccount = {},
            onNavigateBack = {},
            onNotNow = {},
        )
    }
}
