/*
 * Robolectric test of the end-of-life sheet: a StandInCloud serves the example data with an
 * endOfLife rule marking versions below 99.0.0 as not supported, a user signs up and signs in
 * through Amplify, and the launcher then shows the sheet. The activity is sent to the background
 * and brought back, and the sheet must stay open, checked by its visibility, by the app message
 * provider's current dialog and its keepOpen flag, and by its texts. A cloud is started for each
 * test instance and stopped, with the properties cleared, after each test.
 */
package com.ixlanor.secondo.screens.eol

import android.view.View
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.kotlin.auth.KotlinAuthFacade
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The end-of-life sheet, from the cloud's answer to the running app. */
@RunWith(RobolectricTestRunner::class)
class EndOfLifeTest {
    private val properties = mapOf(
        KotlinAuthFacade.ACCESS_KEY_ID_PROPERTY to "AKIDAPP",
        KotlinAuthFacade.SECRET_ACCESS_KEY_PROPERTY to "app-secret",
        KotlinAuthFacade.SESSION_TOKEN_PROPERTY to "app-token",
    )

    /** The example data, with every version of the app below 99 no longer supported. */
    private val cloud = run {
        // The data's existing appStatus is kept, with endOfLife added or replaced.
        val data = Json.parseToJsonElement(File("stubs/cloud/cloud-data.json").readText()).jsonObject
        val appStatus = JsonObject(
            data["appStatus"]!!.jsonObject + ("endOfLife" to buildJsonArray {
                // A single rule: any version below 99.0.0 is NOT_SUPPORTED; the test expects the
                // running app to fall under it.
                add(buildJsonObject { put("below", "99.0.0"); put("status", "NOT_SUPPORTED") })
            }),
        )
        StandInCloud(JsonObject(data + ("appStatus" to appStatus)), "AKIDAPP", "app-secret", "app-token").start()
    }

    /**
     * Clears every property the test set, the endpoint included, then stops the cloud.
     */
    @After
    fun stop() {
        (properties.keys + CloudEndpoint.PROPERTY).forEach { System.clearProperty(it) }
        cloud.stop()
    }

    private fun awaitUntil(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        return condition()
    }

    @Test
    fun theSheetStaysOpenWhenTheCloudSaysNotSupported() {
        properties.forEach { (key, value) -> System.setProperty(key, value) }
        System.setProperty(CloudEndpoint.PROPERTY, cloud.baseUrl)
        val email = "ada@example.com"
        runBlocking {
            Amplify.Auth.signUp(email, "password-1", AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), email).build())
            // Sign-up is confirmed with the last code sent to that address.
            Amplify.Auth.confirmSignUp(email, Amplify.Auth.lastCodeSentTo(email)!!)
            Amplify.Auth.signIn(email, "password-1")
        }

        val controller = AppHost.startLauncher()
        val activity = controller.get()
        // The sheet is a view in the activity's layout, so its visibility can be read directly.
        val sheet = activity.requireViewById<View>(R.id.user_message_dialog)
        val title = activity.getString(R.string.eol_app_not_supported_title)
        assertTrue(awaitUntil { title in AppHost.texts(sheet) })

        // The app goes to the background and comes back: the cloud is asked again and says the same.
        controller.pause().stop().start().resume()
        AppHost.idle()
        // The sleep gives the cloud's answer time to come back before the last idle.
        Thread.sleep(500)
        AppHost.idle()

        assertEquals(View.VISIBLE, sheet.visibility)
        // The provider's current dialog must be the end-of-life model, and its keepOpen flow must
        // read true.
        val dialog = runBlocking { ProviderFactory.watch.watchManager.getAppMessageProvider().dialogToShow.first() }
        assertTrue(runBlocking { (dialog as UserMessageDialogModel.EndOfLife).keepOpen.first() })
        assertTrue(title in AppHost.texts(sheet))
        assertTrue(activity.getString(R.string.eol_go_to_app_store) in AppHost.texts(sheet))
    }
}
