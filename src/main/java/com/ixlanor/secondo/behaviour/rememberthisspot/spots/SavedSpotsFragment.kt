/*
 * Lists the saved spots through a SavedSpotViewModel. The screen's edit, rename and remove actions
 * go straight to the view model, and its state is collected with the lifecycle, starting from a
 * default UiState until the first value arrives. The feature path name comes from the arguments
 * and is empty when absent. Showing a spot builds a geo URI and hands it to any app that can view
 * it.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot.spots

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.logger.warn
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.location.Spot

/** The saved spots: each can be renamed, removed or shown in a maps app. */
class SavedSpotsFragment : ComposeFragment() {
    /**
     * Lazy, so the view model is only created at the first composition.
     */
    private val viewModel by lazy { SavedSpotViewModel.create() }

    override fun getFeaturePathName(): String? = arguments?.getString(FEATURE_PATH_NAME)

    @Composable
    override fun ComposeContent() {
        // remember keeps the same initial state across recompositions.
        val state = viewModel.uiState.collectAsStateWithLifecycle(remember { SavedSpotViewModel.UiState() }).value
        SavedSpotsScreen(
            state = state,
            featurePathName = getFeaturePathName().orEmpty(),
            isMarbleSet = false,
            onBackClick = { mainController.goBack() },
            onEditToggle = viewModel::toggleEditMode,
            onEditItem = viewModel::editSpot,
            onShowSpotOnMap = ::showOnMap,
            onUpdateSpotName = viewModel::updateSpotName,
            removeSpot = viewModel::removeSpot,
        )
    }

    private fun showOnMap(spot: Spot) {
        // The label is the name unless it is blank, otherwise the address line or an empty string.
        // It is URI-encoded so that spaces and parentheses cannot break the query.
        val label = Uri.encode(spot.name?.ifBlank { null } ?: spot.addressLine.orEmpty())
        // Example: latitude 59.3, longitude 18.1 and label Home give geo:0,0?q=59.3,18.1(Home), a
        // query for that point with that label.
        val uri = Uri.parse("geo:0,0?q=${spot.latitude},${spot.longitude}($label)")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            warn("SavedSpotsFragment", throwable = e) { "No maps app" }
        }
    }

    companion object {
        private const val FEATURE_PATH_NAME = "featurePathName"

        fun newInstance(featurePathName: String): SavedSpotsFragment =
            SavedSpotsFragment().apply { arguments = bundleOf(FEATURE_PATH_NAME to featurePathName) }
    }
}
