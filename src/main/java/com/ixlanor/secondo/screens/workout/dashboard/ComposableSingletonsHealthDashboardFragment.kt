/*
 * Holds one reusable composable lambda that draws a 24dp badge inside a box. The drawable is
 * chosen from global flags that are read again on every composition.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.provider.healthconnect.HealthConnectStorage
import com.ixlanor.watch.HealthSettingsViewModel

internal object `ComposableSingletons$HealthDashboardFragmentKt` {
  // Badge drawn over the health settings button: "what's new" first, then the setup badge
  internal var `lambda$-115854905`: @Composable BoxScope.() -> Unit = {
    val showSettingsBadge: Int? =
        when {
          // This flag wins over both setup flags, so it alone decides the badge whenever it is
          // set.
          WhatsNewBadgeProvider.showHealthSettings -> R.drawable.ic_green_badge
          // Either setup flag is enough for the setup badge. When all three flags are false,
          // nothing is drawn.
          HealthConnectStorage.showSettingsSetupBadge || HealthSettingsViewModel.isSetupBadgeVisible() -> R.drawable.ic_badge_setup
          else -> null
        }
    if (showSettingsBadge != null) {
      // The padding enlarges the centred element to 40dp square with the image in its top-end
      // corner. The badge therefore sits 8dp right of and 8dp above the box centre.
      Image(
          painter = painterResource(showSettingsBadge), contentDescription = "badge",
          modifier = Modifier.align(Alignment.Center).padding(start = 16.dp, bottom = 16.dp)
              .size(24.dp), contentScale = ContentScale.Inside)
    }
  }
}
