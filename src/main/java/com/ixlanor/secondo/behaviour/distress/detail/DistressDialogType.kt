/*
 * Lists the two dialog kinds, Reply and Contact, used by the distress detail screen.
 */
package com.ixlanor.secondo.behaviour.distress.detail

enum class DistressDialogType {
    Reply,
    Contact
}
