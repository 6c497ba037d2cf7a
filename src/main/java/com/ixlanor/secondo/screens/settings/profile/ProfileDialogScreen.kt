/*
 * Draws a dialog of side-by-side scrolling pickers and keeps the picked index of each in one
 * remembered list. The list starts from initialSelection, with negative values raised to 0. It is
 * read through current, which caps each index at the last entry of that picker's options at the
 * time of reading. The bold row, the callbacks and Save therefore see indexes in range, even after
 * the options shrink. Each picker first scrolls so that its pick sits near the middle of the
 * visible rows.
 */
package com.ixlanor.secondo.screens.settings.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R

/**
 * The height of one picker row; a picker is this height times the number of rows.
 */
private val rowHeight = 40.dp

/**
 * A profile value picked from lists side by side (such as day, month and year): each list shows [numberRows] rows
 * (3 when null), starting at its entry of [initialSelection]. A tap picks an entry and tells [onSelectionChanged]
 * the list, its new index and all the indexes; Save gives the indexes to [onButtonClick], Cancel calls [onClose].
 * A list that [options] shortens keeps its index within it.
 */
@Composable
fun ProfileDialogScreen(
    title: String,
    numberRows: Int?,
    initialSelection: List<Int>,
    options: List<List<String>>,
    onButtonClick: (List<Int>?) -> Unit,
    onSelectionChanged: (pickerIndex: Int, index: Int, selection: List<Int>) -> Unit,
    onClose: () -> Unit,
) {
    // Remembered once, so a later change of initialSelection is not picked up. For example, -2
    // becomes 0.
    val selection = remember { mutableStateListOf(*initialSelection.map { it.coerceAtLeast(0) }.toTypedArray()) }
    // For example, a stored 30 in a list of 28 entries reads as 27, its last index; the stored
    // value stays 30, so it returns if the list grows back.
    val current = { selection.mapIndexed { picker, index -> index.coerceAtMost(options[picker].lastIndex) } }
    // Also sets the starting scroll below, and the picker's height.
    val rows = numberRows ?: 3

    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = title, color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.h2, textAlign = TextAlign.Center)
        Spacer(16.dp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Pickers match selection by position, so every options list needs an entry at the
            // same position in initialSelection.
            options.forEachIndexed { picker, entries ->
                val listState = rememberLazyListState(initialFirstVisibleItemIndex = (selection[picker] - rows / 2).coerceAtLeast(0))
                // Starting scroll: with 3 rows and a pick of 10, the first visible row is 9, which
                // puts 10 in the middle; a pick of 0 starts at 0.
                LazyColumn(state = listState, modifier = Modifier.weight(1f).height(rowHeight * rows)) {
                    itemsIndexed(entries) { index, entry ->
                        Text(
                            text = entry,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(rowHeight)
                                .noRippleClickable {
                                    // The stored index comes from the tapped row, so it is within
                                    // entries. The callback still gets the capped list for all
                                    // pickers.
                                    selection[picker] = index
                                    onSelectionChanged(picker, index, current())
                                }
                                .padding(vertical = 8.dp),
                            color = MaterialTheme.colors.onSurface,
                            style = MaterialTheme.typography.body1,
                            fontWeight = if (index == current()[picker]) FontWeight.Bold else FontWeight.Normal,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
        Spacer(24.dp)
        // Save passes the capped indexes, not the stored ones.
        ButtonFilled(text = stringResource(R.string.button_label_save), onClick = { onButtonClick(current()) })
        Spacer(8.dp)
        // Cancel only calls onClose; the picks made so far are not handed back.
        ButtonBorderless(text = stringResource(R.string.settings_cancel), onClick = onClose)
    }
}
