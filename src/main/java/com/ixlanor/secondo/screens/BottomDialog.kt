package com.ixlanor.secondo.screens

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.ComponentDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BrandTheme

/**
 * A dialog over the bottom of the screen, the screen's full width, with a close button above its content unless
 * [hideCloseButton].
 */
open class BottomDialog(context: Context, private val hideCloseButton: Boolean = false) : ComponentDialog(context) {

    /** Shows [view] as the dialog's content, under the close button. */
    fun setContent(view: View) {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (!hideCloseButton) {
            val size = (48 * context.resources.displayMetrics.density).toInt()
            column.addView(
                ImageView(context).apply {
                    setImageResource(R.drawable.ic_close)
                    scaleType = ImageView.ScaleType.CENTER
                    setOnClickListener { close() }
                },
                LinearLayout.LayoutParams(size, size).apply { gravity = Gravity.END },
            )
        }
        column.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(column)
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    /** Closes the dialog, as its close button does. */
    fun close() {
        dismiss()
    }
}

/**
 * Shows a bottom dialog with Compose [content] in the app's theme; the content gets the dialog's dismiss.
 */
fun showBottomDialog(
    context: Context,
    hideCloseButton: Boolean = false,
    content: @Composable (dismiss: () -> Unit) -> Unit,
): BottomDialog {
    val dialog = BottomDialog(context, hideCloseButton)
    dialog.setContent(
        ComposeView(context).apply {
            setContent { BrandTheme { content(dialog::dismiss) } }
        },
    )
    dialog.show()
    return dialog
}

fun Activity.showBottomDialog(hideCloseButton: Boolean = false, content: @Composable (dismiss: () -> Unit) -> Unit): BottomDialog =
    showBottomDialog(this, hideCloseButton, content)

/**
 * A bottom dialog, not yet shown, whose content is the views that [content] inflates for it.
 */
fun Context.createBottomDialog(content: (dialog: BottomDialog, inflater: LayoutInflater) -> ViewBinding): BottomDialog {
    val dialog = BottomDialog(this)
    dialog.setContent(content(dialog, LayoutInflater.from(this)).root)
    return dialog
}
