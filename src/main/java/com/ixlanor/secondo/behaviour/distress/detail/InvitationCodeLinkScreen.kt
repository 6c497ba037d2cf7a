/*
 * Shows an invitation code on a screen built as one top-aligned, horizontally centred column: an
 * icon, the app name, a description line, then the passed code in the largest heading style. The
 * screen takes no state and no callbacks, so it only displays the text it is given. A preview
 * renders it inside the shared theme with a sample code.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R

@Composable
fun InvitationCodeLinkScreen(code: String) {
    // Arrangement.Top adds no gaps between items, so the spacing between items comes only from
    // each child's bottom padding (16, 32, 48 and 16 dp).
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription means accessibility services skip the image, and the tint
        // recolours the drawable with the theme colour resource.
        Image(
            painterResource(id = R.drawable.ic_walk_me_home),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp),
            colorFilter = ColorFilter.tint(colorResource(id = R.color.walkMeHomeThemeColor))
        )
        // The text colour is fixed to black rather than taken from the theme.
        Text(
            text = stringResource(id = R.string.distress_app_name),
            modifier = Modifier
                .padding(bottom = 32.dp),
            color = Color.Black,
            style = MaterialTheme.typography.body2,
        )
        Text(
            text = stringResource(id = R.string.wmh_invite_linke_code_description),
            modifier = Modifier
                .padding(bottom = 48.dp),
            color = Color.Black,
            style = MaterialTheme.typography.body1,
        )
        // The code is shown exactly as passed, with no formatting or checks, so an empty string
        // leaves only the padding.
        Text(
            text = code,
            modifier = Modifier
                .padding(bottom = 16.dp),
            color = Color.Black,
            style = MaterialTheme.typography.h1
        )
    }
}

@Preview(showBackground = true)
@Composable
fun InvitationCodeLinkScreenPreview() {
    // The screen is wrapped in the shared theme so the preview uses that theme's settings.
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        InvitationCodeLinkScreen(
            code = "12345678"
        )
    }
}
