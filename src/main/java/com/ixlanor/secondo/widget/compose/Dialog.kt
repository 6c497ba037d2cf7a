/*
 * Provides two composable dialog bodies that callers place inside their own dialog container.
 * GenericDialog inflates an XML layout through view binding and hosts it in Compose with
 * AndroidView. It fills in the title, body and button labels and wires the buttons to the caller's
 * lambdas. PermissionDialog is built entirely in Compose: a coloured strip, an optional icon
 * beside the title, the body text and one centred outlined button. Every button click is passed
 * straight to a caller callback, so dismissing the dialog is the caller's job.
 */
package com.ixlanor.secondo.widget.compose

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.databinding.DialogGenericBinding
import com.ixlanor.secondo.utils.gone
import com.ixlanor.secondo.utils.visible

@Composable
fun GenericDialog(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    btnPrimaryText: String,
    btnSecondaryText: String = "",
    onBtnPrimaryClick: () -> Unit,
    onBtnSecondaryClick: () -> Unit = {}
) {
    Column(
        modifier = modifier.wrapContentHeight()
    ) {
        // AndroidView runs the factory only once and no update block is given, so the texts,
        // visibility and listeners keep the values from the first composition even if later
        // recompositions pass new arguments.
        AndroidView(
            factory = {
                DialogGenericBinding.inflate(LayoutInflater.from(it), null, false).apply {
                    tvTitle.text = title
                    tvBody.text = body
                    btnPrimary.text = btnPrimaryText
                    // The listener captures the onBtnPrimaryClick instance passed at first
                    // composition.
                    btnPrimary.setOnClickListener { onBtnPrimaryClick() }
                    // The secondary button is only shown when it has a label
                    if (btnSecondaryText.isNotEmpty()) {
                        btnSecondary.visible()
                        btnSecondary.text = btnSecondaryText
                        btnSecondary.setOnClickListener { onBtnSecondaryClick() }
                    } else {
                        // btnSecondaryText defaults to an empty string, so callers that omit it
                        // get this branch; gone removes the button from layout so it takes no
                        // space.
                        btnSecondary.gone()
                    }

                }.root
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun PermissionDialog(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    btnText: String,
    onBtnClick: () -> Unit,
    iconRes: Int? = null,
    color: Color = Color(0xFFFFBD64)
) {
    // The surface colour is read once here and used as the colour of the title, body and button
    // label.
    val surfaceColor = MaterialTheme.colors.surface
    Column(
        modifier = modifier.wrapContentHeight()
    ) {
        // A full-width 10dp strip in the given colour sits above the padded content; startIndent 0
        // keeps it edge to edge.
        Divider(
            color = color,
            thickness = 10.dp,
            startIndent = 0.dp
        )
        Column(
            modifier = Modifier
                .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 32.dp)
                .fillMaxWidth()
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (iconRes != null) {
                    // Padding is applied after size, so the 28dp box keeps 8dp of spacing on its
                    // end side and the image draws in the remaining 20dp by 28dp area.
                    Image(
                        modifier = Modifier
                            .size(28.dp)
                            .padding(end = 8.dp),
                        painter = painterResource(id = iconRes),
                        contentDescription = title
                    )
                }

                Text(
                    text = title,
                    style = MaterialTheme.typography.h5,
                    color = surfaceColor
                )
            }
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = body,
                style = MaterialTheme.typography.body1,
                color = surfaceColor
            )

            // Centred within the padded column; enabled is always true, so the click always
            // reaches onBtnClick.
            ButtonOutlined(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 24.dp),
                onClick = {
                    onBtnClick()
                },
                enabled = true
            ) {
                CapsText(btnText, color = surfaceColor)
            }
        }
    }
}
