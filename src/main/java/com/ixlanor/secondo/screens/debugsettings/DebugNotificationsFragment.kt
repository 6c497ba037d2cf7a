/*
 * Builds a debug screen that assembles a notification in an editable form, writes it to the
 * connected watch and lists the notifications written so far. The fragment holds all form state in
 * Compose state fields. MainScreen and its private composables only render that state and report
 * edits and clicks back through callbacks, so each change goes up to the fragment and comes back
 * down on recomposition. send and remove do the watch calls inside lifecycleScope coroutines and
 * change the list only from there. When the watch has no io, neither call does anything.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.commonui.Switch2
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.device.PhoneNotification
import com.ixlanor.watch.device.Vibration
import com.ixlanor.watch.strings.static_
import kotlinx.coroutines.launch

/**
 * The debug menu's notifications screen ([MainScreen]): a notification put together (its id, title and message) and
 * written to the connected watch through [com.ixlanor.watch.device.WatchIO.writeNotification], either scheduled (the
 * watch shows it [SCHEDULED_DELAY_MS] later) or at once with a quick action, which carries the message only while
 * "Use text with quick response" is on. Those written are listed; a tap on one puts it in the form again, Remove
 * takes it off the watch. Without an id, the notification takes the one after the highest listed.
 */
class DebugNotificationsFragment : ComposeFragment() {
    override val name = "DebugNotificationsFragment"

    /**
     * The draft shown in the form. Title and message edits replace it with a copy. Picking a
     * listed entry replaces it whole, along with every other field it carries. Sending never
     * changes it.
     */
    private var notification by mutableStateOf(
        PhoneNotification(1, 0, "debug", static_("Title"), static_("Message"), null, "debug", Vibration.NONE, false, true, false, false),
    )
    /**
     * Null means the ID field holds no valid number, and send then works out an id itself.
     */
    private var actionId by mutableStateOf<Int?>(1)
    /**
     * Only the quick-action send reads this; the scheduled send always passes the message.
     */
    private var useTextField by mutableStateOf(true)
    /**
     * A snapshot list, so the LazyColumn recomposes on each add or remove; send keeps at most one
     * entry per id.
     */
    private val messages = mutableStateListOf<PhoneNotification>()

    private fun send(delayMs: Long, withText: Boolean) {
        // An id typed in the field wins. Otherwise, with listed ids 3 and 7 the result is 8, and
        // with an empty list it is 1.
        val id = actionId ?: ((messages.maxOfOrNull { it.id.toInt() } ?: 0) + 1)
        // The stored delay is whole seconds, truncated: 10_000 ms gives 10 and 0 gives 0.
        // writeNotification itself still gets delayMs in milliseconds. The copy keeps the draft's
        // message even when it is not sent, so the listed entry looks the same either way.
        val sent = notification.copy(id = id.toLong(), delay = (delayMs / 1000).toInt())
        lifecycleScope.launch {
            // With no io, nothing is written and the list stays as it was.
            val io = ProviderFactory.watch.io ?: return@launch
            io.writeNotification(id, sent.title.app(), if (withText) sent.body.app() else null, null, sent.vibration, sent.scrollBars, false, false, delayMs)
                .onSuccess {
                    // Removing the old entry with the same id before adding means a re-send of id
                    // 3 replaces its row and moves it to the end, instead of listing it twice.
                    messages.removeAll { it.id == sent.id }
                    messages.add(sent)
                }
        }
    }

    /**
     * The result of writeRemoveNotification is not inspected; the entry leaves the list once the
     * call returns.
     */
    private fun remove(sent: PhoneNotification) {
        lifecycleScope.launch {
            val io = ProviderFactory.watch.io ?: return@launch
            // The watch call takes an array of ids, here holding only this one.
            io.writeRemoveNotification(intArrayOf(sent.id.toInt()))
            messages.remove(sent)
        }
    }

    @Composable
    override fun ComposeContent() {
        Column(Modifier.fillMaxSize()) {
            TopBar(title = "Debug notifications", painter = painterResource(R.drawable.ic_chevron_left), onClick = { mainController.goBack() })
            // The form fields read from notification and actionId, so any change to those state
            // fields shows up here on the next recomposition.
            MainScreen(
                notificationIcon = ImageBitmap.imageResource(R.drawable.ic_notification),
                currentActionId = actionId,
                onActionIdChanged = { actionId = it },
                onTitleChanged = { notification = notification.copy(title = static_(it)) },
                onTextChanged = { notification = notification.copy(body = static_(it)) },
                messages = messages,
                onNotificationSelected = {
                    notification = it
                    actionId = it.id.toInt()
                },
                onDeleteNotification = ::remove,
                onSendScheduledNotification = { send(SCHEDULED_DELAY_MS, withText = true) },
                onSendNotificationWithQuickAction = { send(0, withText = useTextField) },
                notification = notification,
                useTextField = useTextField,
                onUseTextField = { useTextField = it },
            )
        }
    }

    /**
     * Private companion, used only by this fragment.
     */
    private companion object {
        /** How long after it is written a scheduled notification shows on the watch. */
        const val SCHEDULED_DELAY_MS = 10_000L
    }
}

/**
 * Stateless: it shows what it is given and passes each user action to the matching callback,
 * holding no state of its own.
 */
@Composable
fun MainScreen(
    notificationIcon: ImageBitmap,
    currentActionId: Int?,
    onActionIdChanged: (Int?) -> Unit,
    onTitleChanged: (String) -> Unit,
    onTextChanged: (String) -> Unit,
    messages: List<PhoneNotification>,
    onNotificationSelected: (PhoneNotification) -> Unit,
    onDeleteNotification: (PhoneNotification) -> Unit,
    onSendScheduledNotification: () -> Unit,
    onSendNotificationWithQuickAction: () -> Unit,
    notification: PhoneNotification,
    useTextField: Boolean,
    onUseTextField: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ScreenTitle(modifier = Modifier.padding(vertical = 16.dp), title = "App notification")

        Spacer(Modifier.height(8.dp))
        // The title and message shown are read from the current draft each time, so picking a
        // listed entry refills both fields.
        InputFields(
            notificationIcon = notificationIcon,
            currentActionId = currentActionId,
            onActionIdChanged = onActionIdChanged,
            title = notification.title.app(),
            onTitleChanged = onTitleChanged,
            body = notification.body.app(),
            onBodyChanged = onTextChanged,
        )
        Spacer(Modifier.height(8.dp))

        SendButtons(onSendScheduledNotification, onSendNotificationWithQuickAction)

        QuickReplySwitch(useTextField, onUseTextField)

        Spacer(Modifier.height(16.dp))
        WatchMessages(messages, onNotificationSelected, onDeleteNotification)
    }
}

@Composable
private fun InputFields(
    notificationIcon: ImageBitmap,
    currentActionId: Int?,
    onActionIdChanged: (Int?) -> Unit,
    title: String,
    onTitleChanged: (String) -> Unit,
    body: String,
    onBodyChanged: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = remember(notificationIcon) { BitmapPainter(notificationIcon) },
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterVertically).padding(8.dp),
                tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
            )
            // Shows an empty field when no id is set, so a null actionId and a cleared field look
            // the same.
            OutlinedTextField(
                value = currentActionId?.toString() ?: "",
                onValueChange = {
                    onActionIdChanged(it.toIntOrNull())
                },
                modifier = Modifier.width(64.dp),
                label = { Text("ID") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            Spacer(Modifier.width(16.dp))
            OutlinedTextField(
                value = title,
                onValueChange = { onTitleChanged(it) },
                modifier = Modifier.weight(1f),
                label = { Text("Title") },
            )
        }

        OutlinedTextField(
            value = body,
            onValueChange = { onBodyChanged(it) },
            label = { Text("Message") },
        )
    }
}

@Composable
private fun SendButtons(
    onSendScheduledNotification: () -> Unit,
    onSendNotificationWithQuickAction: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both buttons get weight 1f, so they split the row's width equally.
        Button(onClick = onSendScheduledNotification, modifier = Modifier.weight(1f)) {
            Text("Send scheduled notification")
        }
        Button(onClick = onSendNotificationWithQuickAction, modifier = Modifier.weight(1f)) {
            Text("Send notification with quick action")
        }
    }
}

@Composable
private fun QuickReplySwitch(
    useTextField: Boolean,
    onUseTextField: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The switch is driven by the fragment's state; toggling it only reports the new value
        // through onUseTextField.
        Switch2(
            checked = useTextField,
            onCheckedChange = onUseTextField,
        )
        Text(
            "Use text with quick response",
            Modifier.fillMaxWidth(1f).padding(start = 8.dp),
        )
    }
}

@Composable
private fun WatchMessages(messages: List<PhoneNotification>, onNotificationSelected: (PhoneNotification) -> Unit, onDeleteNotification: (PhoneNotification) -> Unit) {
    Text("On watch:", style = MaterialTheme.typography.h5)
    LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Rows follow the list's order, so the newest written or re-sent notification is at the
        // bottom.
        items(messages) { notification ->
            Row(
                modifier = Modifier.background(Color(0xFF222222), RoundedCornerShape(8.dp)).padding(horizontal = 4.dp).clickable {
                    onNotificationSelected(notification)
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title shown is the one stored when the notification was sent, not the
                // current draft.
                Text("Id: ${notification.id}" + " Title: " + notification.title.app(), Modifier.weight(1f))
                Button({ onDeleteNotification(notification) }) {
                    Text("Remove")
                }
            }
        }
    }
}
