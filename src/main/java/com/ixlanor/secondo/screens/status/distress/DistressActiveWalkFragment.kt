/*
 * Shows the status screen for an active walk-me-home session: a subtitle naming the observer and a
 * button that reports arrival home. The fragment subscribes to DistressModel in onStart and
 * unsubscribes in onStop. Each model change reruns checkState, which writes a Compose state that
 * the composition reads, so the subtitle redraws. The button calls DistressApi.home() and stops
 * DistressService on success or shows a toast on failure.
 */
package com.ixlanor.secondo.screens.status.distress

import android.os.Bundle
import android.view.LayoutInflater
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
import com.ixlanor.secondo.provider.status.ActiveWalkStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.utils.toast
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState

class DistressActiveWalkFragment : BaseStatusFragment() {

    /**
     * Compose state, so each write from checkState recomposes the subtitle; it stays empty until
     * the model reports Active.
     */
    private var descriptionText by mutableStateOf("")

    private val onChangeListener = object : DistressModel.OnChangeListener {
        override fun onChanged() = checkState()
        override fun onMissingObserver() = Unit
    }

    private fun checkState() {
        // Returns without changes when the status is not an ActiveWalkStatus.
        val walkingStatus = (status as? ActiveWalkStatus) ?: return
        // Only the Active state updates the text; any other state leaves the last written value in
        // place.
        if (DistressModel.getInstance(requireContext()).state == WalkMeHomeState.Active && isAdded) {
            // A null observer gives an empty name in the formatted string.
            descriptionText = String.format(getString(R.string.distress_description_status_active), walkingStatus.observer?.firstName.orEmpty())
        }
    }

    private suspend fun onArriveHomeClicked() {
        // Does nothing for any status other than ActiveWalkStatus.
        status as? ActiveWalkStatus ?: return
        val context = requireContext()
        val distressApi = DistressApi.getInstance(context)
        // A true result ends the session by stopping the service; false keeps it running and only
        // informs the user.
        if (distressApi.home()) {
            DistressService.stop(context)
        } else {
            context.toast(getString(R.string.distress_unavailable))
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the listener registered in onStart, so updates arrive only while the fragment is
        // started.
        DistressModel.getInstance(requireContext()).removeOnChangeListener(onChangeListener)
    }

    override fun onStart() {
        super.onStart()
        DistressModel.getInstance(requireContext()).addOnChangeListener(onChangeListener)
        // Reads the current state at once, since the listener reports only later changes.
        checkState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    BaseStatusScreen(
                        title = stringResource(R.string.distress_status_active),
                        subtitle = descriptionText,
                        buttonText = stringResource(R.string.distress_status_active_btn),
                        onButtonClick = { onArriveHomeClicked() },
                    )
                }
            }
        }
    }
}
