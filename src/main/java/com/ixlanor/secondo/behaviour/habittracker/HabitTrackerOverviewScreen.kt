/*
 * Shows a habit-tracker counter screen and connects its buttons to HabitTrackerProvider.
 * HabitTrackerOverviewScreen reads the goal name, goal count and reset interval from the provider
 * and passes them, along with the caller's count, into HabitTrackerOverviewContainer, which only
 * draws and forwards clicks. The number on screen is the count argument, not a value read back
 * from the provider. Delete clears the provider data and its onboarding flag before the caller's
 * own callback runs.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.RingWithIcon
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider

@Composable
fun HabitTrackerOverviewScreen(
    count: Int,
    onDelete: () -> Unit,
) {
    // A resource id of -1 means no label is looked up, so resetLabel stays null and the container
    // leaves out the line under the counter.
    val resetLabel = if (HabitTrackerProvider.resetInterval.stringGoalResId != -1) {
        stringResource(HabitTrackerProvider.resetInterval.stringGoalResId)
    } else {
        null
    }

    fun plusOne() {
        HabitTrackerProvider.addCount(1)
    }

    fun minusOne() {
        HabitTrackerProvider.removeCount(1)
    }

    // Used only by delete. It wipes the provider data and marks onboarding as not done, unlike the
    // Reset button, which only sets the count to 0.
    fun reset() {
        HabitTrackerProvider.resetData()
        HabitTrackerProvider.onboardingDone = false
    }

    // onDelete runs reset() before the caller's onDelete, so the provider is already cleared when
    // the caller reacts. For example, it may navigate away.
    HabitTrackerOverviewContainer(
        goalName = HabitTrackerProvider.goalName,
        count = count,
        goalCount = HabitTrackerProvider.goalCount,
        resetLabel = resetLabel,
        onReset = { HabitTrackerProvider.setCount(0) },
        onDelete = {
            reset()
            onDelete()
        },
        onPlus = { plusOne() },
        onMinus = { minusOne() }
    )
}

/**
 * Stateless: every value and callback arrives as a parameter, so it can be driven without
 * HabitTrackerProvider.
 */
@Composable
fun HabitTrackerOverviewContainer(
    goalName: String,
    count: Int,
    goalCount: Int,
    resetLabel: String?,
    onReset: () -> Unit,
    onDelete: () -> Unit,
    onPlus: () -> Unit,
    onMinus: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = 100.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "\"$goalName\"",
                    style = MaterialTheme.typography.body1,
                    color = Color.White
                )
                Spacer(modifier = Modifier.height(32.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val minusIcon = painterResource(id = R.drawable.minus)
                    // The count > 0 check inside the click lambda keeps onMinus from being called
                    // at 0, however RingWithIcon treats enabled. At count 1 a tap still goes
                    // through, and the count reaches 0.
                    RingWithIcon(
                        modifier = Modifier.noRippleClickable(onClick = {
                            if (count > 0) {
                                onMinus()
                            }
                        }),
                        icon = minusIcon,
                        enabled = count > 0
                    )
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // For a count of 2 and a goalCount of 5, this shows "2/5". Nothing stops
                        // the count from passing the goal, so "7/5" can appear.
                        Text(
                            text = "$count/$goalCount",
                            style = MaterialTheme.typography.h1,
                            color = Color.White
                        )
                        if (resetLabel != null) {
                            Text(
                                text = resetLabel,
                                style = MaterialTheme.typography.body1,
                                color = Color.White
                            )
                        }
                    }
                    val plusIcon = painterResource(id = R.drawable.plus)
                    // The counter is capped at 999
                    RingWithIcon(
                        modifier = Modifier.noRippleClickable(onClick = {
                            if (count < 999) {
                                // At count 998 a tap still calls onPlus. At 999 the guard blocks
                                // it, and the ring is drawn with enabled set to false.
                                onPlus()
                            }
                        }),
                        icon = plusIcon,
                        enabled = count < 999
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        // Reset calls onReset, which in HabitTrackerOverviewScreen only sets the count to 0. The
        // goal and onboarding state stay as they are.
        ButtonOutlined(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = { onReset() },
            contentColor = Color.White,
            borderColor = Color.White,
        ) {
            Text(text = stringResource(R.string.behaviour_habit_tracker_overview_reset), color = Color.White)
        }
        Spacer(modifier = Modifier.height(8.dp))
        ButtonBorderless(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = onDelete,
            text = stringResource(R.string.behaviour_habit_tracker_overview_delete),
            contentColor = Color.White,
            backgroundColor = Color.Transparent
        )
    }
}

@Composable
fun HabitTrackerOverviewScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // Passes a fixed count of 2 and an empty delete callback. The goal name, goal count and
        // label still come from HabitTrackerProvider, and pressing delete here would still clear
        // its data.
        HabitTrackerOverviewScreen(2) {}
    }
}
