/*
 * Draws a full-width notice screen: a 52dp wheat-coloured band across the top, then a title and
 * body from the eol_app_deprecated string resources, then an outlined button. The screen keeps no
 * state of its own. Its only input is onClick, which is passed straight to the button, so the
 * caller decides what a press does.
 */
package com.ixlanor.secondo.screens.status.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R

@Preview
@Composable
private fun EolStatusPreview() {
    // The preview uses a fixed theme provider so that MaterialTheme.typography.h3 and body1 take
    // that theme's styles in the IDE.
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        EolStatusScreen {
            // Do nothing when pressed
        }
    }
}

@Composable
fun EolStatusScreen(onClick: () -> Unit) {
    // The column is painted white. Its children are centred horizontally, but both texts fill the
    // width, so in practice the centring only places the button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.paletteWhite), shape = RectangleShape),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This Box has no content and only draws the coloured band, so its height must be set
        // explicitly or it would collapse to zero.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.paletteWheat), shape = RectangleShape)
                .height(52.dp),
        )

        // Padding comes before fillMaxWidth, so the text fills what is left of the width after the
        // 32dp side insets.
        Text(
            text = stringResource(id = R.string.eol_app_deprecated_title),
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 24.dp)
                .fillMaxWidth(),
            color = colorResource(id = R.color.black),
            style = MaterialTheme.typography.h3,
        )

        // The body has no vertical padding of its own. The space above it comes from the title's
        // 24dp bottom padding, and the space below from the button's 32dp padding.
        Text(
            text = stringResource(id = R.string.eol_app_deprecated_body),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = colorResource(id = R.color.black),
            style = MaterialTheme.typography.body1,
        )

        ButtonOutlined(
            modifier = Modifier.padding(32.dp),
            onClick = onClick,
        ) {
            Text(text = stringResource(id = R.string.eol_support_read_more))
        }
    }
}
