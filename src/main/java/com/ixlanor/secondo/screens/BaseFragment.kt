package com.ixlanor.secondo.screens

import android.content.Intent
import android.graphics.Rect
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.secondo.utils.CustomActivityResult

/**
 * A screen of the app, shown by the main activity's navigation.
 */
abstract class BaseFragment : Fragment() {
    /** The screen's name in the navigation, which [MainController.popUntilFragment] goes back to. */
    open val name: String?
        get() = javaClass.simpleName

    /** True for a screen whose views analytics does not record. */
    open val ignorePageAnalytics: Boolean = false

    private var analyticsPartChangeListener: (List<AnalyticsPart>) -> Unit = {}

    /** The app's navigation: the activity that shows this screen. */
    val mainController: MainController
        get() = requireActivity() as MainController

    /** Analytics hears through [listener] when the screen's parts of its page name change. */
    fun setAnalyticsPartChangeListener(listener: (List<AnalyticsPart>) -> Unit) {
        analyticsPartChangeListener = listener
    }

    /** The bounds of the dashboard card this screen grew from, which it shrinks back into on its way out; null for none. */
    var cardBounds: Rect? = null

    /** Lets one click at a time through, so that a double tap opens a dialog once. */
    val clickThrottle: ClickThrottle = ClickThrottle()

    /** Starts activities for their result; registered as the screen is made. */
    val activityLauncher: CustomActivityResult<Intent, ActivityResult> =
        CustomActivityResult.registerForActivityResult(this, ActivityResultContracts.StartActivityForResult())

    /** The title of the feature this screen belongs to, as a screen shows it in its path. */
    open fun getFeaturePathName(): String? = null

    /** True for a screen that stays usable while no watch is connected. */
    open fun accessEvenIfDisconnected(): Boolean = false
}
