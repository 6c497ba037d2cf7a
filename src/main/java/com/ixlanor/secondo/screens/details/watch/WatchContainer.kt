/*
 * Shows a set of watch renderings that the user swipes through, with a page indicator, and places
 * other content below them. WatchPager hosts any list of watch composables, and WatchScreen builds
 * one such page from drawable resource ids and a WatchRotation. WatchRotation supplies the hour
 * and minute angles and whether the hands animate.
 */
package com.ixlanor.secondo.screens.details.watch

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Watch
import com.ixlanor.secondo.widget.DotsIndicatorWithMovingDot

/**
 * Page count is read from watchScreens.size through a lambda, so adding or removing screens
 * changes the number of pages without recreating the pager state.
 */
@Composable
fun WatchPager(
    watchScreens: List<@Composable () -> Unit>,
    content: @Composable () -> Unit
) {
    // Define the pager state to handle swipe navigation
    val pagerState = rememberPagerState(pageCount = { watchScreens.size })

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Watch screen with swipe navigation
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) { page ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(48.dp))
                // The pager only hands out page indexes below pageCount, which equals
                // watchScreens.size, so this lookup stays in range. An empty list gives zero pages
                // and draws nothing here.
                watchScreens[page]()
            }
        }

        // Page indicator (moving dot)
        if (watchScreens.size > 1) {
            // Passing currentPageOffsetFraction, the swipe progress between pages, along with
            // currentPage lets the indicator follow the drag rather than jump when the page
            // settles.
            DotsIndicatorWithMovingDot(
                count = pagerState.pageCount,
                currentPage = pagerState.currentPage,
                pageOffset = pagerState.currentPageOffsetFraction
            )
        }
    }

    // This spacer and the next column sit outside the outer Column, so the layout that calls
    // WatchPager decides where they go.
    Spacer(modifier = Modifier.height(40.dp))
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

@Composable
fun WatchScreen(
    watchFace: Int,
    hourHand: Int,
    minuteHand: Int?,
    watchHandRotation: WatchRotation
) {
    val watchFacePainter = painterResource(id = watchFace)
    val hourHandPainter = painterResource(id = hourHand)
    // A null minuteHand leaves this painter null, so only the hour hand is drawn.
    val minuteHandPainter = minuteHand?.let { painterResource(id = it) }

    // Both hands get the scale that Watch passes in, so they stay sized to the face, and they
    // share one animate flag.
    Watch(
        main = watchFacePainter,
        hands = { scale ->
            HandAnimated(
                painter = hourHandPainter,
                scale = scale,
                rotation = watchHandRotation.hour,
                position = HandPosition.Center,
                animated = watchHandRotation.animate
            )
            minuteHandPainter?.let {
                HandAnimated(
                    painter = minuteHandPainter,
                    scale = scale,
                    rotation = watchHandRotation.minute,
                    position = HandPosition.Center,
                    animated = watchHandRotation.animate
                )
            }
        }
    )
}
