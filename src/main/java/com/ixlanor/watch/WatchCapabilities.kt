package com.ixlanor.watch

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.Scale
import com.ixlanor.watch.device.WatchFace
import com.ixlanor.watch.device.WatchFaceCapabilities
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.DisplayType

/**
 * What a watch can do, as it answers the cap command: a map from capability name to its value. A watch that leaves a
 * capability out, or answers nil, has the default of a plain hybrid watch: three buttons, no display, a battery that
 * is replaced rather than charged, step tracking.
 */
public class WatchCapabilities private constructor(private val values: Map<String, MsgPack>) {
    public val hasDisplay: Boolean get() = flag("display", false)
    public val numOfButtons: Int get() = values["buttons"]?.asInt() ?: DEFAULT_BUTTONS
    public val hasChargeableBattery: Boolean get() = flag("chargeable_battery", false)
    public val hasMagicKeyOne: Boolean get() = flag("magic_key_one", false)
    public val hasActivityTracking: Boolean get() = flag("activity_tracking", true)

    /** How the display is laid out; null for a watch that does not tell. */
    public val displayType: DisplayType? get() = values["display_type"]?.asInt()?.let { DisplayType.entries.getOrNull(it) }

    /** The apps in the watch's firmware; null for a watch that does not tell. */
    public val supportedFwApps: Set<AppId>? get() = ints("fw_apps")?.map { AppId.fromStatus(it) }?.toSet()

    /** The dashboards (watch faces) the display offers, by id; null for a watch that does not tell. */
    public val supportedDashboards: Set<Int>? get() = ints("dashboards")

    /** The complications the display offers, by id; null for a watch that does not tell. */
    public val supportedComplications: Set<Int>? get() = ints("complications")

    /**
     * The dials of a watch with hands, by their index (see [com.ixlanor.watch.device.toWatchFace]), each with the
     * scales it is marked with: the watch gives them as one list of scale ids per dial. Empty for a watch that does
     * not tell.
     */
    public val watchFaces: Map<WatchFace, WatchFaceCapabilities>
        get() = values["watch_faces"]?.takeIf { it.isArrayValue }?.asList().orEmpty().withIndex().associate { (index, scales) ->
            WatchFace(index) to WatchFaceCapabilities(scales.asList().mapNotNull { Scale.fromId(it.asInt()) })
        }

    /** True when the watch's firmware draws GL4 images. */
    public fun isGl4Fw(): Boolean = flag("gl4", false)

    public fun hasIncreaseDecreaseTimer(): Boolean = flag("increase_decrease_timer", false)

    private fun ints(name: String): Set<Int>? =
        values[name]?.takeIf { it.isArrayValue }?.asList()?.map { it.asInt() }?.toSet()

    private fun flag(name: String, default: Boolean): Boolean = values[name]?.let { it.asInt() != 0 } ?: default

    public companion object {
        private const val DEFAULT_BUTTONS = 3

        /** The capabilities of a watch not read yet. */
        public val none: WatchCapabilities = WatchCapabilities(emptyMap())

        public fun from(cap: MsgPack): WatchCapabilities = if (cap.isMapValue()) WatchCapabilities(cap.stringMap) else none
    }
}
