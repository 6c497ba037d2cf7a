/*
 * Names two end-of-life states for a notification: Deprecated and NotSupported.
 */
package com.ixlanor.watch.provider.usercommunication

enum class EndOfLifeNotification {
    Deprecated,
    NotSupported,
}
