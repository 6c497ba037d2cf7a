package com.ixlanor.watch.fitness.session

/**
 * Speed calibration mode, looked up by its numeric id.
 */
public enum class SpeedCalibrationMode(public val id: Int, public val settingsValue: Int, public val readableName: String) {
    /**
     * None and Simple share settingsValue 0, so only id tells modes apart.
     */
    None(0, 0, "None"),

    /* First implementation of speed calibration. */
    Simple(1, 0, "Simple (v1)"),

    /* Second implementation. */
    Dynamic(2, 1, "Dynamic (v2)"),
    ;

    public companion object {
        public fun parse(id: Int): SpeedCalibrationMode {
            // Unknown ids fall back to None instead of throwing.
            return SpeedCalibrationMode.entries.firstOrNull { it.id == id } ?: None
        }
    }
}
