/*
 * Shows a floating info card beside a tapped history item, with the current values and goals for
 * steps, stand and exercise. The card is first composed invisibly so its pixel size can be
 * measured. That size and the selected item's bounds feed a placement pass, which picks a side of
 * the item where the card fits on screen. Two Animatables drive the position and one drives alpha,
 * so the card fades in once measured, slides when the selection changes, and fades out before
 * onDismiss is reported.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.WindowManager
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.HorizontalGoalChart
import com.ixlanor.secondo.widget.compose.SegmentedGoalChart
import com.ixlanor.watch.graphs.BarChartSize
import com.ixlanor.watch.graphs.utils.BarColorType
import kotlinx.coroutines.launch

@Preview
@Composable
fun HistoryInfoDialogPreview(themeProvider: ComposeThemeProvider) {
    PreviewWithBackground(themeProvider) {
    }
}

/**
 * Draws one goal block: a caption label, then the current value in a large style followed by " /
 * target" in a smaller one. For example, value 4200 and target 6000 read "4200 / 6000".
 */
@Composable
private fun HistoryInfoGoal(text: String, value: Int, target: Int) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.onBackground,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.caption,
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = value.toString(),
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.h3,
        )

        Text(
            text = " / $target",
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.h5,
        )
    }
}

/**
 * Renders the card body at a fixed width. With reportRawSize false it is a measuring copy: it has
 * a transparent background and zero alpha, so it takes up layout and reports its size without
 * being seen. With true it is the visible card.
 */
@Composable
@Suppress("LongParameterList")
private fun HistoryInfoContent(maxWidth: Dp, reportRawSize: Boolean, state: SelectedItemState, onClick: () -> Unit, onSizeChanged: (IntSize) -> Unit) {
    val background = if (reportRawSize) {
        MaterialTheme.colors.onPrimary
    } else {
        Color.Transparent
    }

    Box(
        modifier = Modifier
            .width(maxWidth)
            .clip(RoundedCornerShape(8.dp))
            .background(background, RectangleShape)
            .onGloballyPositioned {
                // Sits before padding(8.dp), so the reported size includes the padding and matches
                // the space the visible copy will take.
                onSizeChanged(it.size)
            }.padding(8.dp)
            .noRippleClickable(onClick)
            .alpha(if (reportRawSize) 1f else 0f),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Steps
            HistoryInfoGoal(stringResource(R.string.workout_type_walk), state.data.stepsEntry.value, state.data.stepsGoal)
            // Each chart reads its entry through a lambda on state.data and passes isLoading false
            // because the data is already in hand. Steps use the small bar size and walk colour;
            // exercise uses the medium size and exercise colour.
            HorizontalGoalChart(
                dataGetter = { state.data.stepsEntry },
                goal = state.data.stepsGoal,
                isLoading = false,
                barChartSize = BarChartSize.Small,
                modifier = Modifier
                    .padding(bottom = 2.dp)
                    .height(24.dp)
                    .fillMaxWidth(),
                shouldDrawAxis = false,
                showXAxis = true,
                showYAxis = true,
                barWidthFactor = null,
                spaceBetweenBars = null,
                barColorType = BarColorType.WALK,
            )

            // Stand
            Spacer(modifier = Modifier.height(8.dp))
            HistoryInfoGoal(stringResource(R.string.dashboard_stand), state.data.standEntry.value, state.data.standGoal)
            SegmentedGoalChart(
                dataGetter = { state.data.standEntry },
                goal = state.data.standGoal,
                isLoading = false,
                barChartSize = BarChartSize.Medium,
                modifier = Modifier
                    .padding(bottom = 2.dp)
                    .height(24.dp)
                    .fillMaxWidth(),
                shouldDrawAxis = false,
                reverse = false,
                showXAxis = true,
                showYAxis = true,
                maxBars = null,
                spaceBetweenBars = null,
            )

            // Exercise
            Spacer(modifier = Modifier.height(8.dp))
            HistoryInfoGoal(stringResource(R.string.dashboard_exercise), state.data.exerciseEntry.value, state.data.exerciseGoal)
            HorizontalGoalChart(
                dataGetter = { state.data.exerciseEntry },
                goal = state.data.exerciseGoal,
                isLoading = false,
                barChartSize = BarChartSize.Medium,
                modifier = Modifier
                    .padding(bottom = 2.dp)
                    .height(24.dp)
                    .fillMaxWidth(),
                shouldDrawAxis = false,
                showXAxis = true,
                showYAxis = true,
                barWidthFactor = null,
                spaceBetweenBars = null,
                barColorType = BarColorType.EXERCISE,
            )
        }
    }
}

/**
 * Returns the default display size in pixels from the window manager, with the width in x and the
 * height in y. HistoryInfoScreen compares these values against pixel positions when checking
 * whether the card fits.
 */
@Composable
fun getScreenBounds(): Point {
    val context = LocalContext.current
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display: Display = windowManager.defaultDisplay
    val screenWidth = Point()
    display.getSize(screenWidth)
    return screenWidth
}

/**
 * Shows the card for the given selection, or animates it away when state becomes null. The
 * caller's onDismiss is reported either from a tap on the card or at the end of the fade-out, and
 * the click flag stops the second path from repeating the first.
 */
@Suppress("CognitiveComplexMethod", "LongMethod", "LongParameterList")
@Composable
fun HistoryInfoScreen(state: SelectedItemState?, onDismiss: () -> Unit) {
    val currentDensity = LocalDensity.current.density
    val screenBounds = getScreenBounds()
    val coroutineScope = rememberCoroutineScope()

    val maxWidth = 160.dp
    // Gap between the item and the card, converted from 12dp to pixels so it can be added to the
    // pixel positions below. At density 2 this is 24px.
    val gap = 12 * currentDensity

    // Last non-null selection, held locally so the card can still be drawn while it fades out
    // after state turns null.
    var currentData by remember { mutableStateOf<SelectedItemState?>(null) }
    // Measured pixel size of the card. It stays IntSize.Zero until the invisible measuring copy
    // has been laid out, and the fade-in waits for it.
    var currentSize by remember { mutableStateOf(IntSize.Zero) }
    var currentPosition by remember { mutableStateOf(Offset.Zero) }
    var isVisible by remember { mutableStateOf(false) }
    // Set when the card dismissed itself on tap, so the later fade-out triggered by a null state
    // does not call onDismiss again.
    var dismissedByClick by remember { mutableStateOf(false) }
    val alpha = remember { Animatable(0f) }
    // Side chosen on the last placement. It is kept so the card stays on the same side while that
    // side still fits, instead of jumping to a preferred side.
    var currentDirection by remember { mutableStateOf<DialogDirection?>(null) }

    // Both coordinates start at 0, which the placement pass treats as not yet placed.
    val animatedX = remember { Animatable(currentPosition.x) }
    val animatedY = remember { Animatable(currentPosition.y) }

    // Animate out
    if (state == null && currentData != null) {
        // Reads and clears the click flag first, so the next selection starts with it false, then
        // fades out over 300ms. When alpha reaches 0, the selection and side are cleared and the
        // position snaps back to 0, so the next card appears in place rather than sliding in.
        LaunchedEffect(Unit) {
            val alreadyDismissed = dismissedByClick
            dismissedByClick = false
            alpha.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 300),
            ) {
                if (alpha.value == 0f) {
                    if (!alreadyDismissed) onDismiss()
                    currentData = null
                    currentDirection = null
                    launch {
                        animatedX.animateTo(0f, animationSpec = tween(durationMillis = 0))
                        animatedY.animateTo(0f, animationSpec = tween(durationMillis = 0))
                    }
                }
            }
        }
    } else if (state != currentData) {
        // Any new or changed selection is copied in, which reruns the placement effect below.
        currentData = state
    }

    // Reruns whenever the selection or the measured size changes, so placement is redone once the
    // measuring copy reports the card's size.
    LaunchedEffect(currentData, currentSize) {
        // While the card is hidden, alpha is forced to 0 so the fade-in starts from fully
        // transparent.
        if (!isVisible) alpha.snapTo(0f)
        if (currentData != null) {
            // Start of dialog calculations

            val itemX = currentData!!.position.x
            val itemY = currentData!!.position.y
            val itemWidth = currentData!!.size.width
            val itemHeight = currentData!!.size.height

            val dialogWidth = currentSize.width
            val dialogHeight = currentSize.height

            // Candidate positions for each side, all in pixels. Below and above sit one gap away
            // from the item's bottom or top edge; right and left sit one gap away from its right
            // or left edge.
            val yBelow = itemY + itemHeight + gap
            val yAbove = itemY - dialogHeight - gap

            val xRight = itemX + itemWidth + gap
            val xLeft = itemX - dialogWidth - gap

            // Centres the card on the item along the other axis. Example: an item at x 100 with
            // width 200 and a card 320 wide gives 100 + 100 - 160 = 40.
            val xCentered = itemX + (itemWidth / 2) - (dialogWidth / 2)
            val yCentered = itemY + (itemHeight / 2) - (dialogHeight / 2)

            // A side fits only if the card stays on screen both along that side and when centred
            // across it. Example at density 2 (gap 24): an item at y 400 and a card 240 high give
            // yAbove = 400 - 240 - 24 = 136. That is above 0, so with xCentered 40 on a 1080-wide
            // screen, Above is valid.
            val fitsBelow = yBelow + dialogHeight <= screenBounds.y
            val fitsAbove = yAbove > 0
            val fitsHorizontallyCentered = xCentered >= 0 && xCentered + dialogWidth <= screenBounds.x

            val fitsLeft = xLeft >= 0
            val fitsRight = xRight + dialogWidth < screenBounds.x
            val fitsVerticallyCentered = yCentered >= 0 && yCentered + dialogHeight <= screenBounds.y

            // Determine the valid directions
            val possibleDirections =
                mutableListOf<DialogDirection>().apply {
                    // Insertion order sets the preference when a side is chosen fresh: above, then
                    // left, below and right.
                    if (fitsAbove && fitsHorizontallyCentered) add(DialogDirection.Above)
                    if (fitsLeft && fitsVerticallyCentered) add(DialogDirection.Left)
                    if (fitsBelow && fitsHorizontallyCentered) add(DialogDirection.Below)
                    if (fitsRight && fitsVerticallyCentered) add(DialogDirection.Right)
                }

            // Keeps the previous side if it is still valid; otherwise takes the first valid one.
            // The result is null when no side fits.
            val direction = if (currentDirection != null) {
                val newDirection = if (!possibleDirections.contains(currentDirection)) {
                    null
                } else {
                    currentDirection
                }
                newDirection ?: possibleDirections.firstOrNull()
            } else {
                possibleDirections.firstOrNull()
            }

            currentDirection = direction

            // With no valid side, the card is placed at zero offset.
            currentPosition =
                when (currentDirection) {
                    DialogDirection.Below -> Offset(xCentered, yBelow)
                    DialogDirection.Above -> Offset(xCentered, yAbove)
                    DialogDirection.Left -> Offset(xLeft, yCentered)
                    DialogDirection.Right -> Offset(xRight, yCentered)
                    else -> Offset.Zero
                }

            // A coordinate of 0 means the card has no earlier position, so it jumps to the target
            // at once. Otherwise it slides there over 300ms from its previous spot.
            if (animatedX.value == 0f || animatedY.value == 0f) {
                launch { animatedX.animateTo(currentPosition.x, animationSpec = tween(durationMillis = 0)) }
                launch { animatedY.animateTo(currentPosition.y, animationSpec = tween(durationMillis = 0)) }
            } else {
                launch { animatedX.animateTo(currentPosition.x, animationSpec = tween(durationMillis = 300)) }
                launch { animatedY.animateTo(currentPosition.y, animationSpec = tween(durationMillis = 300)) }
            }

            // Start of animate in
            if (currentSize != IntSize.Zero) {
                // The card fades in only once a real size is known, because placement computed
                // with a zero size uses the wrong card bounds.
                isVisible = true
                alpha.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 300))
            }
        } else {
            // Clearing visibility makes the next selection go through the measuring copy again.
            isVisible = false
        }
    }

    // let is inline, so the return below exits HistoryInfoScreen. While the card is hidden, only
    // the measuring copy is composed.
    currentData?.let {
        // RawSize reports the size of the view before it is loaded. It is not the final size.
        if (!isVisible) {
            // Measuring copy: it has no click action, and its size feeds currentSize, which reruns
            // placement.
            HistoryInfoContent(maxWidth, false, it, {}, { currentSize = it })
            return
        }

        // Pixel positions are divided by density to get dp offsets. For example, 136px at density
        // 2 becomes 68.dp.
        Box(
            modifier =
                Modifier
                    .offset(
                        x = (animatedX.value / currentDensity).dp,
                        y = (animatedY.value / currentDensity).dp,
                    ).alpha(alpha.value),
        ) {
            // The visible copy no longer reports its size, so currentSize keeps the measured
            // value. A tap fades the card out here and reports onDismiss directly, setting the
            // flag so the null-state fade-out skips its own call.
            HistoryInfoContent(maxWidth, true, it, onClick = {
                coroutineScope.launch {
                    alpha.animateTo(
                        targetValue = 0f,
                        animationSpec = tween(durationMillis = 300),
                    ) {
                        if (alpha.value == 0f) {
                            dismissedByClick = true
                            onDismiss()
                        }
                    }
                }
            }, onSizeChanged = { })
        }
    }
}
