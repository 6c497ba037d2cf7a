/*
 * Tests the IFTTT and webhook features against local servers. A StandInCloud serves the cloud data
 * with the same keys the sign-in uses, and a JDK HttpServer on a free port records each request as
 * method and URI. Sign-in goes through Amplify's Kotlin auth with those keys set as system
 * properties. One test follows the IFTTT watch app from NOT_SETUP to READY across a trip to the
 * background. The other sends a double press to the cloud as an IFTTT trigger and a triple press
 * on the webhook pusher to the local server.
 */
package com.ixlanor.secondo.behaviour

import android.content.Intent
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.kotlin.auth.KotlinAuthFacade
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.webhook.Webhook
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.webhook.WebhookAction
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.Ifttt
import com.ixlanor.watch.behaviour.types.IftttFwApp
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.AppId
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IftttWebhookTest {
    private val properties = mapOf(
        KotlinAuthFacade.ACCESS_KEY_ID_PROPERTY to "AKIDAPP",
        KotlinAuthFacade.SECRET_ACCESS_KEY_PROPERTY to "app-secret",
        KotlinAuthFacade.SESSION_TOKEN_PROPERTY to "app-token",
    )
    private val cloud = StandInCloud(File("stubs/cloud/cloud-data.json"), "AKIDAPP", "app-secret", "app-token").start()
    /**
     * Copy-on-write because the server's handler threads add to the list while the test thread
     * reads it.
     */
    private val calls = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system choose a free port, which the test reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            calls += "${exchange.requestMethod} ${exchange.requestURI}"
            // Status 204 with length -1 sends no body, so each call is answered at once.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() {
        (properties.keys + CloudEndpoint.PROPERTY).forEach { System.clearProperty(it) }
        cloud.stop()
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0)
    }

    /** Signed in on the stand-in sign-in, whose session the stand-in cloud takes. */
    private fun signIn() {
        // The properties must be in place before sign-in, since stop() removes them after each
        // test.
        properties.forEach { (key, value) -> System.setProperty(key, value) }
        System.setProperty(CloudEndpoint.PROPERTY, cloud.baseUrl)
        runBlocking {
            Amplify.Auth.signUp("ada@example.com", "password-1", AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), "ada@example.com").build())
            Amplify.Auth.confirmSignUp("ada@example.com", Amplify.Auth.lastCodeSentTo("ada@example.com")!!)
            Amplify.Auth.signIn("ada@example.com", "password-1")
        }
    }

    @Test
    fun theIftttAppSetUpWhileTheAppIsAwayIsReadyOnTheWatchWhenTheAppReturns() {
        signIn()
        val host = FeatureHost(StandInWatch(mapOf("display" to 1, "fw_apps" to listOf(AppId.IftttFw.code))))
        host.awaitUntil { host.standIn.lastWritten("ifttt_state")?.asInt() == IftttFwApp.IftttState.NOT_SETUP.arg }

        // "Open IFTTT" opens the connect page over the app, which goes to the background until the user returns.
        val screen = host.open(Slot.Display, IftttFwApp.TYPE)
        ComposeHost.click(screen, host.activity.getString(R.string.ifttt_website_button))
        // peek leaves the intent recorded; the wait only confirms the click started a view intent.
        host.awaitUntil { shadowOf(host.activity.application).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        // Pausing and stopping, then restarting and resuming, takes the activity through leaving
        // and returning; READY is awaited only after the return.
        host.controller.pause().stop()
        host.controller.restart().resume()
        host.awaitUntil { host.standIn.lastWritten("ifttt_state")?.asInt() == IftttFwApp.IftttState.READY.arg }
    }

    @Test
    fun pressesSendTheIftttTriggerToTheCloudAndCallTheWebhook() {
        signIn()
        val host = FeatureHost()
        val plugin = ProviderFactory.getBehaviourFactory().getPlugin(Ifttt.TYPE)!!
        val ifttt = plugin.behaviour as Ifttt
        var setupUrl: String? = null
        // Waiting for the setup URL makes sure setup has finished before the feature is assigned
        // and pressed.
        ifttt.setup { setupUrl = it }
        host.awaitUntil { setupUrl != null }

        host.assign(Slot.BottomPusher, Ifttt.TYPE)
        // Index 2 is the bottom pusher the IFTTT feature was just put in.
        host.standIn.press(2, ButtonAction.DoublePress.id)
        host.awaitUntil { cloud.iftttPresses.isNotEmpty() }
        // The press's type field is a JSON string, so its quotes are trimmed before comparing.
        assertEquals("double", cloud.iftttPresses.single()["type"].toString().trim('"'))

        ProviderFactory.getWebhookProvider()
            .setActionUrlString(KronabyApplication.context, WebhookAction.Triple, "http://localhost:${server.address.port}/lights?on=1")
        host.assign(Slot.TopPusher, Webhook.TYPE)
        host.standIn.press(0, ButtonAction.Press.id)
        host.standIn.press(0, ButtonAction.TriplePress.id)
        host.awaitUntil { calls.isNotEmpty() }
        // The single press must make no call: the list holds just the triple press's GET, with its
        // query kept.
        assertEquals(listOf("GET /lights?on=1"), calls)
    }
}
