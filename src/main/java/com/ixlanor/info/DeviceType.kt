package com.ixlanor.info

/**
 * The kinds of watch the app tells apart: a hybrid watch, and the two watches with a display, one with a part-screen
 * display (FKS934_PASCAL) and one with a full-screen display (FKS934_BEANS).
 */
public enum class DeviceType(public val hasDisplay: Boolean) {
    HYBRID(false),
    FKS934_PASCAL(true),
    FKS934_BEANS(true),
}
