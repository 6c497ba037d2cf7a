/*
 * Models a permission outcome as one of three singleton states.
 */
package com.ixlanor.secondo.screens.onboarding

sealed class PermissionState {
    data object Idle : PermissionState()
    data object Granted : PermissionState()
    data object Denied : PermissionState()
}
