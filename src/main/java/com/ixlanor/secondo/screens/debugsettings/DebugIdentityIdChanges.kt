/*
 * Records Cognito auth session snapshots into EventStorage while the debug menu is enabled for the
 * watch's user category, and lists the stored snapshots in a Compose screen. addSessionSnapshot
 * fetches the session, turns the identity id and user pool token results into short text blocks
 * and appends one AuthSessionSnapshot. The fragment holds the list in Compose state, loads it from
 * storage in onCreate and re-reads it after each manual capture. EventsScreen draws one expandable
 * card per snapshot, and hasIdChangedAt compares each card with the one before it to choose its
 * border color.
 */
package com.ixlanor.secondo.screens.debugsettings

import android.os.Bundle
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commonui.TopBar
import com.ixlanor.datetime.now
import com.ixlanor.info.debugMenuEnabled
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.utils.AmplifyApi
import com.ixlanor.secondo.utils.Internet
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toKotlinInstant
import kotlinx.datetime.toLocalDateTime

suspend fun addSessionSnapshot(eventName: String? = null) {
    // When the debug menu is off, this returns before fetching a session, so nothing is stored.
    if (!debugMenuEnabled(ProviderFactory.watch.userCategory)) return

    // Only Cognito sessions are recorded, and any other session type returns silently; an
    // exception thrown by fetchAuthSession is not caught here and reaches the caller.
    val session = Amplify.Auth.fetchAuthSession() as? AWSCognitoAuthSession ?: return
    // The id, error and type lines are joined into one string, and hasIdChangedAt compares that
    // whole string, so a new error message or result type also marks a change, not only a new id.
    val identityIdText = buildString {
        append("id: " + session.identityIdResult.value).append('\n')
        append("error: " + (session.identityIdResult.error?.message ?: "none")).append('\n')
        append("type: " + session.identityIdResult.type).append('\n')
    }

    val refreshTokenText = buildString {
        // Only the token's presence is logged: a null tokens value or an empty token makes
        // isNullOrEmpty true, which prints "token exists: false", and the token text itself never
        // enters the snapshot.
        append("token exists: " + session.userPoolTokensResult.value?.refreshToken.isNullOrEmpty().not()).append('\n')
        append("error: " + (session.userPoolTokensResult.error?.message ?: "none")).append('\n')
        append("type: " + session.userPoolTokensResult.type).append('\n')
    }
    // The error and type lines match those in refreshTokenText because both blocks read the same
    // userPoolTokensResult.
    val idTokenText = buildString {
        append("id exists: " + session.userPoolTokensResult.value?.idToken.isNullOrEmpty().not()).append('\n')
        append("error: " + (session.userPoolTokensResult.error?.message ?: "none")).append('\n')
        append("type: " + session.userPoolTokensResult.type).append('\n')
    }
    // Storage is built from the application context, so no fragment is needed to capture. A null
    // eventName is stored as "Unknown", and expiresAt stays null when the credential conversion
    // gives null.
    EventStorage(KronabyApplication.context).add(
        AuthSessionSnapshot(
            capturedAt = now(),
            eventName = eventName ?: "Unknown",
            internetAvailable = Internet.isAvailable(),
            isSignedIn = session.isSignedIn,
            identityIdInfo = identityIdText,
            expiresAt = with(AmplifyApi) { session.toAWSTemporaryCredentials() }?.expiresAt?.toKotlinInstant(),
            refreshTokenInfo = refreshTokenText,
            idTokenInfo = idTokenText,
        )
    )
}

/**
 * The session snapshots kept so far, oldest first; the add button takes one now.
 */
class DebugIdentityIdChangesFragment : ComposeFragment() {
    override val name = "DebugIdentityIdChanges"

    /**
     * Compose state, so assigning a new list recomposes ComposeContent; it stays empty until
     * onCreate reads storage.
     */
    private var events by mutableStateOf(emptyList<AuthSessionSnapshot>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is read from storage once here; later captures only show up because the add
        // callback reads it again.
        events = EventStorage(requireContext()).events
    }

    @Composable
    override fun ComposeContent() {
        // Timestamps are shown as local date-time text in the device's current default time zone.
        EventsScreen(
            events = events,
            onBack = { mainController.goBack() },
            formatTimestamp = { it.toLocalDateTime(TimeZone.currentSystemDefault()).toString() },
            addLogCallback = {
                lifecycleScope.launch {
                    // The reload runs only after the suspend call returns, so a new entry is
                    // already stored. When the debug menu is off, nothing is added and the reload
                    // gives back the same list.
                    addSessionSnapshot("Manual")
                    events = EventStorage(requireContext()).events
                }
            },
        )
    }
}

@Composable
private fun EventsScreen(
    events: List<AuthSessionSnapshot>,
    onBack: () -> Unit,
    formatTimestamp: (Instant) -> String,
    addLogCallback: () -> Unit,
) {
    Column(
        modifier = Modifier.background(MaterialTheme.colors.background),
    ) {
        TopBar(
            title = "Identity id changes",
            painter = painterResource(R.drawable.ic_chevron_left),
            onClick = onBack,
            content = {
                IconButton(
                    onClick = addLogCallback,
                ) {
                    Icon(Icons.Default.Add, null)
                }
            },
        )
        Spacer(modifier = Modifier.height(12.dp))
        // An empty list shows one centered message instead of the lazy list.
        if (events.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = "No log entries found",
                    style = MaterialTheme.typography.h1,
                )
            }
        } else {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The index is passed so each snapshot is compared with the one before it; the
                // first entry is never marked as changed.
                itemsIndexed(events) { index, event ->
                    EventCard(event, formatTimestamp(event.capturedAt), hasIdChangedAt(events, index))
                }
            }
        }
    }
}

@Composable
private fun EventCard(
    authSessionSnapshot: AuthSessionSnapshot,
    formattedTimestamp: String,
    idChanged: Boolean,
) {
    // rememberSaveable keeps each card's expanded flag across recreation; it starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // Entries where the identity id differs from the previous entry are outlined in the error color
    val borderColor = if (idChanged) {
        MaterialTheme.colors.error
    } else {
        // Cards with no change get a faint border in the onSurface color at 12% alpha.
        MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { expanded = !expanded },
        border = BorderStroke(1.dp, SolidColor(borderColor)),
        elevation = 2.dp,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = authSessionSnapshot.eventName,
                    style = MaterialTheme.typography.h3,
                    color = MaterialTheme.colors.onSurface
                )

                Text(
                    text = formattedTimestamp,
                    style = MaterialTheme.typography.caption,
                    color = MaterialTheme.colors.onSurface,
                )
            }
            // The details are added or removed with an animation each time a tap flips expanded.
            androidx.compose.animation.AnimatedVisibility(expanded) {
                Column {
                    Spacer(modifier = Modifier.height(8.dp))
                    EventDetail(
                        title = "Signed In",
                        value = authSessionSnapshot.isSignedIn.toString(),
                    )
                    EventDetail(
                        title = "Internet Available",
                        value = authSessionSnapshot.internetAvailable.toString(),
                    )

                    EventDetail(
                        title = "Identity ID Info",
                        value = authSessionSnapshot.identityIdInfo,
                    )

                    // A missing expiry time reaches EventDetail as null and is shown as "null".
                    EventDetail(
                        title = "Session Expires",
                        value = authSessionSnapshot.expiresAt?.toString(),
                    )

                    Divider(
                        modifier = Modifier.padding(vertical = 8.dp),
                    )

                    EventDetail(
                        title = "Refresh Token",
                        value = authSessionSnapshot.refreshTokenInfo,
                    )

                    EventDetail(
                        title = "ID Token",
                        value = authSessionSnapshot.idTokenInfo,
                    )
                }
            }
        }
    }
}

@Composable
private fun EventDetail(
    title: String,
    value: String?,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(vertical = 4.dp),
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.caption,
            color = MaterialTheme.colors.onSurface,
        )
        // The value can be selected, so multi-line id and token text can be copied from the
        // screen.
        SelectionContainer {
            Text(
                text = value ?: "null",
                style = MaterialTheme.typography.caption,
                color = MaterialTheme.colors.onSurface,
            )
        }
    }
}

/**
 * Example: identity texts A, A, B give false at index 0 and at index 1, and true at index 2,
 * because B differs from A at index 1. Index 0 is always false, since it has no earlier entry.
 */
private fun hasIdChangedAt(items: List<AuthSessionSnapshot>, index: Int): Boolean {
    return index > 0 && items[index].identityIdInfo != items[index - 1].identityIdInfo
}
