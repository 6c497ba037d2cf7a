package com.ixlanor.secondo.screens.settings.login

/**
 * These keys are private to this file; other files declare matching strings separately.
 */
private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"

private const val KEY_REQUIRE_CURRENT_PASSWORD = "key-require-current-password"

private const val KEY_EMAIL = "key-email"

private const val KEY_STAY_LOGGED_IN = "key-stay-logged-in"
