/*
 * Shows a vertical lazy list whose rows the user can reorder by dragging a handle, built on the
 * sh.calvin.reorderable library. Each swap during a drag is applied at once to a local copy of the
 * items, so rows move visually without the caller being involved. The composable records the first
 * source index and the latest target index of the drag. When the drag stops, it reports them once
 * through onReorder. Haptic ticks mark the drag start, each swap and the drag end.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DragHandle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import sh.calvin.reorderable.DragGestureDetector
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * An IconButton with an empty click action, so the drag gesture comes only from the
 * draggableHandle modifier passed in by the caller.
 */
@Composable
fun DefaultDragHandle(
    modifier: Modifier = Modifier,
    contentDescription: String = "Reorder",
) {
    IconButton(onClick = {}, modifier = modifier) {
        Icon(
            imageVector = Icons.Rounded.DragHandle,
            contentDescription = contentDescription,
            tint = MaterialTheme.colors.onBackground,
        )
    }
}

/**
 * itemContent gets each item plus a dragHandle composable that it must place somewhere in the row
 * for that row to be draggable.
 */
@Composable
fun <T> ReorderableLazyColumn(
    items: List<T>,
    keySelector: (T) -> Any,
    onReorder: (fromIndex: Int, toIndex: Int) -> Unit,
    modifier: Modifier = Modifier,
    lazyListState: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(0.dp),
    dragElevation: Dp = 8.dp,
    itemContent: @Composable (item: T, dragHandle: @Composable () -> Unit) -> Unit,
) {
    // Keyed on items, so the local order is thrown away and rebuilt whenever the caller passes a
    // new list, for example after applying onReorder.
    var localItems by remember(items) { mutableStateOf(items) }

    // Start and end index of the current drag, reported once the drag stops
    var fromIndex by remember { mutableIntStateOf(-1) }
    var toIndex by remember { mutableIntStateOf(-1) }
    val hapticFeedback = LocalHapticFeedback.current
    // Called once per neighbour swap while dragging, not once per gesture, so one drag can fire it
    // several times.
    val reorderableLazyListState = rememberReorderableLazyListState(lazyListState) { from, to ->
        localItems = localItems.toMutableList().apply {
            // Removing first and then inserting at to.index moves one element and shifts the ones
            // between, e.g. [A,B,C] with 2→0 gives [C,A,B].
            val moved = removeAt(from.index)
            add(to.index, moved)
        }
        hapticFeedback.performHapticFeedback(HapticFeedbackType.SegmentFrequentTick)
        // Only the first swap sets fromIndex. Dragging row 2 up past row 1 to row 0 gives swaps
        // 2→1 and 1→0, so fromIndex=2 and toIndex=0.
        if (fromIndex == -1) {
            fromIndex = from.index
        }
        toIndex = to.index
    }

    LazyColumn(
        state = lazyListState,
        modifier = modifier,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
    ) {
        // Compose requires the keys from keySelector to be unique within the list, and they must
        // stay stable so the dragged row keeps its identity across swaps.
        itemsIndexed(localItems, key = { _, item -> keySelector(item) }) { _, item ->
            ReorderableItem(reorderableLazyListState, key = keySelector(item)) { isDragging ->
                val elevation by animateDpAsState(if (isDragging) dragElevation else 0.dp)

                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    elevation = elevation,
                ) {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        itemContent(item) {
                            DefaultDragHandle(
                                modifier = Modifier.draggableHandle(
                                    onDragStarted = {
                                        hapticFeedback.performHapticFeedback(HapticFeedbackType.GestureThresholdActivate)
                                        fromIndex = -1
                                        toIndex = -1
                                    },
                                    onDragStopped = {
                                        hapticFeedback.performHapticFeedback(HapticFeedbackType.GestureEnd)
                                        if (fromIndex != toIndex) {
                                            // Skipped when nothing moved (both -1) or the row came
                                            // back to its start. Both indices are then reset so
                                            // the next drag starts clean.
                                            onReorder(fromIndex, toIndex)
                                        }
                                        fromIndex = -1
                                        toIndex = -1
                                    },
                                    dragGestureDetector = DragGestureDetector.Press,
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}
