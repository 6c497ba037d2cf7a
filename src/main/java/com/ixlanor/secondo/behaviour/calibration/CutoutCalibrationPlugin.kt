/*
 * Declares a file-private constant, maxOffset, set to 10.
 */
package com.ixlanor.secondo.behaviour.calibration

private const val maxOffset = 10
