package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.graphs.utils.BarColorType
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts

/**
 * Creates a horizontal progress bar chart.
 *
 * @param kanvas canvas to draw on
 * @param colors colors to use when rendering the progress bar
 * @param fonts fonts to use when rendering the text
 * @param barChartSize size of the bar chart
 * @param goalValue goal value
 * @param userInteractionEnabled whether the chart reacts to user interaction
 * @param toggleToShowGoalText whether toggling shows the goal text
 * @param ninePatchBackground nine-patch background to draw on
 * @param barColorType type of progressbar color usage
 * @param drawBackground whether the background is drawn
 * @param highlightCompletedOnly whether only completed goals are highlighted
 * @return the bar chart
 */
public fun createHorizontalProgressBarChart(
    kanvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    barChartSize: BarChartSize,
    goalValue: Int,
    userInteractionEnabled: Boolean,
    toggleToShowGoalText: Boolean,
    ninePatchBackground: Mitmap? = null,
    barColorType: BarColorType? = null,
    drawBackground: Boolean = false,
    highlightCompletedOnly: Boolean = false,
): HorizontalProgressBar =
    HorizontalProgressBar(
        kanvas,
        colors,
        fonts,
        barChartSize.options
    ).apply {
        // Everything except canvas, colors, fonts and options is set on the new chart after
        // construction, each copied straight from the arguments.
        this.goalValue = goalValue
        this.ninePatchBackground = ninePatchBackground
        this.toggleToShowGoalText = toggleToShowGoalText
        this.userInteractionEnabled = userInteractionEnabled
        // Only the horizontal bar accepts a color type, and null is passed through unchanged.
        this.barColorType = barColorType
        this.drawBackground = drawBackground
        this.highlightCompletedOnly = highlightCompletedOnly
    }

/**
 * Creates a segmented progress bar chart.
 *
 * @param kanvas canvas to draw on
 * @param colors colors to use when rendering the progress bar
 * @param fonts fonts to use when rendering the text
 * @param barChartSize size of the bar chart
 * @param goalValue goal value
 * @param userInteractionEnabled whether the chart reacts to user interaction
 * @param toggleToShowGoalText whether toggling shows the goal text
 * @param ninePatchBackground nine-patch background to draw on
 * @param drawBackground whether the background is drawn
 * @param highlightCompletedOnly whether only completed goals are highlighted
 * @param negativeSpacing whether negative spacing is used between segments
 * @return the bar chart
 */
public fun createSegmentedProgressBarChart(
    kanvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    barChartSize: BarChartSize,
    goalValue: Int,
    userInteractionEnabled: Boolean,
    toggleToShowGoalText: Boolean,
    ninePatchBackground: Mitmap? = null,
    drawBackground: Boolean = false,
    highlightCompletedOnly: Boolean = false,
    negativeSpacing: Boolean = false,
): SegmentedProgressBar =
    SegmentedProgressBar(
        kanvas,
        colors,
        fonts,
        barChartSize.options.copy(isSegmentedBarChart = true)
    ).apply {
        // The segmented bar gets a copy of the size options with isSegmentedBarChart forced to
        // true, so the caller's BarChartSize options keep their own value. The horizontal factory
        // passes them as they are.
        this.goalValue = goalValue
        this.ninePatchBackground = ninePatchBackground
        // Segment spacing exists only on the segmented bar and is off unless requested.
        this.negativeSpacing = negativeSpacing
        this.toggleToShowGoalText = toggleToShowGoalText
        this.userInteractionEnabled = userInteractionEnabled
        this.drawBackground = drawBackground
        this.highlightCompletedOnly = highlightCompletedOnly
    }
