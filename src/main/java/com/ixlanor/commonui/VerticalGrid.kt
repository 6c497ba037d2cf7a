/*
 * Composable that lays items out as a grid: the list is split into rows of up to columns items,
 * and each row is a full-width Row of equal-width boxes.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun <T> VerticalGrid(
	modifier: Modifier = Modifier,
	metrics: List<T>,
	spacing: Dp = 0.dp,
	rowSpacing: Dp = 0.dp,
	columns: Int = 2,
	content: @Composable (T) -> Unit
) {
	// The last row keeps leftovers, so 5 items with 2 columns give [a,b],[c,d],[e].
	val rows = remember(metrics) { metrics.windowed(columns, columns, true) }
	Column(modifier) {
		rows.forEach { row ->
			Row(
				modifier = Modifier.fillMaxWidth()
			) {
				// Each box fills 1/(columns-index) of the width still free, so with 3 columns
				// every box gets a third. The first box gets end padding and later boxes start
				// padding, each spacing/columns.
				row.forEachIndexed { index, metric ->
					Box(
						Modifier
							.fillMaxWidth(1f / (columns - index))
							.padding(
								start = if (index == 0) 0.dp else spacing / columns,
								end = if (index == 0) spacing / columns else 0.dp,
								bottom = rowSpacing,
							),
					) {
						content(metric)
					}
				}
			}
		}
	}
}
