/*
 * Drives the app's Android entry points under Robolectric: the in-call service, the notification
 * listener, a reply broadcast and a Bluetooth bond change. It checks what a connected StandInWatch
 * receives or holds. Each test connects a watch through the app's watch manager on the application
 * scope and polls with awaitUntil, because that work runs on coroutines while Robolectric's main
 * looper only moves when idled. A local content provider stands in for the contacts database.
 */
package com.ixlanor.secondo

import android.app.Notification
import android.app.PendingIntent
import android.app.Person
import android.app.RemoteInput
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.companion.CompanionDeviceManager
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Process
import android.provider.ContactsContract
import android.service.notification.StatusBarNotification
import android.telecom.Call
import android.telecom.InCallService
import android.telecom.ParcelableCall
import com.android.internal.telecom.IInCallAdapter
import com.android.internal.telecom.IInCallService
import com.ixlanor.secondo.behaviour.call.CallService
import com.ixlanor.secondo.notification.receiver.NotificationReceiver
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.device.CallState
import com.ixlanor.watch.device.WatchBackend
import com.ixlanor.watch.provider.ImportantApp
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Calls, notifications, quick replies and unbonding, as Android hands them to the app. */
@RunWith(RobolectricTestRunner::class)
class PhoneServicesTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The phone's contacts: one saved contact. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        // A lookup whose last path segment is NUMBER gets one row holding NAME; any other number
        // gets an empty cursor, as for an unknown caller.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { if (uri.lastPathSegment == NUMBER) addRow(arrayOf(NAME)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Polls every 20 ms for up to 30 seconds, idling the main looper each round so posted work
     * runs. It returns the final check, so callers can assert on a timeout.
     */
    private fun awaitUntil(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        return condition()
    }

    private fun connect(backend: WatchBackend) {
        // Runs pending start-up work first, so the connect comes after it.
        AppHost.idle()
        val job = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(backend) }
        assertTrue(awaitUntil { job.isCompleted })
    }

    private fun displayWatch() = StandInWatch(mapOf("display" to 1)).also { connect(it) }

    /**
     * Builds a messaging-style notification with one message from [from]. The
     * StatusBarNotification gets id 1, uid 10001 and post time 1000, and carries the optional
     * reply action.
     */
    private fun message(pkg: String, from: String, text: String, reply: Notification.Action? = null): StatusBarNotification {
        val person = Person.Builder().setName(from).build()
        val notification = Notification.Builder(app, "messages")
            .setContentTitle(from)
            .setStyle(Notification.MessagingStyle(Person.Builder().setName("Me").build()).addMessage(text, 1000, person))
            .apply { reply?.let { addAction(it) } }
            .build()
        return StatusBarNotification(pkg, pkg, 1, null, 10_001, 0, notification, Process.myUserHandle(), null, 1000)
    }

    /**
     * The listener is created through Robolectric, and onListenerConnected is called by hand
     * because no system binds it.
     */
    private fun listener() = Robolectric.buildService(NotificationReceiver::class.java).create().get().also { it.onListenerConnected() }

    private fun importantApp(pkg: String) {
        val provider = ProviderFactory.notificationProvider
        provider.addImportantApp(ImportantApp(pkg, "Chat"), null)
        // Adding is not immediate, so the test waits until the provider reports the package as
        // important.
        assertTrue(awaitUntil { provider.isImportant(pkg, emptyList()) })
    }

    /**
     * The id stays "call-1" so updateCall refers to the call added before. The tel: handle carries
     * NUMBER, which Contacts matches.
     */
    private fun call(state: Int): ParcelableCall = ParcelableCall.ParcelableCallBuilder().setId("call-1").setState(state)
        .setHandle(Uri.fromParts("tel", NUMBER, null)).setCannedSmsResponses(emptyList())
        .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList()).createParcelableCall()

    @Test
    fun anIncomingCallFromASavedContactReachesTheWatchByNameThenEnds() {
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val watch = StandInWatch().also { connect(it) }
        shadowOf(app.getSystemService(CompanionDeviceManager::class.java)).addAssociation("AA:BB:CC:DD:EE:01")
        // Telecom binds the in-call service, gives it its adapter and then the calls.
        val service = Robolectric.buildService(CallService::class.java).create()
        // Binding with the in-call interface action returns the service's binder, and asInterface
        // lets the test call it the way telecom would.
        val telecom = IInCallService.Stub.asInterface(service.get().onBind(Intent(InCallService.SERVICE_INTERFACE)))
        // The adapter answers every method with null, so the service's calls back to telecom do
        // nothing.
        telecom.setInCallAdapter(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, _, _ -> null } as IInCallAdapter)

        telecom.addCall(call(Call.STATE_RINGING))
        // The watch shows the ringing call under the contact's name, not the number.
        assertTrue(awaitUntil { watch.calls.values.singleOrNull() == StandInWatch.IncomingCall(CallState.Ringing.value, NAME, 0) })

        telecom.updateCall(call(Call.STATE_DISCONNECTED))
        AppHost.idle()
        service.destroy()
        // After the disconnect and the service's destruction, the call's state on the watch goes
        // back to idle.
        assertTrue(awaitUntil { watch.calls.values.single().state == CallState.Idle.value })
    }

    @Test
    fun aMessageFromAnImportantAppReachesTheWatchAndIsResentAfterAReconnect() {
        val watch = displayWatch()
        importantApp("com.example.chat")
        val listener = listener()

        // The game app was never marked important, so only the chat message is expected on the
        // watch.
        listener.onNotificationPosted(message("com.example.game", "Bonus", "Play now"))
        listener.onNotificationPosted(message("com.example.chat", "Anna", "Lunch?"))
        assertTrue(awaitUntil { watch.notifications.isNotEmpty() })
        assertEquals(listOf("Anna" to "Lunch?"), watch.notifications.values.map { it.title to it.text })

        // After the link drops, a newly connected watch gets the same notification again.
        watch.dropLink()
        val again = displayWatch()
        assertTrue(awaitUntil { again.notifications.values.map { it.title } == listOf("Anna") })
    }

    @Test
    fun aQuickReplyFromTheWatchGoesToTheNotificationsReplyAction() {
        val watch = displayWatch()
        importantApp("com.example.chat")
        val replies = mutableListOf<Intent>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                replies += intent
            }
        }, IntentFilter("com.example.chat.REPLY"), Context.RECEIVER_EXPORTED)
        // FLAG_MUTABLE lets the reply text be added to the intent when it is sent; an immutable
        // intent would arrive without it.
        val replyIntent = PendingIntent.getBroadcast(app, 0, Intent("com.example.chat.REPLY"), PendingIntent.FLAG_MUTABLE)
        val reply = Notification.Action.Builder(null, "Reply", replyIntent)
            .addRemoteInput(RemoteInput.Builder("reply_text").setLabel("Reply").build()).build()
        listener().onNotificationPosted(message("com.example.chat", "Anna", "Lunch?", reply))
        assertTrue(awaitUntil { watch.notifications.isNotEmpty() })

        watch.quickReply(watch.notifications.keys.single(), "On my way")

        assertTrue(awaitUntil { replies.isNotEmpty() })
        assertEquals("On my way", RemoteInput.getResultsFromIntent(replies.single())?.getCharSequence("reply_text"))
    }

    @Test
    fun unbondingTheWatchClearsItsKey() {
        val standIn = StandInWatch(mapOf("display" to 1))
        connect(object : WatchBackend by standIn {
            override val identifier = "AA:BB:CC:DD:EE:01"
        })
        val key = standIn.lastWritten("watch_app_key")!!.asByteArray()

        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01")
        app.sendBroadcast(
            Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE),
        )
        AppHost.idle()
        val synced = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.sync() }
        assertTrue(awaitUntil { synced.isCompleted })

        // After the unbonding and a sync, the key last written differs from the one written at
        // connect.
        assertFalse(key.contentEquals(standIn.lastWritten("watch_app_key")!!.asByteArray()))
    }

    private companion object {
        /**
         * Shared by the contacts provider and the call handle, so the lookup matches.
         */
        const val NUMBER = "+46701234567"
        const val NAME = "Anna Svensson"
    }
}
