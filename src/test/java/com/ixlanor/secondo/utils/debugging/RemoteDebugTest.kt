package com.ixlanor.secondo.utils.debugging

import app.cash.sqldelight.db.QueryResult
import com.ixlanor.secondo.AppHost
import com.ixlanor.stubs.firebase.StandInMessaging
import com.ixlanor.watch.model.AndroidDriverFactory
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** A push message of the service "debug" has the running app upload its logs to the stand-in storage. */
@RunWith(RobolectricTestRunner::class)
class RemoteDebugTest {
    private lateinit var storage: File

    @Before
    fun useStorage() {
        storage = Files.createTempDirectory("storage").toFile()
        // Set in @Before, so it is in place before any test body starts the app.
        System.setProperty("storage.dir", storage.path)
    }

    @After
    fun dropStorage() {
        System.clearProperty("storage.dir")
        // Deleting the directory keeps one test's upload from showing in the next, which matters
        // for the test that expects no files at all.
        storage.deleteRecursively()
    }

    @Test
    fun aDebugMessageWithAPathAndDatabaseUploadsAZipWithBothDatabases() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.startLauncher()
        // The alarms' database, as the watch library opens it.
        AndroidDriverFactory(app).createAlarmsDriver().executeQuery(null, "PRAGMA user_version", { QueryResult.Value(it.next().value) }, 0)

        push(mapOf("service" to "debug", "action_params" to "logs/phone-1/logs.zip", "extras" to "database"))
        val zip = File(storage, "logs/phone-1/logs.zip")
        awaitUntil { zip.exists() }
        val names = ZipFile(zip).use { file -> file.entries().toList().map { it.name } }
        assertTrue(names.toString(), "watch_database" in names && "alarms.db" in names)
    }

    @Test
    fun aDebugMessageWithoutAPathUploadsNothing() {
        AppHost.startLauncher()

        push(mapOf("service" to "debug", "extras" to "database"))
        // The failure log marks that the message was handled, so checking storage only after it
        // keeps the empty result from passing before the app has acted.
        awaitUntil { ShadowLog.getLogs().any { it.msg.startsWith("Failed to uploaded debug logs") } }
        assertEquals(emptyList<File>(), storage.walk().filter { it.isFile }.toList())
    }

    @Test
    fun aMessageThatNamesNoServiceIsOnlyLogged() {
        AppHost.startLauncher()

        push(mapOf("extras" to "database"))
        awaitUntil { ShadowLog.getLogs().any { it.msg == "No receiver for the push message of service null" } }
    }

    private fun push(data: Map<String, String>) {
        val messaging = StandInMessaging.getInstance()
        assertTrue(messaging.send(messaging.token.result, data))
    }

    private fun awaitUntil(condition: () -> Boolean) {
        // Gives the condition at most 30 seconds, sleeping 20 ms and idling the app host between
        // checks.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            AppHost.idle()
        }
        // Checked once more so that a timeout fails the test rather than returning quietly.
        assertTrue(condition())
    }
}
