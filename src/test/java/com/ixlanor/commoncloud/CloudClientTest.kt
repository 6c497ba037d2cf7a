/*
 * Runs the cloud client end to end against a local StandInCloud server that each test starts fresh
 * and stops afterwards. The server loads a JSON data file and gets the same access key, secret and
 * session token the client signs with. Its base URL is published under CloudEndpoint.PROPERTY
 * while a test runs. Each test builds its own AwsApi through api(), which can take other
 * credentials, and runs the suspending calls inside runBlocking.
 */
package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.customersupport.CustomerSupportApi
import com.ixlanor.commoncloud.customersupport.Ticket
import com.ixlanor.commoncloud.data.ClientContext
import com.ixlanor.commoncloud.data.RequestParams
import com.ixlanor.commoncloud.data.lambda.FeedbackParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse.EoLStatus
import com.ixlanor.commoncloud.data.rest.PrivacyPolicyStatusResponse.PrivacyPolicyVersion
import com.ixlanor.commoncloud.data.rest.WeatherParams
import com.ixlanor.commoncloud.data.rest.WeatherType
import com.ixlanor.stubs.cloud.StandInCloud
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.http.HttpStatusCode
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cloud client against the stand-in cloud (stubs/cloud), which checks every signature.
 */
@RunWith(RobolectricTestRunner::class)
class CloudClientTest {
    private val credentials = AuthCredentials("AKIDSTANDIN", "stand-in-secret", "session-token")
    private lateinit var cloud: StandInCloud

    private val clientContext = ClientContext(
        ClientContext.Client("installation-1", "12.11.6", "301201106", "com.ixlanor.secondo", "Secondo"),
        ClientContext.Environment("Android", "15", "Pixel", "Google", "en-US"),
    )

    @Before
    fun startCloud() {
        cloud = StandInCloud(File("stubs/cloud/cloud-data.json"), credentials.accessKeyId, credentials.secretAccessKey, credentials.sessionToken).start()
        System.setProperty(CloudEndpoint.PROPERTY, cloud.baseUrl)
    }

    @After
    fun stopCloud() {
        // Cleared before the server stops, so no later test sees the URL of a stopped server.
        System.clearProperty(CloudEndpoint.PROPERTY)
        cloud.stop()
    }

    private fun api(authCredentials: AuthCredentials = credentials) = AwsApi(
        awsConfig = AwsConfig(region = "eu-west-1", lambdaType = "STABLE", crashBucket = "device-crash-bucket"),
        engine = OkHttp.create(),
        clientContext = clientContext,
        getAuthCredentials = { authCredentials },
        getIso8601Date = { DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC).format(Instant.now()) },
        onCloudEvent = {},
        isOnSandbox = true,
        isDebug = false,
    )

    @Test
    fun weatherForecastForAPlace() = runBlocking {
        val forecast = api().weatherForecast(WeatherParams(latitude = 59.34, longitude = 18.05))

        assertEquals("Stand-in weather", forecast.provider?.name)
        assertEquals(48, forecast.hourly.size)
        assertEquals(forecast.hourly.first().temp, forecast.current.temp, 0.0)
        assertEquals(WeatherType.Snow, forecast.daily.first().weather)
        assertTrue(forecast.daily.first().sunrise < forecast.daily.first().sunset)
    }

    @Test
    fun endOfLifeStatusOfEachKindAndPrivacyPolicyVersion() = runBlocking {
        val api = api()
        fun params(version: String) = AppEndOfLifeStatusParams(
            "v1",
            RequestParams.Application("com.ixlanor.secondo", "301201106", "301201106", version, "release"),
            RequestParams.Mobile("Google", "Pixel", "Android", "15"),
        )

        assertEquals(EoLStatus.Supported, api.appEndOfLifeStatus(params("12.11.6")).status)
        assertEquals(EoLStatus.Deprecated, api.appEndOfLifeStatus(params("11.4.0")).status)
        assertEquals(EoLStatus.NotSupported, api.appEndOfLifeStatus(params("10.2.0")).status)
        // A status string the client has no case for is kept as Unknown with its raw text rather
        // than failing the call.
        assertEquals(EoLStatus.Unknown("PREVIEW_ENDED"), api.appEndOfLifeStatus(params("0.9.0")).status)
        assertEquals(PrivacyPolicyVersion(2, 1), api.privacyPolicyStatus().version)
    }

    @Test
    fun crashFilesUploadedInOnePartAndInPartsThenDownloaded() = runBlocking {
        val api = api()
        // The small file is 40,000 bytes. The large one is 5 × 1,048,576 + 300,000 = 5,542,880
        // bytes, past 5 MiB, so it is uploaded in parts.
        for ((path, size) in listOf("crash/small.bin" to 40_000, "crash/large.bin" to 5 * 1024 * 1024 + 300_000)) {
            // Seeding with the size gives each file the same bytes on every run.
            val bytes = Random(size).nextBytes(size)
            // The reader gets an offset and a length and must return exactly that slice; Int
            // conversion is enough because both sizes are far below Int.MAX_VALUE.
            val (response, url) = api.uploadFileToS3(api.awsConfig.crashBucket, path, size.toLong()) { offset, length ->
                bytes.copyOfRange(offset.toInt(), offset.toInt() + length)
            }
            assertEquals(HttpStatusCode.OK, response.status)
            assertTrue(url.endsWith("/device-crash-bucket/$path"))

            // The arguments go path then bucket, the reverse of uploadFileToS3.
            val (download, content) = api.downloadFileFromS3(path, api.awsConfig.crashBucket)
            assertEquals(HttpStatusCode.OK, download.status)
            assertArrayEquals(bytes, content)
        }
    }

    @Test
    fun supportTicketReturnsItsIncidenceCode() = runBlocking {
        val events = mutableListOf<Pair<String, String>>()
        val support = CustomerSupportApi(isDev = false, liveUrl = "${cloud.baseUrl}/public/dmz/services/") { status, reason -> events += status to reason }

        val response = support.sendTicket(
            Ticket("Ada", "Lovelace", "ada@example.com", "Strap", "The strap pin is loose.", "en", "FKS934", "SN0001", "W-1234"),
        )

        val code = response?.content?.incidenceCode
        // orEmpty turns a missing response or code into an empty string, so the assertion fails
        // instead of throwing.
        assertTrue(code.orEmpty().startsWith("INC-"))
        assertEquals(listOf("success" to code), events)
    }

    @Test
    fun wrongSignatureIsRefused() = runBlocking {
        val feedback = FeedbackParams(FeedbackParams.Feedback("SN0001", "12.11.6", "Brand", "weather", "4", "Fine", "Android"))

        // A signature made with the wrong secret makes feedback return false rather than throw.
        assertFalse(api(credentials.copy(secretAccessKey = "not-the-secret")).feedback(feedback))
        assertTrue(api().feedback(feedback))
        assertEquals(listOf("SN0001"), cloud.feedback.map { it["serialNumber"].toString().trim('"') })
    }
}
