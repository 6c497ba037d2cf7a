/*
 * Enumerates call actions, each with an integer id from 0 to 6.
 */
package com.ixlanor.watch.device

enum class CallAction(val id: Int) {
    ACTION_ACCEPT(id = 0),
    ACTION_DECLINE(id = 1),
    ACTION_HANGUP(id = 2),
    ACTION_MUTE(id = 3),
    ACTION_LOUDSPEAKER(id = 4),
    ACTION_QUICK_RESPONSE(id = 5),
    ACTION_INVALID(id = 6);

    companion object {
        /**
         * A null or unmatched id, such as 7, gives null.
         */
        internal fun parse(id: Int?) = entries.firstOrNull { it.id == id }
    }
}
