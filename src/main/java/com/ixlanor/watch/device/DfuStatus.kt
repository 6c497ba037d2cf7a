package com.ixlanor.watch.device

/**
 * The DFU state the watch reports back for dfu_ready; the ids are those of [DfuUiState], which the phone writes.
 */
public enum class DfuStatus(public val id: Int) {
    None(DfuUiState.None.id),
    Init(DfuUiState.Init.id),
    Loading(DfuUiState.Loading.id),
    Unknown(-1);

    public companion object {
        /** An id of no known state gives [Unknown]. */
        public fun fromInt(id: Int): DfuStatus = entries.firstOrNull { it.id == id } ?: Unknown
    }
}
