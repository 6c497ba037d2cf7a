/*
 * Renders a screen for managing a list of magic words. A text field adds an entry, each row's
 * close icon removes one, and a feedback control sits at the bottom. MagicWordScreen draws the
 * background, top bar and header, then gives the remaining height to MagicWordBody. The body keeps
 * only the draft text itself. The word list is a SnapshotStateList owned by the caller, and the
 * body never changes it directly but reports additions and removals through onAdd and onRemove.
 * Rows therefore change only after the caller changes the list. The preview shows two fixed sample
 * words with no-op callbacks.
 */
package com.ixlanor.secondo.screens.notification.magicword

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.animation.core.spring
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView
import com.ixlanor.secondo.widget.compose.PreviewWithLocals

/**
 * Lays out the description, input field, word list and feedback view from top to bottom inside the
 * space its modifier is given.
 */
@Composable
internal fun MagicWordBody(
    modifier: Modifier = Modifier,
    analyticsName: String,
    words: SnapshotStateList<KeyWord>,
    onAdd: (String) -> Unit,
    onRemove: (Int) -> Unit,
    onFeedback: (String) -> Unit,
) {
    // The draft text lives only here, so it lasts across recompositions but is lost when this
    // composable leaves the composition, because it uses remember and not a saveable state.
    var text by remember { mutableStateOf("") }
    // Created once, so every recomposition reads the fadeIn, placement and fadeOut flags from the
    // same instance.
    val animations = remember { AnimationSettings() }

    // Used only to clear focus from the text field when the Done action fires.
    val keyboardController = LocalFocusManager.current

    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.nft_magic_word_description),
            color = Color.White,
            style = MaterialTheme.typography.body1,
        )

        Spacer(modifier = Modifier.height(32.dp))

        TextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Hint", color = Color.LightGray) },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
                capitalization = KeyboardCapitalization.Sentences,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (text.isNotEmpty()) {
                        // Only a non-empty draft reaches onAdd, and a draft of just spaces still
                        // counts as non-empty. The field is emptied after the hand-off so the next
                        // word starts blank. Focus is cleared even when nothing was added.
                        onAdd(text)
                        text = ""
                    }
                    keyboardController.clearFocus()
                },
            ),
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.White,
                backgroundColor = Color.Transparent,
                cursorColor = Color.White,
                focusedIndicatorColor = Color.White,
                unfocusedIndicatorColor = Color.White,
                unfocusedLabelColor = Color.LightGray,
            ),
        )

        Spacer(modifier = Modifier.height(32.dp))

        // The weight gives the list whatever height is left after the description, field, spacers
        // and feedback view, so a long list scrolls instead of pushing FeedbackView down.
        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            // Keying rows by getUniqueId lets animateItem follow a row when others are inserted or
            // removed around it. A lazy list rejects duplicate keys, so the ids must be distinct
            // within words.
            itemsIndexed(words, key = { _, item -> item.getUniqueId() }) { index, item ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .animateItem(
                            fadeInSpec = if (animations.fadeIn) spring(stiffness = 400f) else null,
                            placementSpec = if (animations.placement) {
                                // When a flag is off, its spec is null, which turns that animation
                                // off. The placement spring stops once it is within one pixel on
                                // each axis.
                                spring(stiffness = 400f, visibilityThreshold = IntOffset(1, 1))
                            } else {
                                null
                            },
                            fadeOutSpec = if (animations.fadeOut) spring(stiffness = 400f) else null,
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A null keyword shows as an empty label, not as an error.
                    Text(text = item.keyword.orEmpty(), color = Color.White)

                    Spacer(modifier = Modifier.weight(1F))

                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        tint = Color.White,
                        contentDescription = "Close",
                        modifier = Modifier.noRippleClickable { onRemove(index) },
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // onFeedback receives the String that FeedbackView passes to its onClick.
        FeedbackView(
            featureTitle = stringResource(R.string.nft_magic_word_title),
            analyticsName = analyticsName,
            color = Color.White,
            backgroundColor = Color.Transparent,
            onClick = onFeedback,
        )
    }
}

@Composable
fun MagicWordScreen(
    analyticsName: String,
    words: SnapshotStateList<KeyWord>,
    onBackClick: () -> Unit,
    onAdd: (String) -> Unit,
    onRemove: (Int) -> Unit,
    onFeedback: (String) -> Unit,
) {
    // Fills the whole window with the labs colour as a plain rectangle behind the top bar and
    // content.
    Column(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.labs_color), RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The close icon in the top bar only calls onBackClick; leaving the screen is up to the
        // caller.
        TopBar(
            painter = painterResource(R.drawable.ic_close),
            onClick = onBackClick,
            title = stringResource(R.string.filter_notifications),
            color = Color.White,
        )

        Column(
            modifier = Modifier.fadingEdgeTop(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            HeaderWithIcon(
                painter = painterResource(id = R.drawable.ic_magic_word),
                title = stringResource(id = R.string.nft_magic_word_title),
                color = Color.White,
            )

            Spacer(modifier = Modifier.height(32.dp))

            // The weight passes the column's remaining height down to the body, where the
            // LazyColumn's own weight divides it again.
            MagicWordBody(
                modifier = Modifier.weight(1f),
                analyticsName = analyticsName,
                words = words,
                onAdd = onAdd,
                onRemove = onRemove,
                onFeedback = onFeedback,
            )
        }
    }
}

/**
 * The lint check is suppressed because the sample list is built without remember, so each
 * recomposition creates a fresh list; the no-op callbacks never change it.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(showBackground = true)
@Composable
private fun MagicWordScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        MagicWordScreen(
            analyticsName = "hello_world",
            words = mutableStateListOf(KeyWord("notification 1"), KeyWord("notification 2")),
            onBackClick = {},
            onAdd = {},
            onRemove = {},
            onFeedback = {},
        )
    }
}
