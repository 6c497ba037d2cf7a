package com.ixlanor.secondo.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R

/**
 * Draws a press pattern as the watch's pusher reads it: '.' is a short press, '-' a long press
 * (held), and a space a pause between groups. Any other character is skipped.
 */
@Composable
fun MorseView(pattern: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        pattern.forEach { sign ->
            when (sign) {
                '.' -> Image(painter = painterResource(R.drawable.morse_short), contentDescription = null)
                '-' -> Image(painter = painterResource(R.drawable.morse_long), contentDescription = null)
                ' ' -> Spacer(Modifier.width(8.dp))
            }
        }
    }
}
