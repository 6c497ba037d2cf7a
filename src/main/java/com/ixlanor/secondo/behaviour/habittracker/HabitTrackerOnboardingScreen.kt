/*
 * Builds the habit tracker setup UI: a form that collects a tracking name, shows the current goal
 * and reset interval as tappable rows, and saves everything to HabitTrackerProvider when the start
 * button is pressed. The goal and interval come in from the caller. Tapping a row runs the
 * caller's callback and then opens the modal bottom sheet. GoalPickerScreen and ResetPickerScreen
 * each keep their own pending selection and report it through onSuccess only when OK is pressed.
 * The interval is passed around as an index into ResetInterval's label list and is turned into a
 * stored value only when the setup is saved.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider
import com.ixlanor.secondo.provider.habittracker.ResetInterval
import kotlinx.coroutines.launch

@Composable
fun GoalPickerScreen(initialValue: Int, onSuccess: (Int) -> Unit) {
    // Only the size of this list is used: the picker gets the plain numbers 1 to 99. The selected
    // number itself is the goal, so picking 5 stores 5 and not an index.
    val data = (1..99).toList().map { "$it" }
    // Because remember has no key, initialValue is read only on first composition. A later change
    // to initialValue does not reset the picker while this screen stays composed.
    val selectedValue = remember { mutableIntStateOf(initialValue) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_goal),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black,
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(24.dp))
        NumberPicker(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            value = selectedValue.intValue,
            onValueChange = { value, _ -> selectedValue.intValue = value },
            textColor = Color.Black,
            dividersColor = Color.Black,
            list = (1..data.size).toList(),
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Keyed on onSuccess only, yet it reads selectedValue when clicked rather than when
        // created, so the current selection is always delivered. ButtonOutlined receives it as a
        // suspend lambda.
        val onClick = remember(onSuccess) {
            suspend {
                onSuccess(selectedValue.intValue)
            }
        }
        ButtonOutlined(
            modifier = Modifier.align(Alignment.CenterHorizontally).width(300.dp),
            onClick = onClick,
            enabled = true,
        ) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}

@Preview
@Composable
fun GoalPickerScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
    }
}

@Composable
fun ResetPickerScreen(initialValue: Int, onSuccess: (Int) -> Unit) {
    // The labels are read from the current Context, and the selection below is kept as an index
    // into this list rather than as a label.
    val data = ResetInterval.getResetIntervalStrings(LocalContext.current)
    val selectedValue = remember { mutableIntStateOf(initialValue) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_reset_interval),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black,
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(24.dp))
        NumberPicker(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            value = data[selectedValue.intValue],
            onValueChange = { _, index -> selectedValue.intValue = index },
            textColor = Color.Black,
            dividersColor = Color.Black,
            list = data,
        )
        Spacer(modifier = Modifier.height(24.dp))
        val onClick = remember(onSuccess) {
            suspend {
                onSuccess(selectedValue.intValue)
            }
        }
        ButtonOutlined(
            modifier = Modifier.align(Alignment.CenterHorizontally).width(300.dp),
            onClick = onClick,
            enabled = true,
        ) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}

@Preview
@Composable
fun ResetPickerScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
    }
}

/**
 * Wraps the form and opens sheetState whenever a goal or interval row is tapped. The caller's
 * callback runs first, and the sheet is shown after it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HabitTrackerOnboardingScreen(
    sheetState: ModalBottomSheetState,
    goal: Int,
    interval: Int,
    onShowGoal: () -> Unit,
    onShowInterval: () -> Unit,
    onHabitStart: () -> Unit,
) {
    // show() is a suspend call, so it is launched in this composition-bound scope. Any pending
    // launch is cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()

    HabitOnboardingContainer(
        goal = goal,
        intervalIndex = interval,
        onShowInterval = {
            onShowInterval()
            scope.launch { sheetState.show() }
        },
        onShowGoal = {
            onShowGoal()
            scope.launch { sheetState.show() }
        },
        onHabitStart = onHabitStart,
    )
}

@Preview
@Composable
fun HabitTrackerOnboardingScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
    }
}

/**
 * A 1dp full-width white rule, drawn under each setting row as its underline.
 */
@Composable
fun LineView() {
    Box(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(Color.White, RectangleShape),
    )
}

@Composable
private fun HabitOnboardingContainer(
    goal: Int,
    intervalIndex: Int,
    onShowGoal: () -> Unit,
    onShowInterval: () -> Unit,
    onHabitStart: () -> Unit,
) {
    // Stays null until the user types anything. A null name makes the save step fall back to the
    // hint text.
    val trackingName: MutableState<String?> = remember { mutableStateOf(null) }
    val trackingHint = stringResource(R.string.behaviour_habit_tracker_onboarding_name_hint)

    Column(
        Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
    ) {
        Text(text = stringResource(R.string.behaviour_habit_tracker_description), color = Color.White)
        Spacer(modifier = Modifier.height(32.dp))
        TrackingName(trackingName.value, trackingHint) {
            trackingName.value = it
        }
        Spacer(modifier = Modifier.height(32.dp))
        SetGoal(onShowGoal, goal)
        Spacer(modifier = Modifier.height(56.dp))
        ResetGoal(onShowInterval, intervalIndex)
        Spacer(modifier = Modifier.height(64.dp))

        // The keys cover the plain values captured here. trackingName is state read at click time,
        // so it needs no key. The provider is fully written (setup data, count reset to 0,
        // onboarding flag) before onHabitStart is called.
        val onClick = remember(intervalIndex, trackingHint, goal, onHabitStart) {
            {
                HabitTrackerProvider.apply {
                    setSetupData(
                        trackingName.value ?: trackingHint,
                        goal,
                        ResetInterval.getValueFromIndex(intervalIndex),
                    )
                    setCount(0)
                    onboardingDone = true
                }
                onHabitStart()
            }
        }
        ButtonFilled(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_button),
            backgroundColor = MaterialTheme.colors.onSecondary,
            textColor = Color.White,
            onClick = onClick,
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TrackingName(
    name: String?,
    hint: String,
    onNameChange: (String) -> Unit,
) {
    Text(
        text = stringResource(R.string.behaviour_habit_tracker_onboarding_name),
        style = MaterialTheme.typography.body2,
        color = Color.White,
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Material colours are built only to feed indicatorLine below, because BasicTextField draws no
    // underline of its own.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = Color.White,
        backgroundColor = Color.Transparent,
        cursorColor = Color.White,
        focusedIndicatorColor = Color.White,
        unfocusedIndicatorColor = Color.White,
        placeholderColor = colorResource(R.color.paletteWhiteSub),
    )
    val source = remember { MutableInteractionSource() }
    val modifier = with(TextFieldDefaults) {
        Modifier
            .fillMaxWidth()
            .indicatorLine(enabled = true, isError = false, interactionSource = source, colors = colors)
    }
    // A null name is shown as an empty field, and every edit goes straight back to the container's
    // state through onNameChange.
    BasicTextField(
        value = name ?: "",
        onValueChange = onNameChange,
        modifier = modifier,
        textStyle = MaterialTheme.typography.body1.merge(TextStyle(color = Color.White)),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        cursorBrush = SolidColor(Color.White),
        decorationBox = { innerTextField ->
            if (name.isNullOrEmpty()) Text(
                text = hint,
                color = colorResource(R.color.paletteWhiteSub),
            )
            innerTextField()
        },
    )
    Spacer(modifier = Modifier.height(6.dp))
    Text(
        text = stringResource(R.string.behaviour_habit_tracker_onboarding_name_example),
        style = MaterialTheme.typography.caption,
        color = Color.White,
    )
}

@Composable
private fun SetGoal(onClick: () -> Unit, goal: Int) {
    // The whole row, label and value alike, is clickable without a ripple and calls the onShowGoal
    // passed in by the container.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable(onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_goal),
            color = Color.White,
        )
        Text(text = "$goal", color = Color.White)
    }
    Spacer(modifier = Modifier.height(4.dp))
    LineView()
}

@Composable
private fun ResetGoal(onClick: () -> Unit, interval: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable(onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_reset_interval),
            color = Color.White,
        )
        // interval is used as an index into the label list, rebuilt on each recomposition, so it
        // must be within that list's range.
        Text(text = ResetInterval.getResetIntervalStrings(LocalContext.current)[interval], color = Color.White)
    }
    Spacer(modifier = Modifier.height(4.dp))
    LineView()
}
