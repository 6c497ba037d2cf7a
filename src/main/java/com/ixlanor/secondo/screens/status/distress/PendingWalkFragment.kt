/*
 * Shows a Compose status screen for a pending walk, with a subtitle naming the observer and a
 * button that reports arrival home. The subtitle is Compose state: onCreateView builds the screen
 * with it empty, then onViewCreated calls checkState to fill it in. The button runs the suspend
 * onArriveHomeClicked, which stops the distress service when the API call succeeds and shows a
 * toast when it fails.
 */
package com.ixlanor.secondo.screens.status.distress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.secondo.provider.status.PendingWalkStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.utils.toast
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState

class PendingWalkFragment : BaseStatusFragment() {

    /**
     * Held as Compose state so that assigning it in checkState recomposes the subtitle; it stays
     * empty unless the distress state is Pending.
     */
    private var descriptionText: String by mutableStateOf("")

    private fun checkState() {
        // Returns at once when the status is not a PendingWalkStatus, so the subtitle keeps its
        // empty value.
        val status = status as? PendingWalkStatus ?: return
        val context = requireContext()
        when (DistressModel.getInstance(context).state) {
            WalkMeHomeState.Pending -> {
                if (!isAdded) return
                // The resource string is used as a format pattern with the observer's first name
                // as its argument; the non-null assertion throws if observer is null.
                descriptionText = getString(R.string.distress_description_status_active).format(status.observer!!.firstName)
            }
            else -> {}
        }
    }

    private suspend fun onArriveHomeClicked() {
        if (status !is PendingWalkStatus) return
        val context = requireContext()
        // The service is stopped only when home() returns true; on false the user sees a toast and
        // the walk stays pending.
        if (DistressApi.getInstance(context).home()) {
            DistressService.stop(context)
        } else {
            context.toast(getString(R.string.distress_unavailable))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView has set the content, so this assignment updates a screen that is
        // already composed.
        checkState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    BaseStatusScreen(
                        title = stringResource(id = R.string.distress_status_active),
                        subtitle = descriptionText,
                        buttonText = stringResource(id = R.string.distress_status_active_btn),
                    ) {
                        // Calls a suspend function, so this button callback must run in a
                        // coroutine supplied by BaseStatusScreen.
                        onArriveHomeClicked()
                    }
                }
            }
        }
    }
}
