/*
 * Lays out the chart playground: the chart passed in as debuggedWidget sits under the top bar, and
 * two number fields feed the Randomize button, which hands the parsed baseline and range to
 * onRandomizeData. The field texts are remembered state and are parsed again on every
 * recomposition.
 */
@file:JvmName("DebugChartBase")

package com.ixlanor.secondo.screens.debugsettings.graphs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R

/**
 * The chart playground's screen: the chart under test ([debuggedWidget]) and a baseline and a range, with which
 * [onRandomizeData] fills the chart with random values from baseline to baseline + range - 1. Randomize is off
 * while either field is not a number or the range is not positive.
 */
@Composable
fun DebugLineChartScreen(
    onRandomizeData: (Int, Int) -> Unit,
    onBack: () -> Unit,
    debuggedWidget: @Composable () -> Unit,
) {
    // Defaults of 60 and 40 mean a first Randomize asks for values 60 to 99.
    var baseLine by remember { mutableStateOf("60") }
    var range by remember { mutableStateOf("40") }
    val baseLineValue = baseLine.toIntOrNull()
    // A range of 0 or less becomes null just like unparsable text, so "0", "-5" or "" all disable
    // the button; the baseline may be negative.
    val rangeValue = range.toIntOrNull()?.takeIf { it > 0 }

    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TopBar(title = "Chart playground", painter = painterResource(R.drawable.ic_chevron_left), onClick = onBack)
        debuggedWidget()
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The number keyboard only suggests digits; other text can still be typed, and the
            // parsing above turns it into null.
            OutlinedTextField(
                value = baseLine,
                onValueChange = { baseLine = it },
                modifier = Modifier.weight(1f),
                label = { Text("Baseline") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            OutlinedTextField(
                value = range,
                onValueChange = { range = it },
                modifier = Modifier.weight(1f),
                label = { Text("Range") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }
        // The !! hold because enabled requires both values to have parsed, so onClick runs only
        // with two numbers.
        Button(
            onClick = { onRandomizeData(baseLineValue!!, rangeValue!!) },
            modifier = Modifier.fillMaxWidth(),
            enabled = baseLineValue != null && rangeValue != null,
        ) {
            Text("Randomize")
        }
    }
}
