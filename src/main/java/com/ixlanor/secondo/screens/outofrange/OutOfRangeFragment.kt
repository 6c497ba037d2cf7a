/*
 * Hosts the out-of-range notification details as a Compose screen inside a view-based fragment.
 * onCreateView inflates a plain layout and runs the inherited initView on it. It then fills the
 * layout's ComposeView with OutOfRangeScreen under BrandTheme, wiring the screen's feedback
 * callback to the view's context and its back callback to mainController.
 */
package com.ixlanor.secondo.screens.outofrange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.notification.configuration.item.NotificationItemConstants
import com.ixlanor.secondo.screens.notification.NotificationDetailsFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme

class OutOfRangeFragment : NotificationDetailsFragment() {

    override val name: String? = "OutOfRange"

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_notification_plain, parent, false)
        initView(view)

        // requireViewById throws if the inflated layout has no cv_base view.
        val composeView = view.requireViewById<ComposeView>(R.id.cv_base)
        composeView.setContent {
            BrandTheme {
                OutOfRangeScreen(
                    analyticsName = NotificationItemConstants.getNotificationName(type),
                    onFeedback = { composeView.context.showLabsFeedbackMail(it) },
                    onBackClick = { mainController.goBack() },
                )
            }
        }

        return view
    }
}
