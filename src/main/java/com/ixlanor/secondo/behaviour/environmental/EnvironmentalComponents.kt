/*
 * Compose building blocks for environmental feature screens. One is a card listing the main-dial
 * and sub-dial rows found in a slot capability list, with the tutorial placed after it. Another is
 * a generic single-choice list, optionally topped by an uppercase heading and a badge. The last is
 * a tappable weather provider credit. Each picker only reports taps through its callback and holds
 * no selection state, so the caller must recompose with the new selectedValue for the highlight to
 * move.
 */
package com.ixlanor.secondo.behaviour.environmental

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.Slot
import com.ixlanor.watch.SlotScalesHelper

/**
 * Picks at most one main slot and one sub slot from the list and shows a title plus a row for each
 * one found, under a shared header.
 */
@Composable
private fun EnvironmentalFeatureMorseBody(
    slotCapabilities: List<SlotScalesHelper.SlotScale>,
    @StringRes valueRes: Int,
    @StringRes subValueRes: Int
) {

    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MorseHeader(true)

        // Only the first match in list order counts, so if both sub slots are present, only the
        // earlier one produces a row.
        val main = slotCapabilities.firstOrNull { it.slot.isMainComplicationSlot() || it.slot == Slot.MainComplicationDouble }
        val sub = slotCapabilities.firstOrNull { it.slot == Slot.SubComplication1 || it.slot == Slot.SubComplication2 }

        // With neither slot present only the header is drawn. For example, with just
        // SubComplication2 in the list, the main block is skipped and the sub block runs.
        if (main != null) {
            MorseTitle(stringResource(id = R.string.crown_bold))

            // The main row is the last one only when there is no sub dial row below it
            MorseRow(
                stringResource(id = valueRes),
                ".",
                sub == null,
                main.slot
            )
        }
        if (sub != null) {
            MorseTitle(stringResource(id = R.string.sub_dial))

            // The sub row is always the last row. Unlike the main row, it passes an empty second
            // string and no slot argument.
            MorseRow(
                stringResource(id = subValueRes),
                "",
                true
            )
        }
    }
}

/**
 * Wraps the body in the graph nine-patch background with 8dp outer padding.
 */
@Composable
fun EnvironmentalFeatureMorseContainer(
    slotCapabilities: List<SlotScalesHelper.SlotScale>,
    @StringRes valueRes: Int,
    @StringRes subValueRes: Int
) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        backgroundDrawableId = R.drawable.graph_background
    ) {
        EnvironmentalFeatureMorseBody(
            slotCapabilities = slotCapabilities,
            valueRes = valueRes,
            subValueRes = subValueRes
        )
    }

    // This composable emits two siblings with no wrapping layout, so where the tutorial lands
    // depends on the caller's parent layout.
    MorseTutorial()
}

/**
 * Items are matched to selectedValue with ==, so an unmatched value highlights nothing and every
 * equal item gets the highlight.
 */
@Composable
fun <T> ListPicker(listItems: List<ListItem<T>>, selectedValue: T, onItemClicked: (value: T) -> Unit) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        listItems.forEach {
            // The selected row has no click handler, so tapping the current choice never calls
            // onItemClicked.
            if (selectedValue == it.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .background(
                            colorResource(id = R.color.colorSelectedListItemApp),
                            RectangleShape
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = it.itemTitleRes),
                        modifier = Modifier.padding(32.dp, 16.dp),
                        style = MaterialTheme.typography.body1
                    )
                    // The check icon uses a null content description, so it is treated as
                    // decorative and skipped by accessibility.
                    Icon(
                        painterResource(id = R.drawable.ic_check),
                        contentDescription = null,
                        Modifier.padding(end = 32.dp),
                        tint = LocalAppColorHighlight.current
                    )
                }
            } else {
                // The click modifier comes before padding, so the whole padded 32dp by 16dp area
                // responds to taps without a ripple.
                Text(
                    text = stringResource(id = it.itemTitleRes),
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .noRippleClickable { onItemClicked(it.value) }
                        .padding(32.dp, 16.dp),
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}

@Composable
fun <T> ListPickerWithHeading(
    heading: String,
    listItems: List<ListItem<T>>,
    selectedValue: T,
    onItemClicked: (value: T) -> Unit
) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Kotlin's uppercase() is locale-independent, so the heading casing does not change with
        // the device language.
        Text(
            text = heading.uppercase(),
            modifier = Modifier
                .padding(32.dp, 16.dp)
                .fillMaxWidth(1f),
            style = MaterialTheme.typography.h3
        )

        ListPicker(listItems = listItems, selectedValue = selectedValue, onItemClicked = onItemClicked)
    }
}

/**
 * Same as ListPickerWithHeading except that the padding moves to a row holding the heading and,
 * when showBreadcrumb is true, a badge after it.
 */
@Composable
fun <T> ListPickerWithHeadingAndBreadcrumb(
    heading: String,
    listItems: List<ListItem<T>>,
    selectedValue: T,
    onItemClicked: (value: T) -> Unit,
    showBreadcrumb: Boolean
) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .padding(32.dp, 16.dp)
                .fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = heading.uppercase(),
                style = MaterialTheme.typography.h3
            )
            if (showBreadcrumb) {
                // ContentScale.Inside only shrinks the drawable to fit the 24dp box and never
                // enlarges it.
                Image(
                    painter = painterResource(id = R.drawable.ic_green_badge),
                    contentDescription = "badge",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(24.dp),
                    contentScale = ContentScale.Inside
                )
            }
        }

        ListPicker(listItems = listItems, selectedValue = selectedValue, onItemClicked = onItemClicked)
    }
}

/**
 * Shows a fixed English credit line for the provider at reduced opacity, and tapping it opens
 * providerUrl.
 */
@Composable
fun WeatherDataAttribution(
    modifier: Modifier = Modifier,
    providerName: String,
    providerUrl: String
) {
    // The handler is read during composition because the click lambda runs outside composition and
    // cannot read the CompositionLocal there.
    val uriHandler = LocalUriHandler.current
    val attributionText = "Weather by $providerName"
    // The caller's modifier is applied first and clickable comes after padding, so only the text
    // bounds react to taps, not the 12dp vertical margins.
    Text(
        text = attributionText,
        modifier = modifier
            .padding(top = 12.dp, bottom = 12.dp)
            .alpha(0.7f)
            .clickable { uriHandler.openUri(providerUrl) },
        style = MaterialTheme.typography.body1.copy(fontSize = 11.sp)
    )
}
