package com.ixlanor.watch.account.strava

import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.fitness.DBSession
import com.ixlanor.watch.fitness.LocationEntry
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.SessionListener
import com.ixlanor.watch.fitness.WatchFitnessProvider
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.header
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.encodeURLParameter
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The user's Strava account: signing in with OAuth ([authenticate], then [finishAuthentication] with the code that
 * Strava's redirect to [redirectUri] brings back) and uploading workouts as TCX files. A workout processed while
 * connected is uploaded at once; one whose upload fails waits as pending for [uploadAllPendingSessions]. The tokens are
 * kept in [storage]. Strava is reached at [StravaEndpoint.baseUrl].
 */
class StravaClient(
    private val auth: StravaAuth,
    private val fitness: WatchFitnessProvider,
    private val storage: BasicStorage,
    private val redirectUri: String,
) : SessionListener {
    private val tag = "StravaClient"

    private val client = HttpClient {
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }
    }

    private val connected = MutableStateFlow(storage.getString(KEY_REFRESH_TOKEN) != null)

    /** Whether the user has signed in to Strava (and not disconnected since). */
    val isConnected: StateFlow<Boolean> = connected.asStateFlow()

    /** Opens Strava's page where the user allows the app to upload workouts. */
    fun authenticate() {
        val query = listOf(
            "client_id" to auth.clientId,
            "redirect_uri" to redirectUri,
            "response_type" to "code",
            "approval_prompt" to "auto",
            "scope" to SCOPES,
        ).joinToString("&") { (key, value) -> "$key=${value.encodeURLParameter()}" }
        auth.authenticate("$APP_AUTHORIZE_URL?$query", "${StravaEndpoint.baseUrl}/oauth/mobile/authorize?$query")
    }

    /**
     * Trades the [authorizationCode] of Strava's redirect for the account's tokens. The user must have allowed
     * uploads ([scopes] holds activity:write).
     */
    suspend fun finishAuthentication(authorizationCode: String, scopes: String): WatchLibResult<Boolean, WatchLibException> =
        withContext(ioDispatcher()) {
            if (WRITE_SCOPE !in scopes.split(",")) return@withContext createFailureResponse("Missing scope $WRITE_SCOPE: $scopes")
            try {
                val response = client.submitForm(
                    "${StravaEndpoint.baseUrl}/oauth/token",
                    parameters {
                        append("client_id", auth.clientId)
                        append("client_secret", auth.clientSecret)
                        append("code", authorizationCode)
                        append("grant_type", "authorization_code")
                    },
                )
                if (!response.status.isSuccess()) return@withContext createFailureResponse("Token exchange failed", response.status.value)
                store(response.body<TokenResponse>())
                connected.value = true
                WatchLibResult.Success(true)
            } catch (e: Exception) {
                createFailureResponse("Token exchange failed: ${e.message}")
            }
        }

    /** Signs out of Strava: the app's access is revoked and the tokens forgotten. False when Strava refused. */
    suspend fun disconnect(): Boolean = withContext(ioDispatcher()) {
        try {
            val token = accessToken()
            if (token != null) {
                val response = client.submitForm("${StravaEndpoint.baseUrl}/oauth/deauthorize", parameters { append("access_token", token) })
                if (!response.status.isSuccess()) return@withContext false
            }
            clearTokens()
            true
        } catch (e: Exception) {
            warn(tag, throwable = e) { "Strava disconnect failed" }
            false
        }
    }

    /**
     * Uploads [session] as a TCX file. On success the session is marked uploaded; on failure it waits as pending
     * with the reason.
     */
    suspend fun uploadSession(session: Session): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        val result = try {
            upload(session)
        } catch (e: Exception) {
            createFailureResponse("Upload failed: ${e.message}")
        }
        val db = fitness.db
        if (result is WatchLibResult.Failure) {
            val retries = db.getSessionsWithPendingUpload().executeAsList()
                .firstOrNull { it.hdid == session.historyDeviceId && it.id == session.id }?.retryCount ?: -1
            db.insertPendingUpload(session.id, session.historyDeviceId, result.failure.message ?: "", retries + 1)
        } else {
            db.transaction {
                db.setSessionUploaded(currentTimeMillis(), session.historyDeviceId, session.id)
                db.deletePendingUpload(session.historyDeviceId, session.id)
            }
        }
        result
    }

    /** Tries again each workout whose upload failed, oldest first. */
    suspend fun uploadAllPendingSessions() {
        val pending = withContext(ioDispatcher()) { fitness.db.getSessionsWithPendingUpload().executeAsList() }
        debug(tag) { "Uploading ${pending.size} pending sessions" }
        pending.forEach {
            val row = DBSession(
                it.hdid, it.id, it.startTime, it.endTime, it.updatedAt, it.distance, it.steps, it.calories,
                it.averageHeartRate, it.maxHeartRate, it.uploaded, it.uploadedAt, it.score, it.intensity,
            )
            uploadSession(withContext(ioDispatcher()) { fitness.toSession(row, fitness.db) })
        }
    }

    /** The workout as a TCX file: one lap per kilometre, with its track of GPS fixes when it has them. */
    fun createTcx(session: Session): String {
        val laps = LapGenerator(session, 1).let { if (session.locationEntries.isNotEmpty()) it.createLapsWithGps() else it.createLapsWithoutGps() }
        return TCXFormatter(Instant.fromEpochMilliseconds(session.startTs), SPORT, laps).buildTCX()
    }

    override suspend fun onCompletedPreProcess(session: Session, locations: List<List<LocationEntry>>) {
        if (connected.value) uploadSession(session)
    }

    private suspend fun upload(session: Session): WatchLibResult<Boolean, WatchLibException> {
        val token = validAccessToken() ?: return WatchLibResult.Failure(WatchLibException.noTokenAvailableException)
        val tcx = createTcx(session)
        val response = client.submitFormWithBinaryData(
            "${StravaEndpoint.baseUrl}/api/v3/uploads",
            formData {
                append("data_type", "tcx")
                append("external_id", "${session.historyDeviceId}-${session.id}.tcx")
                append(
                    "file",
                    tcx.encodeToByteArray(),
                    Headers.build {
                        append(HttpHeaders.ContentType, "application/xml")
                        append(HttpHeaders.ContentDisposition, "filename=\"${session.id}.tcx\"")
                    },
                )
            },
        ) {
            header(HttpHeaders.Authorization, "Bearer $token")
        }
        if (!response.status.isSuccess()) return createFailureResponse("Upload refused", response.status.value)
        val upload = response.body<UploadResponse>()
        upload.error?.let { return createFailureResponse(it, response.status.value) }
        debug(tag) { "Session ${session.id} uploaded as ${upload.id}" }
        return WatchLibResult.Success(true)
    }

    private fun accessToken(): String? = storage.getString(KEY_ACCESS_TOKEN)

    /** The access token, renewed with the refresh token when it has expired; null when signed out or refused. */
    private suspend fun validAccessToken(): String? {
        val refreshToken = storage.getString(KEY_REFRESH_TOKEN) ?: return null
        val expiresAt = storage.getLong(KEY_EXPIRES_AT) ?: 0L
        if (expiresAt * 1000 > currentTimeMillis()) return accessToken()
        val response = client.submitForm(
            "${StravaEndpoint.baseUrl}/oauth/token",
            parameters {
                append("client_id", auth.clientId)
                append("client_secret", auth.clientSecret)
                append("refresh_token", refreshToken)
                append("grant_type", "refresh_token")
            },
        )
        if (!response.status.isSuccess()) {
            warn(tag) { "Strava token refresh refused: ${response.status}" }
            return null
        }
        return response.body<TokenResponse>().also { store(it) }.accessToken
    }

    private fun store(token: TokenResponse) {
        storage.put(KEY_ACCESS_TOKEN, token.accessToken)
        storage.put(KEY_REFRESH_TOKEN, token.refreshToken)
        storage.put(KEY_EXPIRES_AT, token.expiresAt)
    }

    private fun clearTokens() {
        storage.remove(KEY_ACCESS_TOKEN)
        storage.remove(KEY_REFRESH_TOKEN)
        storage.remove(KEY_EXPIRES_AT)
        connected.value = false
    }

    @Serializable
    private data class TokenResponse(
        @SerialName("access_token") val accessToken: String,
        @SerialName("refresh_token") val refreshToken: String,
        @SerialName("expires_at") val expiresAt: Long,
    )

    @Serializable
    private data class UploadResponse(val id: Long? = null, val error: String? = null)

    private companion object {
        const val APP_AUTHORIZE_URL = "strava://oauth/mobile/authorize"
        const val WRITE_SCOPE = "activity:write"
        const val SCOPES = "activity:write,read"

        // The session's kind is not stored with it, so every workout goes up as TCX's general sport.
        const val SPORT = "Other"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_EXPIRES_AT = "expires_at"
    }
}

/**
 * Strava's base URL: the system property "strava.endpoint" when set (such as the stand-in Strava of stubs/strava on
 * this machine), else Strava's own host.
 */
object StravaEndpoint {
    const val PROPERTY: String = "strava.endpoint"

    val baseUrl: String
        get() = System.getProperty(PROPERTY)?.trimEnd('/')?.takeIf { it.isNotEmpty() } ?: "https://www.strava.com"
}
