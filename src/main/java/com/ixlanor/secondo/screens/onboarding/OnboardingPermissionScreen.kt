package com.ixlanor.secondo.screens.onboarding

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.ScreenTitle

/**
 * What a permission step shows: its title and icon, the label of the button that asks for the permission and, when
 * the step can be skipped, of the one that skips it.
 */
data class OnboardingPermissionInfo(
    val title: String,
    @DrawableRes val icon: Int,
    val buttonText: String,
    val secondaryButtonText: String? = null,
)

/**
 * A permission step: the icon and title of [info], the step's [body] under them, and its buttons at the bottom.
 */
@Composable
fun OnboardingPermissionScreen(
    info: OnboardingPermissionInfo,
    onClick: () -> Unit,
    secondaryButtonOnClick: () -> Unit,
    body: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(info.icon),
            contentDescription = null,
            tint = MaterialTheme.colors.onBackground,
            modifier = Modifier.padding(top = 32.dp).size(48.dp),
        )
        ScreenTitle(title = info.title)
        // The body takes the height the buttons leave, and scrolls when it needs more.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 40.dp),
        ) {
            body()
        }
        ButtonFilled(text = info.buttonText, onClick = onClick)
        info.secondaryButtonText?.let { ButtonBorderless(text = it, onClick = secondaryButtonOnClick) }
    }
}
