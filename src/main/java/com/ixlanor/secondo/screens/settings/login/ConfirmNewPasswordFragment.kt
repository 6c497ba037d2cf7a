package com.ixlanor.secondo.screens.settings.login

/**
 * These match ChangePasswordFragment's key strings but are declared separately, being
 * file-private.
 */
private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"

private const val KEY_EMAIL = "key-email"

private const val KEY_NEW_PASSWORD = "key-new-password"

private const val KEY_STAY_LOGGED_IN = "key-stay-logged-in"
