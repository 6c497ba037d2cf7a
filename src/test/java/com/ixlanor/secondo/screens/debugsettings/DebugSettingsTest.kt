package com.ixlanor.secondo.screens.debugsettings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import com.amplifyframework.kotlin.auth.KotlinAuthFacade
import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.info.UserCategory
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Watch.WatchState
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The debug menu as an internal user reaches it from the main screen, with a display watch connected. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class DebugSettingsTest {
    /**
     * One cloud serves every test in the class, started before the first and stopped after the
     * last.
     */
    companion object {
        private lateinit var cloud: StandInCloud
        private val properties = mapOf(
            KotlinAuthFacade.ACCESS_KEY_ID_PROPERTY to "AKIDAPP",
            KotlinAuthFacade.SECRET_ACCESS_KEY_PROPERTY to "app-secret",
            KotlinAuthFacade.SESSION_TOKEN_PROPERTY to "app-token",
        )

        /**
         * The cloud that answers who uses a watch, by its serial number (SN0002 is internal, SN0001 a consumer's), with
         * no app status, so that no newer privacy policy asks for acceptance at start.
         */
        @JvmStatic @BeforeClass
        fun startCloud() {
            // The data file's path is relative to the working directory of the test run.
            val data = Json.parseToJsonElement(File("stubs/cloud/cloud-data.json").readText()).jsonObject
            cloud = StandInCloud(JsonObject(data - "appStatus"), "AKIDAPP", "app-secret", "app-token").start()
            (properties + (CloudEndpoint.PROPERTY to cloud.baseUrl)).forEach { (key, value) -> System.setProperty(key, value) }
        }

        /**
         * Clears every property set at start, the endpoint included, then stops the cloud.
         */
        @JvmStatic @AfterClass
        fun stopCloud() {
            (properties.keys + CloudEndpoint.PROPERTY).forEach { System.clearProperty(it) }
            cloud.stop()
        }
    }

    /**
     * This serial number makes the user internal, which is what shows DEBUG.
     */
    private val standIn = StandInWatch(capabilities = mapOf("display" to 1), serialNumber = "SN0002")
    /**
     * Set by start; screen() and the tests read it, so start must run first.
     */
    private lateinit var activity: FragmentActivity

    /**
     * Fails with the name of the unmet condition, so a timeout says which step stalled.
     */
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ComposeHost.advance(20)
        }
        if (!condition()) fail("Not so: $what")
    }

    /**
     * Looks the fragment up on each call, since opening a row puts a new fragment in the
     * container.
     */
    private fun screen(): View = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()

    /** Connects [watch] with the main screen open, and waits for the cloud's answer for its serial number: [user]. */
    private fun connect(watch: StandInWatch, user: UserCategory?) {
        // The connect job is not awaited; the wait below checks the current watch instead, so a
        // previous watch's state cannot satisfy it.
        KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(watch) }
        awaitUntil("${watch.serialNumber} answered") {
            val current = ProviderFactory.watch.watch
            // A null user means the cloud gave no category for that serial number.
            current.state.value == WatchState.Ready && current.serialNumber == watch.serialNumber && ProviderFactory.watch.userCategory == user
        }
    }

    private fun start() {
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        activity = AppHost.startLauncher().get() as FragmentActivity
    }

    /** The app started, an internal user's watch connected, and the debug menu's [row] opened. */
    private fun openDebugScreen(row: String): View {
        start()
        connect(standIn, UserCategory.Internal)
        // DEBUG shows only once the user is internal.
        awaitUntil("DEBUG shown") { "DEBUG" in AppHost.texts(activity.window.decorView) }
        ComposeHost.click(activity.window.decorView, "DEBUG")
        ComposeHost.click(screen(), row)
        // screen() is read again to return the fragment the row opened.
        return screen()
    }

    /**
     * Depth-first search of the view tree for the first Compose root; null when there is none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /** Types [text] into the text field labelled [label]. */
    private fun setText(view: View, label: String, text: String) {
        // single: exactly one editable node must carry the label as text, or it throws.
        val node = composeRoot(view)!!.semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true)
            .single { it.config.getOrNull(SemanticsActions.SetText) != null && it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == label } }
        // SetText replaces the field's whole content; the clock is then advanced so the screen
        // recomposes.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ComposeHost.advance()
    }

    @Test
    fun aCobrandingImageIsWrittenToAndDeletedFromTheWatch() {
        val picture = "/flash/ext/picture/cobrand.bin"
        // 300 bytes, each its index truncated to a byte, so values wrap past 127.
        val bytes = ByteArray(300) { it.toByte() }
        val file = File(KronabyApplication.context.cacheDir, "logo.bin").apply { writeBytes(bytes) }
        val view = openDebugScreen("Co-branding image")

        ComposeHost.click(view, "Select Image or .bin File")
        // The picker's launch is taken from the shadow and answered with RESULT_OK and the file's
        // Uri, as a chosen file would be.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ComposeHost.advance()
        ComposeHost.click(view, "Send .bin to Watch")
        // The watch's copy must equal the sent bytes exactly.
        awaitUntil("picture on the watch") { standIn.file(picture)?.contentEquals(bytes) == true }

        ComposeHost.click(view, "Delete from Watch")
        awaitUntil("picture gone from the watch") { standIn.file(picture) == null }
    }

    @Test
    fun theDebugButtonFollowsWhoTheCloudSaysUsesTheConnectedWatch() {
        start()
        // Connect has already waited for the consumer category, so DEBUG can be checked at once.
        connect(StandInWatch(serialNumber = "SN0001"), UserCategory.Consumer)
        assertFalse("DEBUG" in AppHost.texts(activity.window.decorView))
        connect(standIn, UserCategory.Internal)
        awaitUntil("DEBUG shown") { "DEBUG" in AppHost.texts(activity.window.decorView) }
        // A serial number that the cloud does not know leaves no answer.
        connect(StandInWatch(serialNumber = "SN9999"), null)
        awaitUntil("DEBUG hidden") { "DEBUG" !in AppHost.texts(activity.window.decorView) }
    }

    @Test
    fun thePacketPreviewShowsTheMapOfAWrite() {
        val view = openDebugScreen("MessagePack packet")
        setText(view, "Command", "steps_target")
        setText(view, "Argument", "8000")
        ComposeHost.click(view, "Add number")

        // The expected key uses the number the watch's command center gives this command.
        val id = ProviderFactory.watch.watch.commandCenter.getCommandNumber("steps_target")
        val texts = AppHost.texts(view)
        // The preview shows the map as separate texts: the braces, the key as name(number) with
        // its opening bracket, the value and the closing bracket.
        assertTrue(texts.toString(), texts.containsAll(listOf("{", "\"steps_target($id)\": [", "8000", "]", "}")))
    }

    @Test
    fun aPrivacyPolicyVersionSetInDebugAsksForAcceptance() {
        val view = openDebugScreen("Privacy policy")
        val title = activity.getString(R.string.privacy_policy_update_title)
        assertNull(ShadowDialog.getLatestDialog())
        // No dialog is shown at start because the cloud data has no appStatus; raising the version
        // here must open one.
        ComposeHost.click(view, "Increment version")

        awaitUntil("privacy policy dialog") {
            val dialog = ShadowDialog.getLatestDialog()
            dialog != null && dialog.isShowing && title in AppHost.texts(dialog.window!!.decorView)
        }
    }

    @Test
    fun aNotificationPutTogetherInDebugIsShownOnTheWatch() {
        val view = openDebugScreen("Notifications")
        setText(view, "Title", "Lunch")
        setText(view, "Message", "At noon?")
        ComposeHost.click(view, "Send notification with quick action")

        awaitUntil("notification on the watch") { standIn.notifications.isNotEmpty() }
        // Exactly one notification, with id 1, carrying the typed title and message.
        assertEquals(mapOf(1 to ("Lunch" to "At noon?")), standIn.notifications.mapValues { it.value.title to it.value.text })
    }

    @Test
    fun theElevationChartShowsTheClimbOfItsData() {
        val view = openDebugScreen("Elevation chart")
        // With a range of 1 the randomised data must give a climb of 0 m.
        setText(view, "Range", "1")
        ComposeHost.click(view, "Randomize")
        awaitUntil("a flat chart climbs nothing") { "0 m" in AppHost.texts(view) }
    }
}
