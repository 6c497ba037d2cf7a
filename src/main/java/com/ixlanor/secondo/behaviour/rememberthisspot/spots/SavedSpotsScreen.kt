/*
 * Renders the saved-spots list: a top bar with an edit toggle, a header that also carries the
 * empty-state message, and one row per spot. All data arrives in a UiState, and every user action
 * leaves through callbacks, so the screen itself never changes the list. The list-wide EditMode is
 * mapped to a per-row mode, which picks each row's trailing buttons and decides whether the row
 * shows a text field. A row being renamed keeps its own text state and reports the final name
 * through onUpdateSpotName only when its editing composition is disposed. Timestamps show as a
 * clock time for today and as a date otherwise.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot.spots

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotViewModel.EditMode
import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotViewModel.UiState
import com.ixlanor.watch.location.Spot

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun SavedSpotsScreen(
    state: UiState,
    featurePathName: String,
    isMarbleSet: Boolean,
    onBackClick: () -> Unit,
    onEditToggle: () -> Unit,
    onEditItem: (Long?) -> Unit,
    onShowSpotOnMap: (Spot) -> Unit,
    onUpdateSpotName: (Long, String) -> Unit,
    removeSpot: (Spot) -> Unit,
) {
    Column(
        modifier = Modifier.background(MaterialTheme.colors.surface),
        horizontalAlignment = Alignment.Start,
    ) {
        SpotsTopBar(featurePathName, onBackClick, state, onEditToggle)
        // The header is the first lazy item rather than a fixed element above the list, so it
        // scrolls away together with the rows.
        LazyColumn(Modifier.fillMaxWidth(), state = rememberLazyListState()) {
            item { ListHeader(state.allSpots.isEmpty(), isMarbleSet) }
            // Keying by timeStamp keeps each row's remembered state (edited name, text field,
            // focus) and its animateItem placement attached to the same spot when the list
            // changes. LazyColumn requires unique keys, so two spots with the same timestamp
            // cannot both be listed.
            items(state.allSpots, key = { it.timeStamp }) {
                LocationItem(it, getItemEditMode(state.editMode, it), onShowSpotOnMap, onEditItem, onUpdateSpotName, removeSpot)
            }
        }
    }
}

// While one spot is being edited, every other spot shows the list edit mode.
private fun getItemEditMode(editMode: EditMode, spot: Spot): EditMode {
    // Example: with EditItem(spotTimestamp = 4), spot 4 keeps EditItem and gets the text field and
    // check button, while spots 5 and 3 get EditList and show the pencil. Done and EditList pass
    // through unchanged for every row.
    return if (editMode is EditMode.EditItem && editMode.spotTimestamp != spot.timeStamp) {
        EditMode.EditList
    } else {
        editMode
    }
}

@Composable
private fun SpotsTopBar(featurePathName: String, onBackClick: () -> Unit, state: UiState, onEditToggle: () -> Unit) {
    TopBar(
        title = featurePathName,
        painter = painterResource(R.drawable.ic_chevron_left),
        onClick = { onBackClick() },
        content = {
            if (state.allSpots.isNotEmpty()) {
                // The toggle is only offered when there is at least one spot, so an empty list
                // never enters an edit mode from this bar.
                IconButton(onClick = onEditToggle) {
                    Box(Modifier.padding(16.dp)) {
                        // The label reads as the edit action while in Done, and as the done action
                        // in any other mode, including while a single item is being edited.
                        CapsText(
                            text = stringResource(if (state.editMode is EditMode.Done) R.string.timer_edit else R.string.general_done),
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
            }
        },
    )
}

@Composable
fun ListHeader(isEmpty: Boolean, isMarbleSet: Boolean) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        SpotHeader()
        SpotEmpty(isEmpty, isMarbleSet)
    }
}

@Composable
private fun SpotEmpty(isEmpty: Boolean, isMarbleSet: Boolean) {
    Box(
        modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 32.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // When the list has spots, an 8dp spacer replaces the message so the header keeps a small
        // gap above the first row.
        if (isEmpty) {
            Text(
                text = if (isMarbleSet) {
                    stringResource(R.string.remember_this_spot_details_no_locations_marble_set)
                } else {
                    stringResource(R.string.remember_this_spot_details_no_locations)
                },
                modifier = Modifier.padding(),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body2,
            )
        } else {
            Spacer(Modifier.height(8.dp))
        }
    }
}

@Composable
private fun SpotHeader() {
    Text(
        text = stringResource(R.string.saved_locations),
        modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.h1,
    )
}

@Composable
fun LazyItemScope.LocationItem(
    spot: Spot,
    editMode: EditMode,
    onShowSpotOnMap: (Spot) -> Unit,
    onEditItem: (Long?) -> Unit,
    onUpdateSpotName: (Long, String) -> Unit,
    removeSpot: (Spot) -> Unit,
) {
    // Tapping anywhere on the row asks to edit this spot, whatever the current mode. The long
    // click is given an empty handler, so it does nothing.
    Row(
        modifier = Modifier
            .animateItem()
            .padding(start = 32.dp, top = 16.dp, bottom = 16.dp, end = 24.dp)
            .combinedClickable(onClick = { onEditItem(spot.timeStamp) }, onLongClick = {}),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val isEditing = editMode is EditMode.EditItem
            // A blank or whitespace-only name is treated the same as no name, so the address is
            // used as the title.
            val name = spot.name?.ifBlank { null }
            // A local copy of the name, so the title updates live while the user types. It is
            // reset by the LaunchedEffect whenever the stored name changes.
            var spotNameEdited by remember { mutableStateOf("") }
            LaunchedEffect(name) {
                spotNameEdited = name ?: ""
            }
            // Example: name "My Street" gives the title "My Street" and the address as the
            // description. Name "" (not editing) gives the address as the title and a null
            // description, so the address is not shown twice.
            val title = spotNameEdited.ifEmpty { spot.addressLine ?: "" }
            // While editing, the address is always shown below the field, even when the name is
            // empty, because the title is not shown at all in that state.
            val description = if (spotNameEdited.isEmpty() && !isEditing) null else spot.addressLine
            if (isEditing) {
                // Remembered inside the isEditing branch, so the state is created on entering edit
                // mode and dropped on leaving it. Each editing session therefore starts from the
                // stored name, with the cursor placed at the end.
                var nameField by remember {
                    val initial = name ?: ""
                    mutableStateOf(TextFieldValue(initial, TextRange(initial.length, initial.length)))
                }
                val focusRequester = remember { FocusRequester() }
                // Keyed on Unit, so this runs once per editing session: focus is requested as soon
                // as the field appears. onDispose commits whatever the field holds when the row
                // leaves EditItem or leaves composition, for example by scrolling off or removal.
                // The commit happens even if the text is unchanged.
                DisposableEffect(Unit) {
                    focusRequester.requestFocus()
                    onDispose {
                        // nameField is a state delegate, so this reads the latest typed text, not
                        // the text at the moment the effect started.
                        onUpdateSpotName(spot.timeStamp, nameField.annotatedString.text)
                    }
                }
                // Each keystroke updates both the field state and the mirrored title text, keeping
                // the two in step.
                BasicTextField(
                    value = nameField,
                    onValueChange = {
                        nameField = it
                        spotNameEdited = it.annotatedString.text
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth(),
                    textStyle = MaterialTheme.typography.body1.merge(TextStyle(color = MaterialTheme.colors.onBackground)),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = { onEditItem(null) }),
                    singleLine = true,
                    cursorBrush = SolidColor(MaterialTheme.colors.onBackground),
                )
                // A 2dp underline in the text colour, drawn under the field.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.onBackground)
                        .height(2.dp),
                )
            } else {
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = 2.dp),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body1,
                )
            }
            Spacer(Modifier.height(2.dp))
            if (description != null) {
                Text(
                    text = description,
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.caption,
                )
            }
            // The saved time is shown in every mode, below the optional description.
            Text(
                text = formatTime(spot.timeStamp),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.caption,
            )
        }
        SpotButtons(editMode, onEditItem, spot, onShowSpotOnMap, removeSpot)
    }
}

@Composable
private fun SpotButtons(
    editMode: EditMode,
    onEditItem: (Long?) -> Unit,
    spot: Spot,
    onShowSpotOnMap: (Spot) -> Unit,
    removeSpot: (Spot) -> Unit,
) {
    // Rows in EditList show a pencil that opens this spot for editing, and the row in EditItem
    // shows a check that passes null. Any other mode gets a 41dp spacer, so the trailing icons
    // stay aligned across modes.
    when (editMode) {
        is EditMode.EditList -> {
            Icon(
                painter = painterResource(R.drawable.ic_edit),
                contentDescription = null,
                modifier = Modifier
                    .size(41.dp)
                    .padding(8.dp)
                    .clickable { onEditItem(spot.timeStamp) },
                tint = MaterialTheme.colors.onBackground,
            )
        }
        is EditMode.EditItem -> {
            Icon(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier
                    .size(41.dp)
                    .padding(8.dp)
                    .clickable { onEditItem(null) },
                tint = MaterialTheme.colors.onBackground,
            )
        }
        else -> Spacer(Modifier.width(41.dp))
    }
    // In Done the trailing icon opens the spot on the map; in every other mode it becomes a remove
    // button. The navigate icon has no inner padding, so its glyph draws larger within the same
    // 41dp box.
    if (editMode is EditMode.Done) {
        Icon(
            painter = painterResource(R.drawable.ic_navigate),
            contentDescription = null,
            modifier = Modifier
                .size(41.dp)
                .clickable { onShowSpotOnMap(spot) },
            tint = MaterialTheme.colors.onBackground,
        )
    } else {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .size(41.dp)
                .padding(8.dp)
                .clickable { removeSpot(spot) },
            tint = MaterialTheme.colors.onBackground,
        )
    }
}

/**
 * The date pattern gives a two-digit day, abbreviated month and four-digit year. Both patterns use
 * the default locale and the device's default time zone.
 */
private fun formatTime(timeMillis: Long): String {
    val locale = Locale.getDefault()
    val today = SimpleDateFormat("dd MMM yyyy", locale)
    val timeFormat = SimpleDateFormat("HH:mm", locale)
    val calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }
    val todayCalendar = Calendar.getInstance()
    // Both day-of-year and year must match. A spot saved on the same calendar day one year earlier
    // therefore shows as a date, not a time.
    val format = if (todayCalendar.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR) ||
        todayCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
    ) {
        today
    } else {
        timeFormat
    }
    return format.format(calendar.time)
}

/**
 * Covers the three naming cases: a real name, an empty name (title falls back to the address) and
 * no name at all. The millisecond timestamps 0 to 5 fall on the epoch day, so every row shows a
 * date rather than a clock time.
 */
@Preview
@Composable
fun SavedSpotsPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        SavedSpotsScreen(
            state = UiState(
                allSpots = listOf(
                    Spot(
                        timeStamp = 5,
                        addressLine = "4444 4th Ave, Brooklyn, NY 11220, United States of America",
                        name = "My Street",
                    ),
                    Spot(
                        timeStamp = 4,
                        addressLine = "33 5th Ave, Manhattan, NY 10003, United States of America",
                        name = "",
                    ),
                    Spot(
                        timeStamp = 3,
                        addressLine = "222 3rd Ave, Manhattan, NY 10003, United States",
                    ),
                    Spot(
                        timeStamp = 2,
                        addressLine = "111 2nd Ave, Brooklyn, NY 11210, United States",
                    ),
                    Spot(
                        timeStamp = 1,
                        addressLine = "111 1st Ave, Brooklyn, NY 11210, United States",
                        name = "Horror alley",
                    ),
                    Spot(
                        timeStamp = 0,
                        addressLine = "33 w broadway Ave, Manhattan, NY 10222, United States",
                    ),
                ),
                editMode = EditMode.Done,
            ),
            onEditItem = {},
            featurePathName = "featurePathName",
            isMarbleSet = true,
            onBackClick = {},
            onEditToggle = {},
            onShowSpotOnMap = {},
            onUpdateSpotName = { _, _ -> },
            removeSpot = {},
        )
    }
}

/**
 * With no spots, the top bar has no edit toggle and the header shows the message chosen for
 * isMarbleSet = true.
 */
@Preview
@Composable
fun SavedSpotsEmptyPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        SavedSpotsScreen(
            state = UiState(
                allSpots = listOf(),
                editMode = EditMode.Done,
            ),
            onEditItem = {},
            featurePathName = "featurePathName",
            isMarbleSet = true,
            onBackClick = {},
            onEditToggle = {},
            onShowSpotOnMap = {},
            onUpdateSpotName = { _, _ -> },
            removeSpot = {},
        )
    }
}
