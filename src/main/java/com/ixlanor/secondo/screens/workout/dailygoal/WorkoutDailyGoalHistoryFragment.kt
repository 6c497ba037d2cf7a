/*
 * Renders a daily-goal history screen in Compose. The fragment feeds the view model's item flow
 * and history state into DailyGoalHistoryScreen, which stacks a Month/Year tab row, a
 * previous/next date row and a goals caption above one of two grids: a seven-column day calendar
 * or a three-column year grid. Each grid cell is a HistoryItem drawing steps, stand and exercise
 * charts. The screen holds a single SelectedItemState; tapping a cell with data sets it, tapping
 * the same item clears it, and tab, date, background or overlay-dismiss events also clear it. Tab
 * and date changes reach the view model through coroutines launched in the fragment's composition
 * scope.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.CircularLoadingIndicator
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.datetime.atStartOfWeek
import com.ixlanor.datetime.plus
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.widget.compose.HorizontalGoalChart
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.SegmentedGoalChart
import com.ixlanor.watch.AndroidDateFormatter
import com.ixlanor.watch.fitness.isSelectedDay
import com.ixlanor.watch.graphs.BarChartSize
import com.ixlanor.watch.graphs.utils.BarColorType
import com.ixlanor.watch.workout.DailyGoalHistoryViewModel
import com.ixlanor.watch.workout.DailyGoalsProgressItem
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.HistoryState

import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Day calendar in seven columns: a row of weekday headers, blank cells to shift the first item
 * under its weekday, then one narrow cell per item in list order.
 */
@Composable
private fun Calendar(
    list: List<DailyGoalsProgressItem>,
    selectedItemLiveData: SelectedItemState?,
    onItemClick: (item: DailyGoalsProgressItem, itemOffset: Offset, itemSize: IntSize) -> Unit,
) {
    // Built once per composition via remember, so the locale is read only when this composable
    // first enters; it formats the header dates below.
    val formatter = remember {
        AndroidDateFormatter(
            "EEEEE",
            ProviderFactory.createConfigProvider().getTranslationCompatibleLocale(),
        )
    }

    // An empty list is treated as still loading, so a spinner replaces the grid until items
    // arrive.
    if (list.isNotEmpty()) {
        LazyVerticalGrid(
                columns = GridCells.Fixed(7),
                modifier = Modifier
                    .fadingEdgeTop()
                    .padding(top = 32.dp)
            ) {
            val timeZone = TimeZone.currentSystemDefault()
            // The first item's start date anchors both the header week and the leading offset, so
            // list is assumed to be ordered from its earliest day.
            val firstItem =
                list.first().timePeriod.start.toLocalDateTime(timeZone)

            // Seven consecutive days starting at whatever day atStartOfWeek returns for the first
            // item's week, e.g. Monday through Sunday if weeks start on Monday.
            val perWeekList = run {
                val startOfFirstWeek = firstItem.atStartOfWeek(timeZone)
                (0..6).map { plus(startOfFirstWeek, it, DateTimeUnit.DAY, timeZone) }
            }
            // One header cell per day of that week; only the formatted date is shown, so the week
            // chosen just supplies the weekday labels.
            perWeekList.forEach {
                item {
                    // A header shows at full opacity when isSelectedDay matches the selected
                    // item's time period against this header date; with no selection every header
                    // is dimmed to 0.3.
                    val isTitleCoherent =
                        selectedItemLiveData?.data?.timePeriod?.isSelectedDay(it) == true
                    Text(
                        formatter.format(it.toInstant(timeZone).toEpochMilliseconds()),
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(
                                alpha = if (isTitleCoherent) {
                                    1f
                                } else {
                                    0.3f
                                }
                            )
                            .padding(bottom = 12.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.caption
                    )
                }
            }

            // Position of the first item's weekday within the header week, e.g. headers Monday to
            // Sunday and a first item on Wednesday gives 2 blank cells.
            val indexOffset =
                perWeekList.indexOfFirst { it.dayOfWeek == firstItem.dayOfWeek }

            // Empty cells so the first day lines up under its weekday
            items(indexOffset) {}

            // Narrow cells with 4dp bars and centred titles; each click forwards the item with the
            // position and size HistoryItem measured.
            items(list) { item ->
                HistoryItem(
                    item = item,
                    height = 4.dp,
                    textAlign = TextAlign.Center,
                    selectedItem = selectedItemLiveData?.data,
                    isWide = false,
                    onClick = { offset, size -> onItemClick(item, offset, size) }
                )
            }
        }
    } else {
        CircularLoadingIndicator(
            color = LocalAppColorHighlight.current
        )
    }
}

/**
 * Year grid in three columns, one wide cell per item with no header row or leading offset, so
 * items simply fill rows left to right.
 */
@Composable
private fun CalendarYear(
    list: List<DailyGoalsProgressItem>,
    selectedItemLiveData: SelectedItemState?,
    onItemClick: (item: DailyGoalsProgressItem, itemOffset: Offset, itemSize: IntSize) -> Unit,
) {
    if (list.isNotEmpty()) {
        // Wider cells get 6dp bars and start-aligned titles, unlike the day calendar's 4dp centred
        // layout.
        LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fadingEdgeTop()
                    .padding(top = 16.dp)
            ) {
            items(list) { item ->
                HistoryItem(
                    item = item,
                    height = 6.dp,
                    textAlign = TextAlign.Start,
                    selectedItem = selectedItemLiveData?.data,
                    isWide = true,
                    onClick = { offset, size -> onItemClick(item, offset, size) }
                )
            }
        }
    } else {
        CircularLoadingIndicator(
            color = LocalAppColorHighlight.current
        )
    }
}

/**
 * Owns the selection state and the local tab highlight, and passes every user action upward
 * through the callbacks while clearing the selection where the view changes.
 */
@Composable
internal fun DailyGoalHistoryScreen(
    list: List<DailyGoalsProgressItem>,
    state: HistoryState,
    onBackClick: () -> Unit,
    onTabSelected: (tab: HistoryPeriodTab) -> Unit,
    onPreviousDate: () -> Unit,
    onNextDate: () -> Unit,
) {
    // Null means nothing is selected; held with remember, so it survives recomposition but not
    // recreation of the composition.
    var selectedItemLiveData: SelectedItemState? by remember { mutableStateOf(null) }

    // The surface keeps large rounded corners only at the bottom, and a tap anywhere not taken by
    // a child clears the selection.
    Box(
        modifier = Modifier
            .background(
                MaterialTheme.colors.surface,
                MaterialTheme.shapes.large.copy(
                    topStart = CornerSize(0.dp), topEnd = CornerSize(0.dp)
                )
            )
            .noRippleClickable {
                selectedItemLiveData = null
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(horizontalAlignment = Alignment.Start) {
            TopBar(
                Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
                painterResource(R.drawable.ic_chevron_left),
                { onBackClick() },
                stringResource(R.string.health)
            )
            Spacer(Modifier.height(32.dp))

            Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                // The highlighted tab is local state starting at Month, while the grid shown below
                // follows state.historyTab, so the two agree only once the view model reflects the
                // selected tab.
                var selectedTab by remember { mutableStateOf(HistoryPeriodTab.Month) }

                TimePeriodTabRow(
                    tabs = listOf(
                        stringResource(R.string.general_month) to HistoryPeriodTab.Month,
                        stringResource(R.string.general_year) to HistoryPeriodTab.Year
                    ),
                    onTabSelected = {
                        selectedTab = it
                        onTabSelected(it)
                        selectedItemLiveData = null
                    },
                    selectedTab = selectedTab
                )

                Spacer(modifier = Modifier.height(16.dp))

                DateNavigationRow(
                    yearLabel = state.dateTimeHeaderText,
                    timePeriodLabel = state.dateTimeText,
                    nextDateClickable = state.isNextDateClickable,
                    prevDateClickable = state.isPrevDateClickable,
                    onPrevClicked = {
                        onPreviousDate()
                        selectedItemLiveData = null
                    },
                    onNextClicked = {
                        onNextDate()
                        selectedItemLiveData = null
                    }
                )

                Spacer(modifier = Modifier.height(8.dp))

                GoalsText(state)

                // Toggles selection by equality on the item: tapping the selected item again
                // clears it, tapping another replaces it with that item's measured root offset and
                // size.
                val onItemClick: (
                    DailyGoalsProgressItem, Offset, IntSize
                ) -> Unit = { d, it, itemSize ->
                    selectedItemLiveData = if (selectedItemLiveData?.data == d) {
                        null
                    } else {
                        SelectedItemState(d, it, itemSize)
                    }
                }

                // Grid choice follows the view model's tab, not the local highlight.
                if (state.historyTab == HistoryPeriodTab.Year) {
                    CalendarYear(list, selectedItemLiveData, onItemClick)
                } else {
                    Calendar(list, selectedItemLiveData, onItemClick)
                }
            }
        }

        // Drawn last inside the Box, so the info view sits above the calendar; its dismiss
        // callback clears the selection like a background tap.
        HistoryInfoScreen(selectedItemLiveData) {
            selectedItemLiveData = null
        }
    }
}

/**
 * Preview renders only the themed background with no screen content.
 */
@Composable
fun DailyGoalHistoryScreenPreview(themeProvider: ComposeThemeProvider) = PreviewWithBackground(
    themeProvider
) {
}

/**
 * Row of previous arrow, labels and next arrow weighted 1:2:1, so the labels get half the width.
 */
@Composable
fun DateNavigationRow(
    modifier: Modifier = Modifier,
    yearLabel: String,
    timePeriodLabel: String,
    nextDateClickable: Boolean,
    prevDateClickable: Boolean,
    onPrevClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        IconButton(
            onClick = onPrevClicked,
            modifier = Modifier.weight(1f),
            enabled = prevDateClickable
        ) {
            // Besides being disabled, the arrow fades to 0.3 alpha so an unavailable direction
            // looks inactive.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = "Go to previous date",
                modifier = Modifier.graphicsLayer { alpha = if (prevDateClickable) 1f else 0.3f },
                tint = MaterialTheme.colors.onBackground
            )
        }

        Column(
            modifier = Modifier
                .weight(2f)
                .padding(horizontal = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header line animates out when yearLabel is empty instead of leaving a blank gap.
            AnimatedVisibility(visible = yearLabel.isNotEmpty()) {
                Text(
                    text = yearLabel,
                    color = MaterialTheme.colors.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.h5
                )
            }

            // Both labels clip to two lines with an ellipsis, so long localized text cannot push
            // the arrows off the row.
            Text(
                text = timePeriodLabel,
                color = MaterialTheme.colors.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.h3
            )
        }

        IconButton(
            onClick = onNextClicked,
            modifier = Modifier.weight(1f),
            enabled = nextDateClickable
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = "Go to next date",
                modifier = Modifier.graphicsLayer { alpha = if (nextDateClickable) 1f else 0.3f },
                tint = MaterialTheme.colors.onBackground
            )
        }
    }
}

/**
 * Caption reads as averages for the year view and totals for the month view, matching the kind of
 * figure each grid shows.
 */
@Composable
private fun GoalsText(state: HistoryState) {
        Text(
            text = stringResource(
                    if (state.historyTab == HistoryPeriodTab.Year) {
                        R.string.average_goals
                    } else {
                        R.string.total_goals
                    }
            ),
            modifier = Modifier.padding(start = 24.dp, top = 8.dp),
            color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
            style = MaterialTheme.typography.h4
        )
}

/**
 * One calendar cell: title plus three stacked goal charts, highlighted when it equals selectedItem
 * and clickable only for items with data.
 */
@Composable
private fun HistoryItem(
    modifier: Modifier = Modifier,
    item: DailyGoalsProgressItem,
    height: Dp,
    textAlign: TextAlign,
    selectedItem: DailyGoalsProgressItem?,
    isWide: Boolean,
    onClick: ((Offset, IntSize) -> Unit)? = null,
) {
    // Position and size live in state updated on every placement and are read at click time, so a
    // click reports the latest layout rather than the one from first composition.
    val itemOffset = remember { mutableStateOf(Offset.Zero) }
    val itemSize = remember { mutableStateOf(IntSize.Zero) }
    val isSelected = selectedItem == item

    val chartItemPadding = if (isWide) 4f else 2f
    // A click handler is attached only when onClick is given and item.hasData; otherwise the
    // caller's modifier is used unchanged and taps fall through to the screen background.
    val rootModifier = if (onClick != null) {
        if (item.hasData) {
            modifier.noRippleClickable {
                onClick(itemOffset.value, itemSize.value)
            }
        } else {
            modifier
        }
    } else {
        modifier
    }
    // The outer 4dp padding spaces cells in the grid, while the clickable, clipped and highlighted
    // area is the inner Box.
    Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = rootModifier
                .clip(RoundedCornerShape(2.dp))// Side Corners
                .background(
                    if (isSelected) {
                        // A faint white overlay marks the selected cell; every other cell stays
                        // transparent.
                        Color.White.copy(alpha = 0.2f)
                    } else {
                        Color.Transparent
                    },
                    RectangleShape
                )
                .onGloballyPositioned { coordinates ->
                    itemSize.value = coordinates.size
                    // Offset is measured against the root layout, so the overlay can position
                    // itself relative to this cell regardless of grid scrolling.
                    itemOffset.value = coordinates.localToRoot(Offset.Zero)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Narrow cells keep 2dp side padding, wide ones 8dp; vertical padding is 2dp in both.
            Column(
                modifier = Modifier.padding(horizontal = if (!isWide) 2.dp else 8.dp, 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    item.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    color = MaterialTheme.colors.onBackground.copy(
                        alpha = if (item.hasData) {
                            // Titles of days without data are dimmed to 0.3 to match their
                            // non-clickable state.
                            1f
                        } else {
                            0.3f
                        }
                    ),
                    textAlign = textAlign,
                    style = MaterialTheme.typography.h4
                )

                // Steps, stand and exercise charts share the cell height and a bottom gap of 2dp
                // when narrow or 4dp when wide, each drawn against its goal with a goal line.
                HorizontalGoalChart(
                    { item.stepsEntry },
                    item.stepsGoal,
                    false,
                    BarChartSize.Small,
                    Modifier
                        .padding(bottom = chartItemPadding.dp)
                        .height(height)
                        .fillMaxWidth(),
                    showGoalLine = true,
                    roundedCorners = true,
                    barColorType = BarColorType.WALK
                )
                // Stand progress uses a segmented chart with singleDayTime off, unlike the two
                // horizontal bars around it.
                SegmentedGoalChart(
                    { item.standEntry },
                    item.standGoal,
                    false,
                    BarChartSize.Small,
                    Modifier
                        .padding(bottom = chartItemPadding.dp)
                        .height(height)
                        .fillMaxWidth(),
                    singleDayTime = false,
                    showGoalLine = true,
                    roundedCorners = true
                )
                HorizontalGoalChart(
                    { item.exerciseEntry },
                    item.exerciseGoal,
                    false,
                    BarChartSize.Small,
                    Modifier
                        .padding(bottom = chartItemPadding.dp)
                        .height(height)
                        .fillMaxWidth(),
                    showGoalLine = true,
                    roundedCorners = true,
                    barColorType = BarColorType.EXERCISE
                )
            }
        }
    }
}

/**
 * Tab row driven by (label, tab) pairs; the selected index is found by matching selectedTab
 * against each pair's tab.
 */
@Composable
fun TimePeriodTabRow(
    modifier: Modifier = Modifier,
    tabs: List<Pair<String, HistoryPeriodTab>>,
    onTabSelected: (HistoryPeriodTab) -> Unit,
    selectedTab: HistoryPeriodTab
) {
    // If selectedTab is not among tabs this is -1, so no tab is marked selected and all labels
    // stay at 0.5 alpha.
    val selectedTabIndex = tabs.indexOfFirst { it.second == selectedTab }

    TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier.minimumInteractiveComponentSize(),
        backgroundColor = MaterialTheme.colors.background
    ) {
        // Selected label at full opacity, others at half; the same colour is used as the tab's
        // selected content colour.
        tabs.forEachIndexed { index, (text, tab) ->
            val color = MaterialTheme.colors.onBackground.copy(alpha = if (index == selectedTabIndex) { 1f } else { 0.5f })
            // Clicking reports only the tab value; the caller decides whether selectedTab changes.
            Tab(
                selected = index == selectedTabIndex,
                onClick = { onTabSelected(tab) },
                text = {
                    Text(
                        text = text,
                        color = color,
                        style = MaterialTheme.typography.button
                    )
                },
                selectedContentColor = color
            )
        }
    }
}

/**
 * The daily-goal calendar: the days of a month (or the months of a year) with their steps, stand hours and exercise
 * against the goals, opening on the current month.
 */
class WorkoutDailyGoalHistoryFragment : ComposeFragment() {
    /**
     * Name reported to the ComposeFragment base.
     */
    override val name: String = "WorkoutDailyGoalHistoryFragment"

    /**
     * A plain field built at construction from the watch fitness provider, so its lifetime follows
     * this fragment instance.
     */
    private val viewModel = DailyGoalHistoryViewModel(ProviderFactory.watch.fitness())

    @Composable
    override fun ComposeContent() {
        // The flow is remembered so observeItems is called once per composition; it starts empty,
        // which keeps both grids showing the loader until the first emission.
        val items by remember { viewModel.observeItems() }.collectAsStateWithLifecycle(emptyList())
        val state by viewModel.historyState.collectAsStateWithLifecycle()
        val scope = rememberCoroutineScope()
        // Keyed on Unit, so start runs once when the content first composes, not on every
        // recomposition.
        LaunchedEffect(Unit) { viewModel.start() }

        // View model calls run in coroutines tied to this composition's scope, so they are
        // cancelled when the content leaves composition.
        DailyGoalHistoryScreen(
            list = items,
            state = state,
            onBackClick = { mainController.goBack() },
            onTabSelected = { tab -> scope.launch { viewModel.selectTab(tab) } },
            onPreviousDate = { scope.launch { viewModel.previous() } },
            onNextDate = { scope.launch { viewModel.next() } },
        )
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = WorkoutDailyGoalHistoryFragment()
    }
}
