package com.ixlanor.secondo.behaviour

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ixlanor.draganddrop.provider.BadgeState
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.PermissionProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.behaviourconfiguration.ConfigurationChecker
import com.ixlanor.secondo.screens.behaviourconfiguration.FeatureIssue
import com.ixlanor.secondo.utils.NotificationUtils
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/**
 * A feature of the app: the watch [behaviour] it wraps, with the name, icon and screen the app shows for it. The
 * app registers each plugin once with its behaviour factory, which calls [initBehaviour] before [behaviour] is read.
 */
interface BehaviourPlugin<out T : Behaviour> {
    /** The type of [behaviour], which names the feature wherever it is kept. */
    val type: String

    @get:StringRes
    val nameId: Int

    /** The feature's icon; -1 for a feature without one. */
    @get:DrawableRes
    val iconResourceId: Int get() = -1

    val behaviour: T

    fun initBehaviour(context: Context)

    /** The details screen of the feature in [slot]; null for a feature without one. */
    fun createFragment(slot: Slot): Fragment?

    /** Whether the feature is highlighted as new. */
    fun isNew(): Boolean = false

    /** The user has seen the new feature. */
    fun acceptNewFeature() {}

    /** The permissions the feature needs; null when it needs none. */
    fun requiredPermissions(): Array<String>? = null
}

/**
 * Checks run in priority order, so permission and location errors outrank an unfinished
 * configuration, which in turn outranks the "new" highlight.
 */
val BehaviourPlugin<Behaviour>.badgeState get() = run {
    if (PermissionProvider.filterMissingPermissions(requiredPermissions(), KronabyApplication.context).isNotEmpty()) {
        BadgeState.Error
    } else if (PermissionProvider.isLocationPermission(requiredPermissions()) &&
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
