/*
 * Composables that build a health detail screen and its parts. HealthDetailScreen draws a top bar
 * over a scrolling column and places three caller-supplied slots in a fixed order: current data,
 * history, then about. TodaySection and HistorySection put a heading over the same nine-patch card
 * background; HistorySection adds a FullHistoryRow under its chart. MetricValueRow, the About
 * texts and EmptyStateMessage fill those slots. No state is kept here: every value and click
 * handler comes in as a parameter, so callers own all state.
 */
package com.ixlanor.secondo.screens.workout.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.defaultFadingEdgeHeight
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.theme.ButtonBigText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox

/**
 * Body text with no padding of its own, so spacing between paragraphs comes from the caller's
 * modifier or from the neighbouring titles.
 */
@Composable
internal fun AboutDescription(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.body1,
        color = MaterialTheme.colors.onBackground,
    )
}

@Composable
internal fun AboutSubTitle(text: String, modifier: Modifier = Modifier) {
    // The padding is chained after the caller's modifier, so it sits inside any size or background
    // the caller sets. The 32dp top gap separates a new subsection from the text above it.
    Text(
        text = text,
        modifier = modifier.padding(top = 32.dp, bottom = 8.dp),
        style = MaterialTheme.typography.h3,
        color = MaterialTheme.colors.onBackground,
    )
}

@Composable
internal fun AboutTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(bottom = 8.dp),
        style = MaterialTheme.typography.h2,
        color = MaterialTheme.colors.onBackground,
    )
}

/**
 * The default title is read from resources during composition. onClick is wired to the whole row
 * through noRippleClickable, so a tap anywhere on the row fires it and shows no ripple.
 */
@Composable
internal fun FullHistoryRow(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.general_history),
    onClick: () -> Unit,
    showNewBadge: Boolean = false,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .noRippleClickable { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all width left after the trailing group is measured. A long
        // title therefore wraps or shrinks instead of pushing the badge and chevron off the row.
        ButtonBigText(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            text = title,
            color = MaterialTheme.colors.onBackground,
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The badge and its 8dp spacer appear only together, so without the badge the chevron
            // sits flush at the right edge.
            if (showNewBadge) {
                Image(painterResource(id = R.drawable.ic_green_badge), contentDescription = "whats new badge")
                Spacer(Modifier.width(8.dp))
            }
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = stringResource(R.string.health_lastweek_graph_show_history_title),
                tint = MaterialTheme.colors.onBackground,
            )
        }
    }
}

/**
 * The header title is always the health string resource, while [title] is drawn as the large
 * centred heading inside the scrolling content. actions is passed to TopBar as its content.
 */
@Composable
internal fun HealthDetailScreen(
    modifier: Modifier = Modifier,
    title: String,
    currentDataContainer: @Composable () -> Unit,
    historyDataContainer: @Composable () -> Unit,
    about: @Composable ColumnScope.() -> Unit,
    actions: @Composable BoxScope.() -> Unit = {},
    goBack: () -> Unit,
) {
    Column(
        modifier
            .background(color = MaterialTheme.colors.surface, shape = MaterialTheme.shapes.large),
    ) {
        TopBar(
            painter = painterResource(id = R.drawable.ic_close),
            onClick = goBack,
            title = stringResource(R.string.health),
            content = actions,
        )
        // The top bar stays fixed while everything below it scrolls. The bottom padding totals
        // 56dp (14 + 42), leaving empty space after the about content.
        Column(
            Modifier
                .fadingEdgeTop()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    bottom = 14.dp + 42.dp,
                ),
        ) {
            // Pushes the title down by the fade height, so at scroll position zero the title
            // starts below the area that fadingEdgeTop fades out.
            Spacer(Modifier.height(defaultFadingEdgeHeight))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = title,
                style = MaterialTheme.typography.h1,
                color = MaterialTheme.colors.onBackground,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(28.dp))
            currentDataContainer()
            Spacer(Modifier.height(48.dp))
            historyDataContainer()
            Spacer(Modifier.height(40.dp))
            about()
        }
    }
}

/**
 * The chart and the full-history row share one card, with the row directly under the chart.
 * onFullHistoryClick and showNewBadge pass straight to FullHistoryRow, which keeps its default
 * history title.
 */
@Composable
internal fun HistorySection(
    title: String = stringResource(R.string.last_seven_days),
    chart: @Composable () -> Unit,
    onFullHistoryClick: () -> Unit,
    showNewBadge: Boolean = false,
) {
    Column {
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = title,
            style = MaterialTheme.typography.h2,
            color = MaterialTheme.colors.onBackground,
        )

        Spacer(Modifier.height(8.dp))

        BackgroundCardNinePatchBox(backgroundDrawableId = R.drawable.graph_background) {
            Column {
                chart()
                // The 4dp horizontal padding insets the row slightly from the card edges.
                FullHistoryRow(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    onClick = onFullHistoryClick,
                    showNewBadge = showNewBadge,
                )
            }
        }
    }
}

/**
 * Only textOne uses [color]; the separator and textTwo always use onSurface. For example, "72"
 * with the separator and "120" renders as "72 / 120". showSeparator is independent of textTwo, so
 * true with a null textTwo renders "72 / ".
 */
@Composable
internal fun MetricValueRow(
    textOne: String,
    textTwo: String?,
    showSeparator: Boolean,
    color: Color = MaterialTheme.colors.onSurface,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            modifier = Modifier.padding(end = 4.dp),
            text = textOne,
            style = MaterialTheme.typography.h1,
            color = color,
        )

        if (showSeparator) {
            Text(
                text = " / ",
                style = MaterialTheme.typography.h1,
                color = MaterialTheme.colors.onSurface,
            )
        }

        textTwo?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.h1,
                color = MaterialTheme.colors.onSurface,
            )
        }
    }
}

/**
 * Uses the same heading and card layout as HistorySection but takes arbitrary column content
 * instead of a chart and history row.
 */
@Composable
internal fun TodaySection(
    title: String = stringResource(R.string.general_today),
    content: @Composable ColumnScope.() -> Unit,
) {
    Column {
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = title,
            style = MaterialTheme.typography.h2,
            color = MaterialTheme.colors.onBackground,
        )

        Spacer(Modifier.height(8.dp))

        BackgroundCardNinePatchBox(backgroundDrawableId = R.drawable.graph_background) {
            Column {
                content()
            }
        }
    }
}

/** A message in place of data that is not there yet: an optional [title] over the [message]. */
@Composable
internal fun EmptyStateMessage(title: String?, message: String, modifier: Modifier = Modifier) {
    // The 24dp padding is chained after the caller's modifier, so it is applied inside the
    // caller's bounds.
    Column(modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // With a null title, only the message is shown and the 8dp spacer is skipped, so no gap is
        // left above it.
        title?.let {
            Text(text = it, style = MaterialTheme.typography.h3, color = MaterialTheme.colors.onBackground, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
        }
        Text(text = message, style = MaterialTheme.typography.body1, color = MaterialTheme.colors.onBackground, textAlign = TextAlign.Center)
    }
}
