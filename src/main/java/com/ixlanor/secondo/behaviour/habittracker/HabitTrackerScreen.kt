/*
 * Hosts the habit tracker feature inside a modal bottom sheet layout. HabitTrackerScreen owns the
 * goal and reset values, the sheet state and which picker the sheet shows, and passes these with
 * click callbacks into the private container. The container shows a header, then either the
 * onboarding or the overview screen depending on an onboarding flag, then a feedback view.
 * Choosing a value in a picker stores it and hides the sheet. Closing the overview returns to
 * onboarding and restores goal to 1 and reset to 0.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Lays out the scrollable body below the sheet. The onboarding flag is read from the provider only
 * when first remembered and is then held as local state, so later changes to the provider value do
 * not reach this screen while it stays composed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun HabitTrackerContainer(
    counter: MutableStateFlow<Int>,
    onFeedback: (String) -> Unit,
    sheetState: ModalBottomSheetState,
    goal: Int,
    reset: Int,
    onGoalClick: () -> Unit,
    onResetClick: () -> Unit,
    onClose: () -> Unit,
) {
    // Keyed on Unit, so the reset interval check runs once when the container enters composition,
    // not on each recomposition.
    LaunchedEffect(Unit) {
        HabitTrackerProvider.checkResetInterval()
    }

    // Collection runs only while the lifecycle is at least STARTED, and each new counter value
    // recomposes the overview.
    val counterValue by counter.collectAsStateWithLifecycle()
    var onboardingDone: Boolean by remember { mutableStateOf(HabitTrackerProvider.onboardingDone) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 16.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        // Header
        HeaderWithIcon(
            painter = painterResource(id = R.drawable.ic_habit_tracker),
            title = stringResource(id = R.string.behaviour_name_habit_tracker),
            color = Color.White,
        )

        Spacer(Modifier.height(16.dp))

        // When the target is true (moving to the overview), the new content slides in from the
        // right by its full width and the old one leaves to the left. Going back to onboarding
        // mirrors both directions, and each slide is paired with a fade.
        AnimatedContent(
            onboardingDone,
            transitionSpec = {
                val enter: (Int) -> Int = { if (targetState) it else -it }
                val exit: (Int) -> Int = { if (targetState) -it else it }
                (
                    slideInHorizontally(initialOffsetX = enter) +
                        fadeIn()
                    ).togetherWith(slideOutHorizontally(targetOffsetX = exit) + fadeOut())
            },
            label = "",
        ) { state ->
            if (state) {
                // Closing flips the flag so onboarding shows again, and onClose restores the
                // default goal and reset in the parent.
                HabitTrackerOverviewScreen(counterValue) {
                    onboardingDone = false
                    onClose()
                }
            } else {
                HabitTrackerOnboardingScreen(sheetState, goal, reset, onGoalClick, onResetClick) {
                    onboardingDone = true
                }
            }
        }

        Spacer(Modifier.height(32.dp))

        FeedbackView(
            stringResource(id = R.string.behaviour_name_habit_tracker),
            color = MaterialTheme.colors.primaryVariant,
            backgroundColor = Color.Transparent,
            onClick = onFeedback,
        )

        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Public entry point that wires the bottom sheet pickers to the container's goal and reset
 * buttons.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HabitTrackerScreen(
    counter: MutableStateFlow<Int>,
    onFeedback: (String) -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()
    val keyboard = LocalSoftwareKeyboardController.current
    val focus = LocalFocusManager.current
    // Selects which picker the sheet renders. It must be set before the sheet is shown so the
    // sheet opens with the right content.
    var showingSheet: HabitDialogType by remember { mutableStateOf(HabitDialogType.Goal) }
    // Defaults are goal 1 and reset 0, the same values that onClose restores.
    var goal: Int by remember { mutableIntStateOf(1) }
    var reset: Int by remember { mutableIntStateOf(0) }

    // Whenever the sheet is heading toward any visible state, the keyboard is hidden and focus is
    // cleared. Watching targetValue reacts as the opening animation begins instead of after it
    // settles.
    LaunchedEffect(sheetState) {
        snapshotFlow { sheetState.targetValue }
            .collect {
                if (it != ModalBottomSheetValue.Hidden) {
                    keyboard?.hide()
                    focus.clearFocus()
                }
            }
    }

    ModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize().fadingEdgeTop(16.dp),
        sheetContent = {
            when (showingSheet) {
                HabitDialogType.Goal -> {
                    GoalPickerScreen(goal) {
                        goal = it
                        // Stores the chosen goal first, then hides the sheet in a coroutine
                        // because hide suspends until its animation ends.
                        coroutineScope.launch { sheetState.hide() }
                    }
                }

                HabitDialogType.Reset -> {
                    ResetPickerScreen(reset) {
                        reset = it
                        // Same order as the goal picker: store the value, then hide the sheet.
                        coroutineScope.launch { sheetState.hide() }
                    }
                }
            }
        },
        sheetState = sheetState,
        sheetBackgroundColor = Color.White,
        sheetShape = RectangleShape,
        scrimColor = Color.Transparent,
    ) {
        HabitTrackerContainer(
            counter = counter,
            onFeedback = onFeedback,
            sheetState = sheetState,
            goal = goal,
            reset = reset,
            onGoalClick = {
                coroutineScope.launch {
                    // Assigned inside the coroutine before show, so the sheet content is already
                    // switched when the opening animation starts.
                    showingSheet = HabitDialogType.Goal
                    sheetState.show()
                }
            },
            onResetClick = {
                coroutineScope.launch {
                    showingSheet = HabitDialogType.Reset
                    sheetState.show()
                }
            },
            onClose = {
                goal = 1
                reset = 0
            },
        )
    }
}

// region Preview
@Composable
fun HabitTrackerScreenPreview() {
    // Preview feeds a fixed flow holding 0 and an empty feedback handler inside the app theme.
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        HabitTrackerScreen(
            counter = MutableStateFlow(0),
            onFeedback = {},
        )
    }
}
// endregion
