package com.ixlanor.secondo.behaviour

import android.content.Context
import com.ixlanor.draganddrop.provider.BadgeState
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.PermissionProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.behaviourconfiguration.ConfigurationChecker
import com.ixlanor.secondo.screens.behaviourconfiguration.FeatureIssue
import com.ixlanor.secondo.utils.NotificationUtils
import com.ixlanor.watch.behaviour.Behaviour

/**
 * Checks run in priority order, so permission and location errors outrank an unfinished
 * configuration, which in turn outranks the "new" highlight.
 */
val BehaviourPlugin<Behaviour>.badgeState get() = run {
    val permissionProvider = PermissionProvider
    if (permissionProvider.filterMissingPermissions(requiredPermissions(), KronabyApplication.context).isNotEmpty()) {
        BadgeState.Error
    } else if (permissionProvider.isLocationPermission(requiredPermissions()) &&
        !ProviderFactory.getAndroidLocationBackend().isLocationEnabled()
    ) {
        BadgeState.Error
    } else if (!ConfigurationChecker.isConfigured(this)) {
        BadgeState.Neutral
    } else if (isNew()) {
        BadgeState.Positive
    } else {
        BadgeState.Normal
    }
}

fun BehaviourPlugin<*>.showFeatureIssueNotification(context: Context, behaviourName: String, featureIssue: FeatureIssue) {
    // No notification is shown when there is no issue.
    if (featureIssue == FeatureIssue.None) return

    NotificationUtils.showPermissionNotification(
        if (featureIssue == FeatureIssue.LocationDisabled) {
            context.getString(R.string.location_is_off)
        } else {
            behaviourName
        },
        requiredPermissions(),
        featureIssue,
    )
}
