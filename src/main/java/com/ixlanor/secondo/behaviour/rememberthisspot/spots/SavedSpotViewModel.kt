/*
 * Exposes saved spots and an edit mode to a UI as one stream. Spots come from SpotsProvider
 * through a callback flow that re-reads the full list on each add, rename or removal. The edit
 * mode lives in a state flow changed by editSpot and toggleEditMode. Writes go straight to the
 * provider, whose listener then pushes the new list.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot.spots

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.provider.SpotsProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine

class SavedSpotViewModel(
    private val spotProvider: SpotsProvider,
) {
    /**
     * Holds only the edit mode; the spot list is not cached here, so each UI state pairs it with
     * the latest provider read.
     */
    private val _editMode = MutableStateFlow<EditMode>(EditMode.Done)

    sealed interface EditMode {
        data object EditList : EditMode
        data class EditItem(val spotTimestamp: Long) : EditMode
        data object Done : EditMode
    }

    data class UiState(
        val allSpots: List<Spot> = emptyList(),
        val editMode: EditMode = EditMode.Done,
    ) {
        companion object {
            fun createMocked(size: Int): UiState {
                // Timestamps step by one hour in milliseconds: number 2 gives 1700056786 + 7200000
                // = 1707256786.
                val list = (0 until size).map { number ->
                    Spot(
                        timeStamp = 1700056786 + number * 60L * 60 * 1000,
                        addressLine = "Address line",
                        name = "Name",
                    )
                }
                // Preselects the first spot for editing, or Done when size is 0.
                return UiState(
                    allSpots = list,
                    editMode = list.getOrNull(0)?.let { EditMode.EditItem(it.timeStamp) } ?: EditMode.Done,
                )
            }
        }
    }

    // Emits the current spot list on start and again whenever the provider reports a change.
    private val _spotsData: Flow<List<Spot>> = callbackFlow {
        fun onListChange() {
            trySendBlocking(spotProvider.getAllSpots())
        }
        val listener = object : SpotsProvider.SpotsProviderListener {
            override fun onSpotAdded(index: Int) = onListChange()
            override fun onSpotRenamed(index: Int) = onListChange()
            override fun onSpotRemoved(index: Int) = onListChange()
        }
        // Registering before the first read means a change landing after that read still emits.
        spotProvider.registerSpotsProviderListener(listener)
        onListChange()
        // Keeps the flow open until its collector cancels, then removes the listener.
        awaitClose { spotProvider.unregisterSpotsProviderListener(listener) }
    }

    /**
     * combine emits only once both sources have a value, then again on any change of either.
     */
    val uiState: CommonFlow<UiState> = combine(_spotsData, _editMode.asStateFlow()) { allSpots, editMode ->
        UiState(allSpots = allSpots, editMode = editMode)
    }.asCommonFlow()

    fun editSpot(spotTimestamp: Long?) {
        _editMode.value = if (spotTimestamp != null) {
            EditMode.EditItem(spotTimestamp = spotTimestamp)
        } else {
            EditMode.EditList
        }
    }

    fun removeSpot(spot: Spot) {
        spotProvider.removeSpot(spot)
    }

    fun toggleEditMode() {
        // Any editing state, including EditItem, toggles to Done.
        _editMode.value = if (_editMode.value == EditMode.Done) {
            EditMode.EditList
        } else {
            EditMode.Done
        }
    }

    fun updateSpotName(timestamp: Long, spotName: String) {
        // An unknown timestamp does nothing; with duplicate timestamps only the first match is
        // renamed.
        spotProvider.getAllSpots().indexOfFirst { it.timeStamp == timestamp }.takeIf { it != -1 }?.let { index ->
            spotProvider.updateSpotName(index, spotName)
        }
    }

    companion object {
        fun create() = SavedSpotViewModel(spotProvider = SpotsProvider.getInstance())
    }
}
