package com.ixlanor.secondo.screens.debugsettings

import android.content.Context
import androidx.core.content.edit
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * One look at the sign-in session, as [addSessionSnapshot] takes it: when and on which auth event, and what the
 * session held (texts about its identity id and tokens, never the tokens).
 */
@Serializable
data class AuthSessionSnapshot(
    val capturedAt: Instant,
    val eventName: String,
    val internetAvailable: Boolean,
    val isSignedIn: Boolean,
    val identityIdInfo: String,
    val expiresAt: Instant?,
    val refreshTokenInfo: String,
    val idTokenInfo: String,
)

/**
 * The session snapshots, oldest first, kept in the private "EventStorage" preferences file.
 */
class EventStorage(context: Context) {
    private val preferences = context.getSharedPreferences("EventStorage", Context.MODE_PRIVATE)

    /** The snapshots kept, oldest first; none when the stored list cannot be read. */
    val events: List<AuthSessionSnapshot>
        get() = preferences.getString(KEY_EVENTS, null)
            ?.let { runCatching { Json.decodeFromString<List<AuthSessionSnapshot>>(it) }.getOrNull() }
            .orEmpty()

    fun add(snapshot: AuthSessionSnapshot) {
        preferences.edit { putString(KEY_EVENTS, Json.encodeToString(events + snapshot)) }
    }

    private companion object {
        const val KEY_EVENTS = "events"
    }
}
