/*
 * Draws a card with a solid colored band across the top and a white panel below it holding a
 * title, body text and a centered outlined button that calls onBtnClick. Only the band takes the
 * color parameter; the text and button label always use MaterialTheme.colors.onSecondary.
 */
package com.ixlanor.secondo.screens.status.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText

@Composable
fun StatusHighlightCard(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    btnText: String,
    onBtnClick: () -> Unit,
    color: Color = Color(0xFFFFBD64),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider's 34.dp thickness turns it into a solid header band, and a startIndent of
        // 0.dp keeps it flush with the left edge.
        Divider(thickness = 34.dp, color = color, startIndent = 0.dp)
        Column(
            Modifier
                .background(Color.White)
                .padding(start = 32.dp, end = 32.dp, top = 16.dp, bottom = 24.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(title, style = MaterialTheme.typography.h5, color = MaterialTheme.colors.onSecondary)
            Spacer(Modifier.height(12.dp))
            Text(body, color = MaterialTheme.colors.onSecondary, style = MaterialTheme.typography.body1)
            Spacer(Modifier.height(12.dp))
            // ColumnScope's align centers only the button, while the title and body stay
            // start-aligned as the inner Column sets.
            ButtonOutlined(Modifier.align(Alignment.CenterHorizontally), onBtnClick, enabled = true) {
                CapsText(btnText, color = MaterialTheme.colors.onSecondary)
            }
        }
    }
}
