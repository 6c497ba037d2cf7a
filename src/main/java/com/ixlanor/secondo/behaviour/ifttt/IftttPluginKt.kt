/*
 * Declares a single file-private string constant, MINI_ONBOARDING_STORAGE_NAME.
 */
package com.ixlanor.secondo.behaviour.ifttt

private const val MINI_ONBOARDING_STORAGE_NAME = "ifttt"
