/*
 * Carries one session's card content ready for display: text that is already formatted, a drawable
 * resource id, the raw timestamp and the session type.
 */
package com.ixlanor.secondo.widget.compose

import androidx.annotation.DrawableRes
import com.ixlanor.watch.fitness.SessionType

data class SessionCardData(
    val timestamp: Long,
    val activityTitle: String,
    @DrawableRes val activityIcon: Int,
    val metric: String,
    val hourMinute: String,
    val duration: String,
    val timeAgo: String,
    val type : SessionType,
)
