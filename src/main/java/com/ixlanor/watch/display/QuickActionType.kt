package com.ixlanor.watch.display

/**
 * What the watch does when the app is its quick action: take a picture with the phone's camera, run the app's
 * button action at once, or open the app on the watch.
 */
public enum class QuickActionType {
    Camera,
    Button,
    LaunchApp,
}
