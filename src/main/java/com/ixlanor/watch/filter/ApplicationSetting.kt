package com.ixlanor.watch.filter

import kotlinx.serialization.Serializable

/**
 * Whether the watch shows the notifications of an app.
 */
@Serializable
enum class ApplicationSetting {
    Disabled,
    Enabled,
}
