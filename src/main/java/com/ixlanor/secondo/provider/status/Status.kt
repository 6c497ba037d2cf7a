package com.ixlanor.secondo.provider.status

import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.connection.DisconnectedStatusFragment

/**
 * A state of the watch or the app that the main screen shows in a card until it ends.
 */
abstract class Status {
    /** The card that shows this status. */
    abstract fun createFragment(): BaseStatusFragment
}

/** The paired watch is not connected. */
object DisconnectedStatus : Status() {
    override fun createFragment(): BaseStatusFragment = DisconnectedStatusFragment()
}
