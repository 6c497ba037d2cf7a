/*
 * Builds the Compose screens for a quick action. QuickActionHybridContainer pages through Lottie
 * animations and feeds the progress of the page on screen into a shared float that a progress bar
 * draws. DotsIndicatorWithMovingDot marks the current page by sliding a filled dot over a row of
 * hollow ones. QuickActionPascalContainer keeps its own expanded flag and, while expanded, shows
 * description text, QuickActionView and the Morse tutorial. QuickActionView chooses an assign or
 * unassign button from isAssigned, and puts the caller's slot content below it.
 */
package com.ixlanor.secondo.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals

@Composable
fun DotsIndicatorWithMovingDot(count: Int, currentPage: Int, pageOffset: Float) {
    val dotSpacing = 4.dp
    val maxSize = 8.dp
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // TopStart alignment puts the filled dot at the left edge of the first hollow dot, so the
        // x offset below is measured from that edge.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(dotSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                repeat(count) {
                    // Each hollow dot is an 8dp circle with a light grey 1dp ring and a
                    // transparent fill.
                    Box(
                        modifier = Modifier
                            .size(maxSize)
                            .clip(CircleShape)
                            .background(Color.Transparent, RectangleShape)
                            .border(1.dp, Color.LightGray, CircleShape),
                    )
                }
            }

            // For a settled page the result is currentPage * 12, one dot plus one gap: page 2 with
            // fraction 0 gives 2*4 + 2*8 = 24dp. During a swipe the fraction is multiplied only by
            // 4, so page 2 at fraction 0.5 gives 2.5*4 + 16 = 26dp.
            val offset = (currentPage + pageOffset) * 4f + (currentPage) * 8f

            // The default spring of animateDpAsState eases the dot toward each new target, so it
            // does not jump when the page changes.
            val animatedOffset by animateDpAsState(
                targetValue = offset.dp,
                label = "IndicatorOffset",
            )

            // The filled dot is emitted after the Row, so it is drawn on top of the hollow dot it
            // covers.
            Box(
                modifier = Modifier
                    .offset(x = animatedOffset, y = 0.dp)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(Color.LightGray),
            )
        }
    }
}

@Composable
fun QuickActionHybridContainer(animations: List<LottieAnimationData>, content: @Composable () -> Unit) {
    // The page count is read from the list each time, so an empty list gives zero pages, and each
    // page index below is used directly into animations.
    val pagerState = rememberPagerState(pageCount = { animations.size })
    // This value is written by whichever page is current and read by the progress bar, which keeps
    // the bar's state outside the pager.
    var currentPageProgress by remember { mutableFloatStateOf(0f) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
        ) { page ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each page loads its own composition from an asset path. The composition stays
                // null until loading ends, and in that time the progress below stays at 0.
                val composition by rememberLottieComposition(LottieCompositionSpec.Asset(animations[page].animation))
                // With default arguments the animation plays once, from 0 to 1, and then stops.
                val currentProgress = animateLottieCompositionAsState(
                    composition,
                )

                // The effect restarts on each new progress value. When more than one page is
                // composed, as during a swipe, every composed page runs this effect, so the page
                // check keeps offscreen pages from overwriting the bar.
                LaunchedEffect(key1 = currentProgress.value) {
                    if (pagerState.currentPage == page) {
                        currentPageProgress = currentProgress.value
                    }
                }

                Spacer(modifier = Modifier.height(48.dp))
                Text(
                    text = animations[page].description,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.h3,
                )
                LottieAnimation(
                    composition = composition,
                    progress = { currentProgress.value },
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // The dot indicator is left out when there is only one page or none.
        if (animations.size > 1) {
            DotsIndicatorWithMovingDot(
                count = pagerState.pageCount,
                currentPage = pagerState.currentPage,
                pageOffset = pagerState.currentPageOffsetFraction,
            )
        }

        // The bar tracks how far the current page's animation has played. Its transparent track
        // shows nothing until progress rises above 0.
        LinearProgressIndicator(
            progress = currentPageProgress,
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp),
            color = LocalAppColorHighlight.current,
            backgroundColor = Color.Transparent,
        )
    }

    // This Column is a sibling of the first one and is not wrapped with it, so the caller's layout
    // decides how the two are placed.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background, RectangleShape),
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Composable
fun QuickActionPascalContainer(
    isAssigned: Boolean,
    title: String,
    onAssignClicked: () -> Unit,
    onUnAssignClicked: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Plain remember keeps the section collapsed each time this composable enters composition.
    var expanded by remember { mutableStateOf(false) }
    // The chevron turns half a turn between its collapsed (-180) and expanded (0) angles. The low
    // stiffness makes the spring turn slowly.
    val arrowRotation by animateFloatAsState(
        targetValue = if (expanded) 0f else -180f,
        animationSpec = spring(stiffness = Spring.StiffnessLow),
        label = "RotateArrow",
    )

    Spacer(modifier = Modifier.height(24.dp))
    // The whole header row toggles expansion, with no ripple, not only the icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .noRippleClickable { expanded = !expanded },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CapsText(
            text = stringResource(R.string.quick_action),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_up),
            contentDescription = "Quick action toggle",
            modifier = Modifier.rotate(arrowRotation),
            tint = MaterialTheme.colors.primary,
        )
    }

    // Fading in and out over 300ms each keeps the expanded block in composition until the fade-out
    // has finished.
    AnimatedVisibility(
        visible = expanded,
        enter = fadeIn(
            animationSpec = tween(
                durationMillis = 300,
            ),
        ),
        exit = fadeOut(
            animationSpec = tween(
                durationMillis = 300,
            ),
        ),
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.quick_action_description),
                modifier = Modifier
                    .padding(horizontal = 32.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body1,
            )
            Text(
                text = stringResource(R.string.quick_action_description_long_press),
                modifier = Modifier
                    .padding(horizontal = 32.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body1,
            )

            // The caller's content becomes QuickActionView's morseContainer slot, and the assign
            // state and both callbacks pass through unchanged.
            QuickActionView(
                isAssigned = isAssigned,
                title = title,
                onAssignClicked = onAssignClicked,
                onUnAssignClicked = onUnAssignClicked,
            ) {
                content()
            }
            // The tutorial sits below the card, inside the collapsible block.
            MorseTutorial()
        }
    }
}

/**
 * The modifier parameter is applied only to the inner button Row. The card always gets its own
 * fixed 8dp padding.
 */
@Composable
fun QuickActionView(
    modifier: Modifier = Modifier,
    isAssigned: Boolean,
    title: String,
    onAssignClicked: () -> Unit,
    onUnAssignClicked: () -> Unit,
    morseContainer: @Composable () -> Unit,
) {
    BackgroundCardNinePatchBox(modifier = Modifier.padding(8.dp), backgroundDrawableId = R.drawable.graph_background) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // The two images are stacked in one Box. The pusher layer is tinted with the
                    // highlight colour using SrcAtop, so only its opaque pixels take that colour.
                    Image(painter = painterResource(id = R.drawable.qa_watch_base), contentDescription = null)
                    Image(
                        painter = painterResource(id = R.drawable.qa_watch_pusher),
                        contentDescription = null,
                        colorFilter = BlendModeColorFilter(LocalAppColorHighlight.current, BlendMode.SrcAtop),
                    )
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // isAssigned picks the branch: an outlined unassign button or a filled assign
                    // button. Each branch formats title into its own caption string resource.
                    if (isAssigned) {
                        ButtonOutlined(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                onUnAssignClicked()
                            },
                        ) {
                            Text(text = stringResource(R.string.quick_action_unassign))
                        }

                        Text(
                            text = stringResource(R.string.quick_action_unassign_description, title),
                            modifier = Modifier
                                .padding(vertical = 8.dp),
                            style = MaterialTheme.typography.caption,
                        )
                    } else {
                        ButtonFilled(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                onAssignClicked()
                            },
                        ) {
                            Text(text = stringResource(R.string.quick_action_assign))
                        }
                        Text(
                            text = stringResource(R.string.quick_action_assign_description, title),
                            modifier = Modifier
                                .padding(vertical = 8.dp),
                            style = MaterialTheme.typography.caption,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Slot content is drawn last, below the button row and its 8dp spacer.
            morseContainer()
        }
    }
}

@Preview
@Composable
fun QuickActionViewPreview() {
    // The preview shows the assigned branch with an empty slot and callbacks that do nothing.
    PreviewWithLocals(FestinaComposeThemeProvider) {
        QuickActionView(
            isAssigned = true,
            title = "Quick action",
            onAssignClicked = {},
            onUnAssignClicked = {},
        ) {}
    }
}
