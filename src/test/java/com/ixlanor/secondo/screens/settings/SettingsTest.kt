/*
 * Starts the app on its main screen with a watch connected through StandInWatch, opens the
 * settings from the header and then one row, and drives that row's Compose screen through its
 * semantics nodes. Each test then checks what reaches the watch (notifications, values written,
 * files) or the local cloud server. start() sets `activity` and connects `standIn` as it stands at
 * that moment, so a test that needs other watch data replaces `standIn` before calling open().
 * screen() and the node helpers need start() to have run. awaitUntil lays out the shown screen
 * between polls, so rows that a list adds only on layout are found.
 */
package com.ixlanor.secondo.screens.settings

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.secondo.notification.receiver.NotificationReceiver
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.notification.magicword.MagicWordProvider
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.stubs.firebase.StandInRemoteConfig
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Watch.WatchState
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings list as the main screen opens it, and what its screens change on the watch and in the cloud. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The watch that start() connects; its map is passed to StandInWatch as given, and start()
     * waits for the app to report a display.
     */
    private var standIn = StandInWatch(mapOf("display" to 1))
    /**
     * Set by start(); layout() checks isInitialized and does nothing before that.
     */
    private lateinit var activity: FragmentActivity

    /**
     * Polls every 20 ms for up to 30 s, laying out the screen each round, then asserts, so a
     * timeout fails here rather than in the caller.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            layout()
        }
        assertTrue(condition())
    }

    /**
     * Depth-first search for the first Compose root in child order; null if the tree holds none.
     */
    private fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }

    /** Runs the looper and lays out the shown screen, as its next frame would (lists grow their new rows). */
    private fun layout() {
        ComposeHost.advance(20)
        // Only the Compose root inside the fragment container is measured, so rows of that screen
        // that come into being on layout get semantics nodes.
        if (::activity.isInitialized) activity.findViewById<View>(R.id.fragment_container)?.let { root(it)?.measureAndLayoutForTest() }
    }

    /** The app with the display watch ready. */
    private fun start() {
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        // Cast because the shown fragment is looked up through supportFragmentManager.
        activity = AppHost.startLauncher().get() as FragmentActivity
        // Connects on the application's scope so the test thread keeps polling; the wait below
        // needs both Ready and the display.
        KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(standIn) }
        awaitUntil { ProviderFactory.watch.watch.state.value == WatchState.Ready && ProviderFactory.watch.hasDisplay }
    }

    /** The settings opened from the main screen's header, then [row]: its view. */
    private fun open(row: Int): View {
        start()
        // The header's settings label is matched in upper case.
        ComposeHost.click(activity.findViewById<View>(R.id.main_content)!!, activity.getString(R.string.settings).uppercase())
        // Clicking a row replaces the fragment in the container, so the next screen() returns the
        // row's own screen.
        ComposeHost.click(screen(), activity.getString(row))
        return screen()
    }

    /**
     * Throws if no fragment, or no view, is in the container.
     */
    private fun screen(): View = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()

    /**
     * Arguments in order: package, op package, id 1, no tag, uid 10_001, initial pid 0, the
     * notification, this user, no group key and post time 1000. Every message a test posts shares
     * the id and the post time.
     */
    private fun message(pkg: String, text: String) = StatusBarNotification(
        pkg, pkg, 1, null, 10_001, 0,
        Notification.Builder(app, "messages").setContentTitle("Anna").setContentText(text).build(),
        Process.myUserHandle(), null, 1000,
    )

    @Test
    fun anAppSwitchedOnInTheSettingsSendsItsNotificationsToTheWatch() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // A launcher activity labelled "Chat" for com.example.chat, so the apps list has a row for
        // it.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            launcher,
            ResolveInfo().apply {
                nonLocalizedLabel = "Chat"
                activityInfo = ActivityInfo().apply {
                    packageName = "com.example.chat"
                    name = "com.example.chat.Main"
                    applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat" }
                }
            },
        )
        // onListenerConnected() is called by hand, so onNotificationPosted acts as it would for a
        // system post.
        val listener = Robolectric.buildService(NotificationReceiver::class.java).create().get().also { it.onListenerConnected() }
        val apps = open(R.string.apps)
        // The apps list fills in asynchronously.
        awaitUntil { "Chat" in AppHost.texts(apps) }

        // Posted while the app is still switched off; the final assertion shows it never reaches
        // the watch.
        listener.onNotificationPosted(message("com.example.chat", "Before"))
        ComposeHost.click(apps, "Chat")
        // The second message is posted only after the switch has taken effect.
        awaitUntil { ProviderFactory.notificationProvider.isImportant("com.example.chat", emptyList()) }
        listener.onNotificationPosted(message("com.example.chat", "Lunch?"))

        awaitUntil { standIn.notifications.isNotEmpty() }
        assertEquals(listOf("Lunch?"), standIn.notifications.values.map { it.text })
    }

    @Test
    fun theOpenSourceLicencesShowTheirIntroAndTexts() {
        val licences = open(R.string.open_source_licenses)
        val texts = AppHost.texts(licences)
        assertTrue(activity.getString(R.string.open_source_licenses_description) in texts)
        // Only some licence text containing "Apache License" is required, not a given count of
        // licences.
        assertTrue(texts.any { "Apache License" in it })
    }

    @Test
    fun aMagicWordAddedOnItsScreenIsKeptAndLetsAMessageThrough() {
        val listener = Robolectric.buildService(NotificationReceiver::class.java).create().get().also { it.onListenerConnected() }
        val words = open(R.string.nft_magic_word_title)
        // `single` throws unless the screen has exactly one text field.
        val field = root(words)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).single { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Pizza"))
        // Lets the field take the new text before the IME action submits it.
        ComposeHost.advance()
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        awaitUntil { "Pizza" in AppHost.texts(words) }
        // The stored keywords hold exactly the new word.
        assertEquals(listOf("Pizza"), MagicWordProvider.getAllKeyWords().map { it.keyword })

        // The chat app is not switched on in this test; the message holding the keyword is the one
        // that reaches the watch, the other is not sent.
        listener.onNotificationPosted(message("com.example.chat", "Lunch?"))
        listener.onNotificationPosted(message("com.example.chat", "Pizza tonight?"))
        awaitUntil { standIn.notifications.isNotEmpty() }
        assertEquals(listOf("Pizza tonight?"), standIn.notifications.values.map { it.text })
        // The screen's text input ends with it, not in the next test.
        activity.finish()
        ComposeHost.advance()
    }

    @Test
    fun outOfRangeAsksForFeedbackUnderItsAnalyticsName() {
        val screen = open(R.string.out_of_range_name)
        // The description confirms the row opened its own screen before the button is clicked.
        assertTrue(activity.getString(R.string.out_of_range_description) in AppHost.texts(screen))
        ComposeHost.click(screen, activity.getString(R.string.labs_feedback_button))
        val mail = shadowOf(activity).nextStartedActivity
        // Only the subject's fixed start is checked; what follows in the parentheses is not.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Feedback on out-of-range ("))
    }

    @Test
    fun aCallQuickReplyAddedOnItsScreenIsSyncedToTheWatch() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        // Read before the screen opens: the watch should receive this list with the new reply
        // appended.
        val defaults = ProviderFactory.watch.watchManager.callQuickReplyProvider.repliesForWatch
        val replies = open(R.string.filtered_notifications_call_reply_title)
        // The last row is the empty one for a new reply.
        val field = root(replies)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).last { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Call you at six"))
        ComposeHost.advance()
        field.config[SemanticsActions.OnImeAction].action!!.invoke()

        // Waits for the last value written under "call_replies" to hold one more reply, then
        // checks that the new one comes last and the defaults keep their order.
        awaitUntil { standIn.lastWritten("call_replies")?.asList()?.size == defaults.size + 1 }
        assertEquals(defaults + "Call you at six", standIn.lastWritten("call_replies")!!.asList().map { it.asString() })
        // The screen's text input ends with it, not in the next test.
        activity.finish()
        ComposeHost.advance()
    }

    @Test
    fun aWatchFaceAndItsComplicationsChosenInTheSettingsAreWrittenToTheWatch() {
        // Replaced before open(), so start() connects a watch with these lists under "dashboards"
        // and "complications".
        standIn = StandInWatch(mapOf("display" to 1, "dashboards" to listOf(1, 3, 4), "complications" to listOf(1, 4, 9, 12)))
        val faces = open(R.string.watch_face)
        // The first click opens the tab; clickLast then picks the face row of the same name.
        ComposeHost.click(faces, "Complications")
        clickLast(faces, "Complications")
        // Lays out the screen so the options just revealed have nodes before they are clicked.
        layout()
        ComposeHost.click(faces, "Date")
        ComposeHost.click(faces, "Bottom")
        layout()
        ComposeHost.click(faces, "World time")

        // Decodes the file as a MessagePack map and waits for key 3 to hold 12, the last choice
        // made; keys 0, 2 and 3 are then checked against 3, 4 and 12.
        awaitUntil { standIn.file("/ram/dashboard")?.let { MsgPack.fromBytes(it).map[3]?.asInt() } == 12 }
        val dashboard = MsgPack.fromBytes(standIn.file("/ram/dashboard")!!).map
        assertEquals(listOf(3, 4, 12), listOf(0, 2, 3).map { dashboard.getValue(it).asInt() })
    }

    /** Clicks the last of the nodes showing [text] (a face's row comes after the tab of the same name). */
    private fun clickLast(view: View, text: String) {
        // Only clickable nodes whose texts include [text] exactly; `last` throws if none does.
        root(view)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).last { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeHost.advance()
    }

    @Test
    fun aSupportTicketIsSentOnceEveryRequiredFieldIsFilled() {
        // The local server is stopped in the finally block, so it does not outlive a failing test.
        val cloud = StandInCloud(File("stubs/cloud/cloud-data.json"), "AKID", "SECRET", "TOKEN").start()
        try {
            // Points the support form's requests at the local server.
            StandInRemoteConfig.getInstance().set(RemoteConfigController.KEY_CUSTOMER_SUPPORT_URL, "${cloud.baseUrl}/public/dmz/services/")
            // A draft kept from before: subject, description and e-mail.
            app.getSharedPreferences("CustomerSupportTicket", Context.MODE_PRIVATE).edit()
                .putString("ticketSubject", "Connection").putString("ticketDescription", "The watch drops the link")
                .putString("ticketEmail", "anna@example.com").commit()
            val form = open(R.string.contact_support)
            val send = activity.getString(R.string.button_label_send)

            // A name of a single space counts as empty: the validation message shows, Send is
            // disabled and no ticket is sent.
            type(form, activity.getString(R.string.CreateAccount_NamePlaceholder), " ")
            assertTrue(activity.getString(R.string.Validation_NameEmpty) in AppHost.texts(form))
            assertTrue(ComposeHost.isDisabled(form, send))
            assertTrue(cloud.tickets.isEmpty())

            type(form, activity.getString(R.string.CreateAccount_NamePlaceholder), "Anna")
            type(form, activity.getString(R.string.CreateAccount_LastNamePlaceholder), "Svensson")
            // Both required name fields filled, Send becomes enabled.
            assertFalse(ComposeHost.isDisabled(form, send))
            ComposeHost.click(form, send)

            awaitUntil { activity.getString(R.string.contact_support_sent_title) in AppHost.texts(form) }
            // Exactly one ticket arrives; its fields combine the draft from the preferences, the
            // names typed and the watch's serial number.
            val ticket = cloud.tickets.single()
            assertEquals(
                listOf("Anna", "Svensson", "anna@example.com", "Connection", "The watch drops the link", standIn.serialNumber),
                listOf("name", "lastName", "email", "subject", "ticket", "serialNumber").map { ticket.getValue(it).jsonPrimitive.content },
            )
        } finally {
            cloud.stop()
        }
    }

    /** Types [text] into the form's field labelled [label] (the required fields' labels end in " *"). */
    private fun type(form: View, label: String, text: String) {
        // Finds the one text field whose label is [label] followed by " *"; `single` throws if
        // there are none or several.
        root(form)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).single { node ->
            node.config.getOrNull(SemanticsActions.SetText) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "$label *" }
        }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ComposeHost.advance()
    }
}
