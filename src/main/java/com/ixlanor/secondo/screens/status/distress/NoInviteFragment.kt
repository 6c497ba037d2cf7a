/*
 * Status fragment whose whole view is a ComposeView rendering noInviteContent, with no state,
 * listeners or lifecycle overrides of its own.
 */
package com.ixlanor.secondo.screens.status.distress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.status.BaseStatusFragment

class NoInviteFragment : BaseStatusFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                noInviteContent()
            }
        }
    }
}
