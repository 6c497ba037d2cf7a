/*
 * Immutable distress screen state; the defaults mean no safety contact, no work in progress, no
 * invitation token and no error.
 */
package com.ixlanor.secondo.behaviour.distress.detail

data class DistressModelState(
    val state: DistressState = DistressState.NO_SAFETY_CONTACT,
    val uiInProgress: Boolean = false,
    val canGetInvitation: Boolean = false,
    val invitationToken: String? = null,
    val error: Boolean = false
)
