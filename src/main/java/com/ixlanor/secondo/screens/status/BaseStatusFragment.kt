package com.ixlanor.secondo.screens.status

import com.ixlanor.secondo.provider.status.Status
import com.ixlanor.secondo.screens.BaseFragment

/**
 * The card of a status on the main screen; [status] is the status it was made for.
 */
abstract class BaseStatusFragment : BaseFragment() {
    var status: Status? = null
}
