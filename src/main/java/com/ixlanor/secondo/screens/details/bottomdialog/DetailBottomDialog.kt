/*
 * Shows a detail panel whose stripe color, badge image, title, description and button label all
 * come from resource IDs. newInstance stores the five IDs in the arguments bundle, onCreate copies
 * them into fields, and onCreateView applies them to the inflated layout. A button click is passed
 * to the parent fragment when that parent implements BottomDialogDetailView.
 */
package com.ixlanor.secondo.screens.details.bottomdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.details.BottomDialogDetailView

class DetailBottomDialog : Fragment() {

    /**
     * newInstance writes and onCreate reads these same keys, so changing one key affects both
     * sides.
     */
    companion object {
        const val KEY_COLOR = "color"
        const val KEY_BADGE = "badge"
        const val KEY_TITLE = "title"
        const val KEY_DESCRIPTION = "description"
        const val KEY_BUTTON_TEXT = "buttonText"

        @JvmStatic
        fun newInstance(
            @ColorRes color: Int,
            @DrawableRes badge: Int,
            @StringRes title: Int,
            @StringRes description: Int,
            @StringRes buttonText: Int
        ): DetailBottomDialog {
            // Values travel in arguments rather than a constructor because the system recreates
            // fragments with the no-argument constructor and restores their arguments.
            return DetailBottomDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_COLOR, color)
                    putInt(KEY_BADGE, badge)
                    putInt(KEY_TITLE, title)
                    putInt(KEY_DESCRIPTION, description)
                    putInt(KEY_BUTTON_TEXT, buttonText)
                }
            }
        }
    }

    /**
     * These fields stay 0 if no arguments were set, so views would receive a 0 resource ID.
     */
    @ColorRes var color: Int = 0
    @DrawableRes var badge: Int = 0
    @StringRes var title: Int = 0
    @StringRes var description: Int = 0
    @StringRes var buttonText: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If there are no arguments, every field keeps 0; getInt also returns 0 for an absent key.
        arguments?.let {
            color = it.getInt(KEY_COLOR)
            badge = it.getInt(KEY_BADGE)
            title = it.getInt(KEY_TITLE)
            description = it.getInt(KEY_DESCRIPTION)
            buttonText = it.getInt(KEY_BUTTON_TEXT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_detail_bottom_dialog, container, false)

        // requireViewById throws if the layout lacks the ID, rather than returning null.
        val dialogBackground = ViewCompat.requireViewById<View>(view, R.id.bottom_dialog_stripe)
        dialogBackground.setBackgroundResource(color)
        val imageView = ViewCompat.requireViewById<ImageView>(view, R.id.bottom_dialog_badge)
        imageView.setImageResource(badge)
        val titleTextView = ViewCompat.requireViewById<TextView>(view, R.id.bottom_dialog_title)
        titleTextView.setText(title)
        val descriptionTextView = ViewCompat.requireViewById<TextView>(view, R.id.bottom_dialog_description)
        descriptionTextView.setText(description)
        val button = ViewCompat.requireViewById<Button>(view, R.id.bottom_dialog_button)
        button.setText(buttonText)

        button.setOnClickListener {
            // as? yields null when there is no parent or it is another type, so the click then
            // does nothing.
            val bottomDialogDetailView = parentFragment as? BottomDialogDetailView
            bottomDialogDetailView?.onBottomDialogClicked()
        }

        return view
    }
}
