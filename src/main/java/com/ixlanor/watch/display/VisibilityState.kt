package com.ixlanor.watch.display

/**
 * Whether a phone-drawn app is shown on the watch ([Active]) or closed ([Stopped]).
 */
public enum class VisibilityState {
    Active,
    Stopped,
}
