package com.ixlanor.secondo.screens.notification

import android.view.View
import androidx.core.os.bundleOf
import com.ixlanor.secondo.screens.BaseFragment

/**
 * A screen of one kind of notification item, shown over the main screen in the plain notification layout.
 */
open class NotificationDetailsFragment : BaseFragment() {

    /** The kind of item shown (a NotificationItemConstants type), kept in the arguments. */
    var type: Int
        get() = arguments?.getInt(KEY_TYPE) ?: 0
        set(value) {
            arguments = (arguments ?: bundleOf()).apply { putInt(KEY_TYPE, value) }
        }

    /** Readies the screen's [view]: it takes the touches, so none reach the main screen below it. */
    fun initView(view: View) {
        view.isClickable = true
    }

    private companion object {
        const val KEY_TYPE = "notification_item_type"
    }
}
