/*
 * Declares one ARGB Int per chart element, which chart drawing reads and a theme supplies. Because
 * these are properties, an implementation may return a new value on each read, as
 * DarkThemeChartColors does for the colours based on highlight.
 */
package com.ixlanor.watch.theme

/**
 * The colours of the charts, each an ARGB Int.
 */
interface ChartColors {
    val labels: Int
    val gridLines: Int
    val avgLine: Int
    val importantText: Int
    val background: Int
    val highlight: Int
    val highlightVariant: Int
    val normal: Int
    val normalVariant: Int
    val sleepChartAwake: Int
    val sleepChartLight: Int
    val sleepChartDeep: Int
    val sleepChartLightBackground: Int
    val sleepChartDeepBackground: Int
    val Vo2MaxChartSuperior: Int
    val Vo2MaxChartExcellent: Int
    val Vo2MaxChartGood: Int
    val Vo2MaxChartFair: Int
    val Vo2MaxChartPoor: Int
    val walk: Int
    val stand: Int
    val exercise: Int
    val outerArc: Int
    val innerArc: Int
    val progressArc: Int
    val markerViewBackground: Int
}
