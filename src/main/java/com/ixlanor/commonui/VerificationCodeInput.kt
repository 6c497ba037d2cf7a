/*
 * Composable that shows a PIN code field above a borderless button, centred in a column with
 * bottom padding. Code edits go straight to onCodeChanged. The field is disabled while loading is
 * true, and a button click runs onRequestNewCode in a coroutine tied to this composable.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun VerificationCodeInput(
	modifier: Modifier = Modifier,
	code: String,
	loading: Boolean,
	buttonText: String,
	buttonEnabled: Boolean = false,
	color: Color = MaterialTheme.colors.onBackground,
	onCodeChanged: (code: String) -> Unit,
	onRequestNewCode: suspend () -> Unit
) {
	val scope = rememberCoroutineScope()

	Column(
		modifier = modifier.padding(bottom = 16.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		PinCodeField(code = code, color = color, enabled = { !loading }) { newCode ->
			onCodeChanged(newCode)
		}

		ButtonBorderless(
			text = buttonText,
			enabled = buttonEnabled,
			onClick = {
				if (!loading) {
					// Clicks are dropped while loading, even if buttonEnabled is true. The
					// coroutine belongs to this composition, so leaving it cancels a pending
					// request.
					scope.launch {
						onRequestNewCode()
					}
				}
			}
		)
	}
}
