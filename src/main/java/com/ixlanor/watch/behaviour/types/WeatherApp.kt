/*
 * Declares file-private layout positions, icon sizes, paddings and row heights, plus short fixed
 * strings; only code in this file can read them.
 */
package com.ixlanor.watch.behaviour.types

private const val yPositionDetailsLineSeparator = 65

private const val bestCastTemp = "00°"
private const val worstCaseText = "00:00"
private const val dash = "-"

private const val defaultIconSize = 40
private const val defaultIconSizeSmall = 24
private const val headerPadding = 12

private const val listPaddingTop = 8
private const val listPaddingTopFull = 40
private const val listRowHeight = 37
