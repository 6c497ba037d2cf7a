/*
 * Builds the account profile settings screen in Compose. ProfileSettingsScreen collects the
 * download state from DownloadDataViewModel and turns each AccountDownloadState into four display
 * values: status text, expiry text, a ready flag and an enabled flag. It passes these, along with
 * the caller's callbacks, to ProfileSettingsContainer, which keeps no state of its own. The
 * container lays out the header, the optional email, the download row and the action buttons, with
 * divider lines between them. The preview calls the container directly with fixed values, so it
 * needs no view model.
 */
package com.ixlanor.secondo.screens.settings.profile

import androidx.compose.foundation.Image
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.AndroidDateFormatter

@Composable
fun DividerLine() {
    // Uses the theme's onBackground colour at 20% alpha, so the line follows light or dark themes
    // instead of using a fixed colour.
    Divider(color = MaterialTheme.colors.onBackground.copy(alpha = .2f))
}

@Composable
fun ProfileSettingsButton(text: String, onClick: () -> Unit) {
    // The modifier sits on the full-width Row, so the whole width of the row accepts taps, not
    // just the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        CapsText(
            text = text,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.button,
        )
    }
}

@Composable
fun ProfileSettingsContainer(
    featurePathName: String,
    downloadStatus: String?,
    downloadExpiry: String?,
    email: String,
    isPrivateRelay: Boolean,
    isDataReady: Boolean,
    isDownloadEnabled: Boolean,
    showChangePassword: Boolean,
    onDownload: () -> Unit,
    onChangePassword: () -> Unit,
    onDelete: () -> Unit,
    onLogout: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top
    ) {
        TopBar(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            onClick = onBackClick,
            title = featurePathName,
            color = MaterialTheme.colors.onBackground,
        )
        Text(
            text = stringResource(R.string.account_settings_header),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h1
        )

        // When the email is empty, the whole block is skipped, including its spacing and the
        // private relay hint, so isPrivateRelay only matters when an email is present.
        if (email.isNotEmpty()) {
            Spacer(Modifier.height(17.dp))
            Text(
                text = email,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body1
            )
            if (isPrivateRelay) {
                Spacer(Modifier.height(3.dp))
                Text(
                    text = stringResource(R.string.apple_privacy_relay_email_hint),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.caption,
                )
            }
        }
        Spacer(Modifier.height(32.dp))

        DividerLine()
        // The arguments are positional, and status and expiry are both String?, so swapping them
        // would still compile; the order must match ProfileSettingsRow's parameters.
        ProfileSettingsRow(
            downloadStatus,
            downloadExpiry,
            isDataReady,
            isDownloadEnabled,
            onDownload
        )

        DividerLine()
        // The button and the divider after it are added or left out together, which keeps a single
        // line between neighbouring buttons either way.
        if (showChangePassword) {
            ProfileSettingsButton(
                text = stringResource(R.string.account_new_password),
                onClick = onChangePassword,
            )
            DividerLine()
        }
        ProfileSettingsButton(text = stringResource(R.string.delete_account), onClick = onDelete)
        DividerLine()
        ProfileSettingsButton(
            text = stringResource(R.string.account_settings_log_out), onClick = onLogout
        )
        DividerLine()
    }
}

@Composable
fun ProfileSettingsRow(
    downloadStatus: String?,
    downloadExpiry: String?,
    isDataReady: Boolean,
    isDownloadEnabled: Boolean,
    onClick: () -> Unit,
) {
    // The click handler is attached even when isDownloadEnabled is false, and the flag only
    // changes the alpha (1 or 0.3). Blocking taps is left to the onClick passed in, which
    // ProfileSettingsScreen guards.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {
                onClick()
            }
            .alpha(if (isDownloadEnabled) 1f else .3f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the text column take the width left over, which pushes the ready badge
        // to the end of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CapsText(
                text = stringResource(R.string.account_settings_download_data),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.button,
            )
            // A null status or expiry adds no line at all. The expiry uses a 4.dp top gap instead
            // of ProfileText's default 8.dp, so it sits closer to the status above it.
            if (downloadStatus != null) {
                ProfileText(downloadStatus)
            }
            if (downloadExpiry != null) {
                ProfileText(downloadExpiry, 4.dp)
            }
        }

        // The badge is decorative, so its contentDescription is null, and it only shows when the
        // data is ready.
        if (isDataReady) {
            Image(
                painter = painterResource(R.drawable.badge_on_marble_neutral),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = 8.dp,
                    top = 16.dp,
                    end = 8.dp
                )
            )
        }
    }
}

@Composable
fun ProfileSettingsScreen(
    viewModel: DownloadDataViewModel,
    featurePathName: String,
    email: String,
    isPrivateRelay: Boolean,
    showChangePassword: Boolean,
    onDownload: (DownloadDataViewModel.AccountDownloadState) -> Unit,
    onChangePassword: () -> Unit,
    onDelete: () -> Unit,
    onLogout: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Recomposes whenever the view model emits, and only collects while the lifecycle is at least
    // STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The when has no else branch and is used as a value, so adding a new AccountDownloadState
    // subtype will not compile until it gets a branch here. The four names are taken by position,
    // so they must match DownloadDataState's component order.
    val (downloadStatus, downloadExpiry, isDataReady, isDownloadEnabled) = when (val currentState = state) {
        is DownloadDataViewModel.AccountDownloadState.Idle -> {
            // Idle and Unauthorized produce identical values: no text, no badge, and the row
            // dimmed and not acting on taps.
            DownloadDataState(downloadStatus = null, downloadExpiry = null, isDataReady = false, isDownloadEnabled = false)
        }
        is DownloadDataViewModel.AccountDownloadState.InitiateDownload -> {
            // The only state that enables the row without showing any status text, inviting the
            // user to start a request.
            DownloadDataState(downloadStatus = null, downloadExpiry = null, isDataReady = false, isDownloadEnabled = true)
        }
        is DownloadDataViewModel.AccountDownloadState.InProgress -> {
            // Shows progress text but keeps the row disabled, so repeated taps cannot start
            // another request while one is running.
            DownloadDataState(downloadStatus = context.getString(R.string.account_settings_download_data_in_progress), downloadExpiry = null, isDataReady = false, isDownloadEnabled = false)
        }
        is DownloadDataViewModel.AccountDownloadState.DataAvailable -> {
            // A new formatter is built on each recomposition in this state. The pattern "MMM d
            // yyyy" turns the expiration instant into text like "Aug 31 2024", using the locale
            // from the config provider.
            val formatter = AndroidDateFormatter("MMM d yyyy", ProviderFactory.createConfigProvider().getTranslationCompatibleLocale())
            DownloadDataState(
                downloadStatus = context.getString(R.string.account_settings_download_data_ready),
                downloadExpiry = context.getString(R.string.account_settings_download_data_expires, formatter.format(currentState.expirationDate.toEpochMilliseconds())),
                isDataReady = true,
                isDownloadEnabled = true
            )
        }
        is DownloadDataViewModel.AccountDownloadState.Unauthorized -> {
            DownloadDataState(downloadStatus = null, downloadExpiry = null, isDataReady = false, isDownloadEnabled = false)
        }
    }
    // The lambda is remembered with isDownloadEnabled, onDownload and state as keys, so it is
    // rebuilt whenever any of them changes. The caller therefore receives the state that was shown
    // when the tap happened, for example DataAvailable with its expirationDate. The guard makes
    // taps do nothing in the disabled states.
    val onClick: () -> Unit = remember(isDownloadEnabled, onDownload, state) { { if (isDownloadEnabled) onDownload(state) } }
    ProfileSettingsContainer(
        featurePathName = featurePathName,
        downloadStatus = downloadStatus,
        downloadExpiry = downloadExpiry,
        email = email,
        isPrivateRelay = isPrivateRelay,
        isDataReady = isDataReady,
        isDownloadEnabled = isDownloadEnabled,
        showChangePassword = showChangePassword,
        onDownload = onClick,
        onChangePassword = onChangePassword,
        onDelete = onDelete,
        onLogout = onLogout,
        onBackClick = onBackClick,
    )
}


@Preview
@Composable
private fun ProfileSettingsScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // Skips the view model and the state mapping, so it shows only the layout for the
        // DataAvailable case with fixed text.
        ProfileSettingsContainer(
            featurePathName = "PROFILE",
            downloadStatus = "Download Your Data",
            downloadExpiry = "Expires request: Aug 31 2024",
            email = "test@mail.example",
            isPrivateRelay = false,
            isDataReady = true,
            isDownloadEnabled = true,
            showChangePassword = true,
            onDownload = {},
            onChangePassword = {},
            onDelete = {},
            onLogout = {},
            onBackClick = {}
        )
    }
}

@Composable
fun ProfileText(text: String, topPadding: Dp = 8.dp) {
    Text(
        text = text,
        modifier = Modifier.padding(top = topPadding),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.caption
    )

}
