package com.ixlanor.secondo.behaviour

import android.Manifest
import android.content.ComponentName
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.commoncloud.wmh.Observer
import com.ixlanor.commoncloud.wmh.Subject
import com.ixlanor.commoncloud.wmh.WalkMeHomeProvider
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.detail.DistressFragment
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.stubs.firebase.StandInMessaging
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState
import com.ixlanor.watch.behaviour.wmh.WalkMeHomeFwApp
import com.ixlanor.watch.display.AppId
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalkMeHomeTest {
    companion object {
        /**
         * Shared by all tests and by cloudState; startCloud sets it before any test runs.
         */
        private lateinit var cloud: StandInCloud

        /** Walk me home's cloud client takes its endpoint as the app starts, before a test's own lines run. */
        @JvmStatic @BeforeClass
        fun startCloud() {
            cloud = StandInCloud(File("stubs/cloud/cloud-data.json"), "AKIDAPP", "app-secret", "app-token").start()
            System.setProperty(CloudEndpoint.PROPERTY, cloud.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopCloud() {
            System.clearProperty(CloudEndpoint.PROPERTY)
            cloud.stop()
        }
    }

    @Test
    fun aContactIsInvitedAndTheWatchStartsAWalkRaisesTheAlarmAndEndsTheWalk() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val standIn = StandInWatch(capabilities = mapOf("display" to 1, "fw_apps" to listOf(AppId.WalkMeHomeFw.code)))
        val host = FeatureHost(standIn)
        // The test reads the model's invitation token, subject, push token and state, and sets its
        // observer and state directly.
        val model = DistressModel.getInstance(app)

        // The screen invites a safety contact: the walker's own name and phone, then the invitation's code is shown.
        val screen = host.open(Slot.BottomPusher, WalkMeHomeFwApp.TYPE)
        ComposeHost.click(screen, app.getString(R.string.wmh_choose_safety_contact))
        ComposeHost.advance(500)
        assertTrue(AppHost.texts(screen).any { it.startsWith("Enter your own name and phone number.") })
        // Editable fields are keyed by the text in their Text property, so getValue below throws
        // if no field has that label.
        val fields = nodes(screen).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
            .associateBy { it.config[SemanticsProperties.Text].single().text }
        // The name is typed with a double space; the assertion further down expects the stored
        // first name in upper case with one space.
        fields.getValue("Your name").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Ada  Walker"))
        fields.getValue("Your phone number").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("+46701234567"))
        ComposeHost.advance()
        ComposeHost.click(screen, app.getString(R.string.wmh_invite_send_invitation_button))
        // Waits until the invitation token exists and is also shown on the screen.
        host.awaitUntil { model.invitationToken != null && model.invitationToken!! in AppHost.texts(screen) }
        assertEquals("ADA WALKER", model.subject!!.firstName)
        val walkerId = model.subject!!.userId!!
        // The push token reaches the service for the registered walker.
        host.awaitUntil { model.token != null }
        assertEquals(runBlocking { StandInMessaging.getInstance().token.result }, model.token)

        // The contact accepts (the service's message that the app hears).
        model.observer = Observer(firstName = "Bo", userId = "2001", isRegistered = true)
        // Setting the observer and then the state stands in for the service's acceptance message;
        // the contact's name must then appear on screen.
        model.state = WalkMeHomeState.Idle
        host.awaitUntil { "Bo" in AppHost.texts(screen) }

        // The watch starts a walk from where the walker is.
        standIn.walkMeHome(1)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 57.7; longitude = 11.97; time = System.currentTimeMillis() }
        host.awaitUntil {
            locations.simulateLocation(here)
            model.state == WalkMeHomeState.Active
        }
        // cloudState reads the cloud's record for this walker and the contact id set above, so the
        // cloud is checked separately from the model.
        assertEquals("Active", cloudState(walkerId))
        assertEquals(ComponentName(app, DistressService::class.java), shadowOf(app).nextStartedService.component)
        // The watch must receive the wmh value as the list 1, 1, 0; the wait ends only on an exact
        // match.
        host.awaitUntil { standIn.lastWritten("wmh")?.asList()?.map { it.asInt() } == listOf(1, 1, 0) }

        // An alarm, then the walker is home.
        standIn.walkMeHome(2)
        // walkMeHome(2) raises the alarm and walkMeHome(0) ends the walk; each change is awaited
        // in the model before the cloud is checked.
        host.awaitUntil { model.state == WalkMeHomeState.Distress }
        assertEquals("Distress", cloudState(walkerId))
        standIn.walkMeHome(0)
        host.awaitUntil { model.state == WalkMeHomeState.Idle }
        assertEquals("Idle", cloudState(walkerId))
        // Ending the walk stops the same service that starting it launched.
        assertEquals(ComponentName(app, DistressService::class.java), shadowOf(app).nextStoppedService.component)
        host.awaitUntil { standIn.lastWritten("wmh")?.asList()?.map { it.asInt() } == listOf(0, 0, 0) }
    }

    @Test
    fun aWalkTheCloudCannotTakeStaysIdleAndTheUserIsTold() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val standIn = StandInWatch(capabilities = mapOf("display" to 1, "fw_apps" to listOf(AppId.WalkMeHomeFw.code)))
        val host = FeatureHost(standIn)
        val model = DistressModel.getInstance(app)
        // A walker and a contact the cloud has never heard of.
        model.subject = Subject(firstName = "ADA", phoneNumber = "+46701234567", userId = "999", registered = true)
        model.observer = Observer(firstName = "Bo", userId = "2001", isRegistered = true)
        model.state = WalkMeHomeState.Idle

        standIn.walkMeHome(1)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 57.7; longitude = 11.97; time = System.currentTimeMillis() }
        // The wait ends on the distress_unavailable toast; after that the state must still be Idle
        // and the watch must be sent 0, 0, 0.
        host.awaitUntil {
            locations.simulateLocation(here)
            ShadowToast.getTextOfLatestToast() == app.getString(R.string.distress_unavailable)
        }
        assertEquals(WalkMeHomeState.Idle, model.state)
        host.awaitUntil { standIn.lastWritten("wmh")?.asList()?.map { it.asInt() } == listOf(0, 0, 0) }
    }

    @Test
    fun theContactAcceptsAtTheCloudAndAWalkFromTheWatchShowsItsCardAboveTheMainScreenUntilItEnds() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val standIn = StandInWatch(capabilities = mapOf("display" to 1, "fw_apps" to listOf(AppId.WalkMeHomeFw.code)))
        val host = FeatureHost(standIn)
        val model = DistressModel.getInstance(app)
        val api = DistressApi.getInstance(app)
        // The subject is registered through the app's API, and the push token is awaited before
        // the invitation token is requested.
        runBlocking { api.registerSubject(Subject(firstName = "ADA", phoneNumber = "+46701234567")) }
        host.awaitUntil { model.token != null }
        val invitation = runBlocking { api.getInvitationToken() }!!
        // The contact takes up the invitation from their own phone; the app hears it as a push message.
        val accept = URL("${cloud.baseUrl}/v1/invitation/accept").openConnection() as HttpURLConnection
        accept.requestMethod = "POST"
        accept.doOutput = true
        accept.outputStream.use { it.write("""{"invitationToken":"$invitation","firstName":"Bo","phoneNumber":"+46709876543"}""".toByteArray()) }
        assertEquals(200, accept.responseCode)
        // The contact's name arriving in the model shows the push message was handled.
        host.awaitUntil { model.observer?.firstName == "Bo" }
        // The window's decor view is searched, not a fragment's view, because the card is expected
        // above the main screen.
        val root = host.activity.window.decorView
        val title = app.getString(R.string.distress_status_active)

        standIn.walkMeHome(1)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 57.7; longitude = 11.97; time = System.currentTimeMillis() }
        host.awaitUntil {
            locations.simulateLocation(here)
            title in AppHost.texts(root)
        }
        // The description is the formatted string with the contact's first name filled in.
        assertTrue(app.getString(R.string.distress_description_status_active, "Bo") in AppHost.texts(root))

        standIn.walkMeHome(0)
        // Both conditions are awaited together, so the card must be gone once the state is Idle.
        host.awaitUntil { model.state == WalkMeHomeState.Idle && title !in AppHost.texts(root) }
    }

    @Test
    fun aWalkAskedForWithoutAContactShowsTheSetupCardAndSheetWhoseButtonOpensWalkMeHome() {
        val app = RuntimeEnvironment.getApplication()
        val standIn = StandInWatch(capabilities = mapOf("display" to 1, "fw_apps" to listOf(AppId.WalkMeHomeFw.code)))
        val host = FeatureHost(standIn)
        val root = host.activity.window.decorView

        standIn.walkMeHome(1)
        host.awaitUntil { app.getString(R.string.setup_needed_title) in AppHost.texts(root) }
        // The setup sheet is the latest Robolectric dialog; its button is found by its label in
        // the dialog's own decor view.
        ComposeHost.click(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.distress_walk_me_home_button))
        host.awaitUntil {
            // Passes once the details fragment fills the container and hosts a DistressFragment in
            // its content area; as? keeps the check false while another fragment is shown.
            val details = host.activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? DetailsFragment
            details?.childFragmentManager?.findFragmentById(R.id.details_content) is DistressFragment
        }
    }

    /**
     * Asks the cloud for the walker's state as seen for contact 2001, blocking the test thread;
     * returns null when the cloud has no record.
     */
    private fun cloudState(walkerId: String): String? = runBlocking { WalkMeHomeProvider(false).getUserState(walkerId, "2001")?.state }

    /**
     * Merged semantics nodes of the first Compose root under the view; root returns null and !!
     * throws when there is none.
     */
    private fun nodes(view: View) = root(view)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun root(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }
}
