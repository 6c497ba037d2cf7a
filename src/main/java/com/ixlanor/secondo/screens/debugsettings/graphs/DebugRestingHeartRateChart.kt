/*
 * Declares a string constant visible only within this file.
 */
package com.ixlanor.secondo.screens.debugsettings.graphs

private const val IS_DETAIL_SCREEN = "is_detail_screen"
