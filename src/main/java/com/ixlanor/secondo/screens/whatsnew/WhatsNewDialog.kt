/*
 * Shows a list of update pages in a modal bottom sheet hosted by a ComposeView. showWhatsNew makes
 * the view visible and builds a sheet state that starts Expanded. It wraps WhatsNewDialog, which
 * puts WhatsNewContent inside ModalBottomSheetLayout. WhatsNewContent keeps its own page index and
 * draws the title, an optional Lottie animation, the header and body, and either pager navigation
 * or a single button. Page changes flow up through onPageSelected to analytics, and finishing
 * hides the sheet. When the sheet's target becomes Hidden, onDismissed fires and the status bar
 * colour fades to transparent.
 */
package com.ixlanor.secondo.screens.whatsnew

import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.PagerIndicator
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.Lottie
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.provider.lottie.asSpec
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import com.ixlanor.watch.storage.WhatsNew
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * The sheet scrim and the status bar animation target both use this colour, so both get the same
 * 32% black tint.
 */
private val scrimColor = Color.Black.copy(alpha = 0.32f)

@Composable
private fun LottieAnimationView(file: LottieFile) {
    // The composition is null until the asset loads, and LottieAnimation draws nothing until then.
    // With the library default of one iteration, the animation plays once.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset(file.asSpec()))
    val progress by animateLottieCompositionAsState(composition)
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = Modifier.aspectRatio(16 / 9f),
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun NavigationButtons(
    page: Int,
    onPageSelected: (Int) -> Unit,
    pageCount: Int,
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With pageCount 1 both flags would be true, but this composable is only called when the list
    // has more than one page.
    val isFirst = page == 0
    val isLast = page == pageCount - 1
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // On the first page the Previous button is made invisible with alpha 0 rather than
        // removed. It keeps its weight, so the indicator stays centred, and enabled is false so
        // the hidden button cannot be clicked.
        ButtonBorderless(
            modifier = Modifier
                .weight(1f)
                .graphicsLayer { alpha = if (isFirst) 0f else 1f },
            text = stringResource(R.string.general_previous),
            inverted = true,
            enabled = !isFirst,
            contentColor = Color.Black,
            contentPadding = PaddingValues(horizontal = 4.dp),
            onClick = { onPageSelected(max(page - 1, 0)) },
        )
        PagerIndicator(
            pageCount = pageCount,
            currentPage = page,
            modifier = Modifier.padding(4.dp),
        )
        // On the last page this button's label becomes "got it" and it calls onFinished instead of
        // moving forward.
        ButtonBorderless(
            modifier = Modifier.weight(1f),
            text = stringResource(if (isLast) R.string.generic_got_it else R.string.general_continue),
            inverted = true,
            enabled = true,
            contentColor = Color.Black,
            contentPadding = PaddingValues(horizontal = 4.dp),
            onClick = {
                if (isLast) {
                    onFinished()
                } else {
                    // With pageCount 3 and page 1, this reports page 2. The min clamp never
                    // changes the result here because the last page takes the other branch.
                    onPageSelected(min(page + 1, pageCount - 1))
                }
            },
        )
    }
}

@Preview
@Composable
private fun PreviewWhatsNewBottomSheet(provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        UpdateDetails(header = "Header", body = "Body")
    }
}

@Composable
private fun StatusBarColorAnimation(isVisible: Boolean, onColorChange: (Color) -> Unit) {
    // tween() uses its default duration. The colour moves toward the scrim tint while visible and
    // toward transparent once the sheet starts hiding.
    val color by animateColorAsState(
        targetValue = if (isVisible) scrimColor else Color.Transparent,
        animationSpec = tween(),
    )
    // Keyed on the animated colour, this effect relaunches for each new frame value, so the caller
    // receives every intermediate colour.
    LaunchedEffect(color) { onColorChange(color) }
}

@Composable
private fun UpdateDetails(header: String, body: String) {
    Text(text = header, style = MaterialTheme.typography.h5)
    Spacer(modifier = Modifier.height(8.dp))
    Text(text = body, style = MaterialTheme.typography.body1)
}

@Composable
private fun WhatsNewContent(list: List<WhatsNew>, onPageSelected: (Int) -> Unit, onFinished: () -> Unit) {
    // The list must not be empty: the first read is list[0]. This index is separate from
    // currentPage in showWhatsNew, and the onPageSelected wrapper below keeps the two in step.
    var page by remember { mutableIntStateOf(0) }
    val wn = list[page]
    // The file is recomputed only when the page changes. If fromFileName gives null, both the
    // animation and its leading spacer are skipped.
    val file = remember(page) { Lottie.fromFileName(wn.animationFileName) }
    // animateContentSize smooths height changes when pages with and without an animation, or with
    // different text lengths, replace each other.
    Box(
        modifier = Modifier
            .animateContentSize()
            .wrapContentHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Scrolling lets pages taller than the sheet still reach the navigation buttons at the
        // bottom.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = wn.title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
            )
            file?.let {
                Spacer(modifier = Modifier.height(32.dp))
                LottieAnimationView(it)
            }
            Spacer(modifier = Modifier.height(32.dp))
            UpdateDetails(wn.header, wn.body)
            Spacer(modifier = Modifier.height(24.dp))
            // A single update gets one centred "got it" button and no pager.
            if (list.size > 1) {
                NavigationButtons(
                    page = page,
                    onPageSelected = {
                        // Report the newly selected page before switching to it
                        onPageSelected(it)
                        page = it
                    },
                    pageCount = list.size,
                    onFinished = onFinished,
                )
            } else {
                ButtonBorderless(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.generic_got_it),
                    inverted = true,
                    enabled = true,
                    contentColor = Color.Black,
                    onClick = onFinished,
                )
            }
        }
    }
}

@Composable
internal fun WhatsNewDialog(
    state: ModalBottomSheetState,
    list: List<WhatsNew>,
    onPageSelected: (Int) -> Unit,
    onFinished: () -> Unit,
) {
    // The main content is empty; the layout is only used to host the sheet and its scrim.
    ModalBottomSheetLayout(
        sheetContent = {
            WhatsNewContent(list, onPageSelected, onFinished)
        },
        sheetState = state,
        sheetBackgroundColor = Color.White,
        sheetContentColor = Color.Black,
        scrimColor = scrimColor,
    ) {}
}

/**
 * setStatusBarColor receives every frame of the status bar colour animation.
 * dialogData.onDismissed is called once the sheet starts closing.
 */
fun ComposeView.showWhatsNew(dialogData: UserMessageDialogModel.WhatsNew, setStatusBarColor: (Color) -> Unit) {
    visibility = View.VISIBLE
    setContent {
        BrandTheme {
            val coroutineScope = rememberCoroutineScope()
            // confirmValueChange refuses Hidden whenever it is consulted, as on swipes and scrim
            // taps. The only close path this code starts itself is state.hide() in onFinished.
            val state = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, confirmValueChange = { it != ModalBottomSheetValue.Hidden })
            // Both flags read targetValue rather than currentValue, so they flip as soon as the
            // hide animation begins, not when it ends.
            val isSheetVisible by remember { derivedStateOf { state.targetValue != ModalBottomSheetValue.Hidden } }
            val isSheetClosing by remember { derivedStateOf { state.targetValue == ModalBottomSheetValue.Hidden } }
            val updates = dialogData.updates
            val analytics = remember { WhatsNewAnalytics(updates) }
            // This remembers which page is being observed, so the next page change stops the right
            // one.
            var currentPage by remember { mutableIntStateOf(0) }

            // Notify about dismissal as soon as the sheet starts closing.
            LaunchedEffect(isSheetClosing) {
                // The effect also runs with false at first composition, where it does nothing;
                // onDismissed fires only on the switch to true.
                if (isSheetClosing) dialogData.onDismissed()
            }
            StatusBarColorAnimation(isSheetVisible, setStatusBarColor)
            // Only page 0 starts observation here. Later pages are reported through
            // onPageSelected, which passes the newly selected page.
            LaunchedEffect(Unit) { analytics.startObserving(0) }
            // Moving from page 0 to 1 calls stopObserving(0), then startObserving(1). Going back
            // from 1 to 0 calls stopObserving(1), then startObserving(0).
            WhatsNewDialog(
                state = state,
                list = updates,
                onPageSelected = {
                    analytics.stopObserving(currentPage)
                    currentPage = it
                    analytics.startObserving(it)
                },
                onFinished = {
                    analytics.stopObserving(updates.lastIndex)
                    coroutineScope.launch {
                        // hide() suspends, so it runs in the remembered scope. onFinished is
                        // reachable only from the last page, or from the only page where lastIndex
                        // is 0, which is why stopObserving above uses lastIndex.
                        state.hide()
                    }
                },
            )
        }
    }
}
