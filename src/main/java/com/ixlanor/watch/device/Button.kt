/*
 * Maps three physical buttons to ids 0, 1 and 2.
 */
package com.ixlanor.watch.device

enum class Button(internal val id: Int) {
    Top(id = 0),
    Crown(id = 1),
    Bottom(id = 2);

    internal companion object {
        /**
         * A null or unknown id yields null.
         */
        internal fun parse(id: Int?): Button? = entries.firstOrNull { it.id == id }
    }
}
