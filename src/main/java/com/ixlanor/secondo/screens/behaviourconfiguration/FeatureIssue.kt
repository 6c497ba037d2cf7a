package com.ixlanor.secondo.screens.behaviourconfiguration

/**
 * What keeps a feature from working on the phone, handed to the app in the intent of the notification that tells
 * the user.
 */
enum class FeatureIssue {
    None,

    /** A permission the feature needs is not granted. */
    MissingPermissions,

    /** The feature reads the location, and the phone's location service is off. */
    LocationDisabled,
}
