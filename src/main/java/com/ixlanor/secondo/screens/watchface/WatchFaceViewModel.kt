/*
 * Holds the watch face and complication choices for a screen, starting from a stored DisplayConfig
 * checked against what the connected watch reports it can show. During construction the
 * supported-id maps are built first, then the loaded config is turned into a UiState that is
 * exposed read-only as a StateFlow. Each user action changes that state and then writes through
 * syncConfig, which loads the stored config again, replaces only the fields it was given, and
 * saves the result.
 */
package com.ixlanor.secondo.screens.watchface

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.provider.ComplicationGroup
import com.ixlanor.watch.provider.ComplicationId
import com.ixlanor.watch.provider.DisplayConfig
import com.ixlanor.watch.provider.WatchfaceGroup
import com.ixlanor.watch.provider.WatchfaceId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Both functions are called again on every save, not just once at construction.
 */
class WatchFaceViewModel(
    private val loadConfig: () -> DisplayConfig,
    private val saveConfig: (DisplayConfig) -> Unit,
) {

    data class UiState(
        val groups: List<WatchfaceGroup>,
        val selectedGroup: WatchfaceGroup,
        val watchFacesByGroup: Map<WatchfaceGroup, WatchfaceId>,
        val supportedWatchFaces: Map<WatchfaceGroup, List<WatchfaceId>>,
        val supportedComplications: Map<ComplicationGroup, List<ComplicationId>>,
        val topComplication: ComplicationId,
        val bottomComplication: ComplicationId,
        val activeComplicationSlot: ComplicationsView.Slot?,
    )

    /**
     * Every non-Invalid group is a key, so a group the watch cannot show maps to an empty list
     * rather than being missing.
     */
    private val supportedWatchFaces: Map<WatchfaceGroup, List<WatchfaceId>>
    private val supportedComplications: Map<ComplicationGroup, List<ComplicationId>>

    init {
        /**
         * A null capability set counts as empty, so every supported list ends up empty.
         */
        val dashboardsSupports = ProviderFactory.watch.capabilities.supportedDashboards ?: emptySet()
        val complicationsSupports = ProviderFactory.watch.capabilities.supportedComplications ?: emptySet()

        supportedWatchFaces = WatchfaceGroup.entries
            .filter { it != WatchfaceGroup.Invalid }
            .associateWith { group -> WatchfaceId.entries
                .filter { it.group == group && it != WatchfaceId.Invalid && dashboardsSupports.contains(it.value) }
            }
        /**
         * Keys cover every ComplicationGroup entry with no group filtered out, and only the
         * Invalid id is removed.
         */
        supportedComplications = ComplicationGroup.entries
            .associateWith { group -> ComplicationId.entries
                .filter { it.group == group && it != ComplicationId.Invalid && complicationsSupports.contains(it.value) }
            }
    }

    /**
     * Kotlin runs initializers in declaration order, so this must stay below the init block,
     * because mapConfigToState reads both supported maps.
     */
    private val _uiState = MutableStateFlow(mapConfigToState(loadConfig()))
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private fun mapConfigToState(config: DisplayConfig): UiState {
        val id = WatchfaceId.from(config.watchfaceId)

        // Keep the configured watch face for its own group, otherwise pick the first supported one
        val watchFacesByGroup = WatchfaceGroup.entries
            .filter { it != WatchfaceGroup.Invalid }
            .associateWith { group ->
                val supported = supportedWatchFaces[group] ?: emptyList()
                // For example, if the stored face is supported in group A, A keeps it, group B
                // gets B's first supported face, and a group with an empty list gets Invalid.
                if (group == id.group && supported.contains(id)) {
                    id
                } else if (supported.isNotEmpty()) {
                    supported.first()
                } else {
                    WatchfaceId.Invalid
                }
            }

        val topComplicationId = ComplicationId.from(config.topComplicationId)
        // A stored complication is kept only if it appears in its own group's supported list,
        // otherwise it becomes Invalid.
        val topComplication = if ((supportedComplications[topComplicationId.group] ?: emptyList()).contains(topComplicationId)) {
            topComplicationId
        } else {
            ComplicationId.Invalid
        }
        val bottomComplicationId = ComplicationId.from(config.bottomComplicationId)
        val bottomComplication = if ((supportedComplications[bottomComplicationId.group] ?: emptyList()).contains(bottomComplicationId)) {
            bottomComplicationId
        } else {
            ComplicationId.Invalid
        }

        // The result is never null: TOP is chosen when both slots are Invalid.
        val activeSlot = when {
            topComplication != ComplicationId.Invalid -> ComplicationsView.Slot.TOP
            bottomComplication != ComplicationId.Invalid -> ComplicationsView.Slot.BOTTOM
            else -> ComplicationsView.Slot.TOP
        }

        val groups: List<WatchfaceGroup> = WatchfaceGroup.entries.filter { it != WatchfaceGroup.Invalid }

        // selectedGroup is taken from the stored id without any support check.
        return UiState(
            groups = groups,
            selectedGroup = id.group,
            watchFacesByGroup = watchFacesByGroup,
            supportedWatchFaces = supportedWatchFaces,
            supportedComplications = supportedComplications,
            topComplication = topComplication,
            bottomComplication = bottomComplication,
            activeComplicationSlot = activeSlot,
        )
    }

    /**
     * Parameters left null keep whatever the stored config currently holds, because each call
     * starts from a fresh loadConfig.
     */
    private fun syncConfig(
        watchfaceId: WatchfaceId? = null,
        topComplicationId: ComplicationId? = null,
        bottomComplicationId: ComplicationId? = null,
    ) {
        var config = loadConfig()
        if (watchfaceId != null) {
            config = config.copy(watchfaceId = watchfaceId.value)
        }
        if (topComplicationId != null) {
            config = config.copy(topComplicationId = topComplicationId.value)
        }
        if (bottomComplicationId != null) {
            config = config.copy(bottomComplicationId = bottomComplicationId.value)
        }
        saveConfig(config)
    }

    fun assignComplication(complication: ComplicationId) {
        // With no active slot nothing changes and nothing is saved.
        if (_uiState.value.activeComplicationSlot == null) return
        _uiState.update { state ->
            when (state.activeComplicationSlot) {
                ComplicationsView.Slot.TOP -> state.copy(topComplication = complication)
                ComplicationsView.Slot.BOTTOM -> state.copy(bottomComplication = complication)
                null -> state
            }
        }
        // Both slots are saved, read back after the update, so the slot that was not edited is
        // written again unchanged.
        syncConfig(
            topComplicationId = _uiState.value.topComplication,
            bottomComplicationId = _uiState.value.bottomComplication,
        )
    }

    fun selectComplicationSlot(slot: ComplicationsView.Slot) {
        _uiState.update { it.copy(activeComplicationSlot = slot) }
    }

    fun selectGroup(group: WatchfaceGroup) {
        // Selecting the already selected group neither updates the state nor saves.
        if (_uiState.value.selectedGroup != group) {
            _uiState.value = _uiState.value.copy(selectedGroup = group)
            // The face remembered for that group becomes the stored watch face, which is Invalid
            // when the group has no supported faces.
            val watchFace = _uiState.value.watchFacesByGroup[group]
            if (watchFace != null) {
                syncConfig(watchfaceId = watchFace)
            }
        }
    }

    /**
     * selectedGroup is left unchanged, yet the given face is still saved as the stored watch face,
     * and the face is not checked against the supported list.
     */
    fun selectWatchFaceForGroup(group: WatchfaceGroup, watchFace: WatchfaceId) {
        _uiState.update { state ->
            val watchFacesByGroup = state.watchFacesByGroup.toMutableMap()
            watchFacesByGroup[group] = watchFace
            state.copy(watchFacesByGroup = watchFacesByGroup)
        }
        syncConfig(watchfaceId = watchFace)
    }
}
