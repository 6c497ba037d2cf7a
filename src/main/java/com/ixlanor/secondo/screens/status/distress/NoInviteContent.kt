package com.ixlanor.secondo.screens.status.distress

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.widget.compose.BrandTheme

/** The card of walk me home with no safety contact and no invitation out: it needs setting up. */
@Composable
fun noInviteContent() {
    BrandTheme {
        BaseStatusScreen(
            title = stringResource(R.string.setup_needed_title),
            subtitle = stringResource(R.string.distress_walk_me_home_message),
        )
    }
}
