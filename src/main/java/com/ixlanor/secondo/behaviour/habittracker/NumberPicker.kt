/*
 * Renders a one-column picker: the chosen item between two dividers, with its neighbours greyed
 * out above and below. The caller holds the value, so a tap only reports the neighbour and its
 * index and the column changes when the caller passes the new value.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Picks one of [list]: the chosen [value] between two dividers, with its neighbours above and below; tapping a
 * neighbour picks it, and [onValueChange] gets the value and its index.
 */
@Composable
fun <T> NumberPicker(
    modifier: Modifier = Modifier,
    value: T,
    onValueChange: (T, Int) -> Unit,
    textColor: Color = MaterialTheme.colors.onBackground,
    dividersColor: Color = MaterialTheme.colors.onBackground,
    list: List<T>,
) {
    // A value missing from the list gives -1 from indexOf and falls back to the first item; the
    // list must not be empty, since list[index] is read below.
    val index = list.indexOf(value).coerceAtLeast(0)
    Column(modifier.width(120.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // With [1, 2, 3] and value 2 the index is 1, so tapping the item above sends (1, 0); at
        // index 0 there is nothing above, so that slot is blank.
        Neighbour(list.getOrNull(index - 1), textColor) { onValueChange(it, index - 1) }
        Box(Modifier.fillMaxWidth().height(1.dp).background(dividersColor))
        Text(text = "${list[index]}", modifier = Modifier.padding(vertical = 8.dp), color = textColor, style = MaterialTheme.typography.h2)
        Box(Modifier.fillMaxWidth().height(1.dp).background(dividersColor))
        Neighbour(list.getOrNull(index + 1), textColor) { onValueChange(it, index + 1) }
    }
}

@Composable
private fun <T> Neighbour(value: T?, textColor: Color, onClick: (T) -> Unit) {
    // A null neighbour shows empty text and is not clickable.
    Text(
        text = value?.toString().orEmpty(),
        modifier = Modifier
            .padding(vertical = 8.dp)
            .alpha(0.4f)
            .clickable(enabled = value != null) { value?.let(onClick) },
        color = textColor,
        style = MaterialTheme.typography.body1,
    )
}
