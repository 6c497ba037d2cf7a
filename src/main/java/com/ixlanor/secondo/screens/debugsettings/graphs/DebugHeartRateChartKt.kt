/*
 * Names the generated JVM class and declares a private detail-screen argument key.
 */
@file:JvmName("DebugHeartRateChartKt")

package com.ixlanor.secondo.screens.debugsettings.graphs

private const val IS_DETAIL_SCREEN = "is_detail_screen"
