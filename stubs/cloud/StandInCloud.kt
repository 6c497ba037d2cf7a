// STAND-IN: not the real cloud. A small local HTTP server that takes the place of the services the cloud
// client calls (the REST paths under /v1, the Lambda invocations, S3, the customer-support ticket service,
// walk me home and the user messages), for tests and runs on this machine. It checks each SigV4 signature
// against the key it was given, keeps what is posted in memory and answers from the data file that a run
// hands it (cloud-data.json beside this file is an example). Point the client at it with the system
// property cloud.endpoint=<baseUrl>.
package com.ixlanor.stubs.cloud

import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.stubs.firebase.StandInMessaging
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The stand-in cloud. accessKey/secretKey (and sessionToken, when given) are the only credentials it
 * accepts; port 0 takes a free port. Everything posted is kept in the public maps below.
 */
class StandInCloud(
    private val data: JsonObject,
    private val accessKey: String,
    private val secretKey: String,
    private val sessionToken: String? = null,
    port: Int = 0,
) {
    constructor(dataFile: File, accessKey: String, secretKey: String, sessionToken: String? = null, port: Int = 0) :
        this(Json.parseToJsonElement(dataFile.readText()).jsonObject, accessKey, secretKey, sessionToken, port)

    private class Request(val method: String, val path: String, val query: String?, val headers: Headers, val body: ByteArray) {
        val params: List<Pair<String, String>> = query.orEmpty().split("&").filter { it.isNotEmpty() }.map {
            val (key, value) = (it.split("=", limit = 2) + "").take(2)
            decode(key) to decode(value)
        }
        fun param(name: String): String? = params.firstOrNull { it.first == name }?.second
        fun json(): JsonObject = Json.parseToJsonElement(body.decodeToString()).jsonObject
    }

    private class Response(val status: Int, val body: ByteArray, val contentType: String, val headers: Map<String, String> = emptyMap())

    private class Refused(val response: Response) : Exception()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("localhost"), port), 0)

    val baseUrl: String get() = "http://localhost:${server.address.port}"

    /** S3 objects by "bucket/key". */
    val objects: MutableMap<String, ByteArray> = linkedMapOf()
    private val uploads = mutableMapOf<String, Pair<String, MutableMap<Int, ByteArray>>>()
    /** Every Lambda call: function name, qualifier and the JSON body. */
    val lambdaCalls: MutableList<Triple<String, String?, JsonObject>> = mutableListOf()
    val fcmTokens: MutableList<String> = mutableListOf()
    val feedback: MutableList<JsonObject> = mutableListOf()
    val tickets: MutableList<JsonObject> = mutableListOf()
    val acknowledgements: MutableMap<String, String> = linkedMapOf()
    private val iftttKeys = mutableListOf<String>()
    val iftttPresses: MutableList<JsonObject> = mutableListOf()
    private val reportedCrashes = mutableSetOf<String>()
    private val wmhUsers = linkedMapOf<String, JsonObject>()
    private val wmhStates = mutableMapOf<String, JsonObject>()
    private val wmhInvitations = mutableMapOf<String, String>()

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): StandInCloud = apply { server.start() }

    fun stop() {
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val request = Request(
            exchange.requestMethod,
            exchange.requestURI.rawPath,
            exchange.requestURI.rawQuery,
            exchange.requestHeaders,
            exchange.requestBody.readBytes(),
        )
        val response = try {
            route(request)
        } catch (e: Refused) {
            e.response
        } catch (e: Exception) {
            jsonResponse(400, message("Bad request: $e"))
        }
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        exchange.responseBody.use { it.write(response.body) }
    }

    private fun route(request: Request): Response {
        val path = request.path
        val function = Regex("^/2015-03-31/functions/([^/]+)/invocations$").find(path)?.groupValues?.get(1)
        return when {
            path == "/public/dmz/services/customer-services/technical-services" -> ticket(request)
            path.startsWith("/v1/") && wmhPath(path.removePrefix("/v1/")) -> walkMeHome(request, path.removePrefix("/v1/"))
            path.startsWith("/v1/") -> {
                verify(request, "execute-api")
                rest(request, path.removePrefix("/v1/"))
            }
            function != null -> {
                verify(request, "lambda")
                lambda(request, decode(function))
            }
            else -> {
                verify(request, "s3")
                s3(request)
            }
        }
    }

    // ---- SigV4 check, written from the public Signature Version 4 description ----

    private fun verify(request: Request, service: String) {
        // Only a SigV4 Authorization header is read. A request signed in its query string, as a
        // presigned URL is, gets 403 here, while AWS accepts query-string signatures.
        val authorization = request.headers.getFirst("Authorization") ?: refuse(403, "MissingAuthenticationToken")
        val match = Regex("^AWS4-HMAC-SHA256 Credential=([^,]+), ?SignedHeaders=([^,]+), ?Signature=([0-9a-f]+)$")
            .find(authorization.trim()) ?: refuse(403, "IncompleteSignature")
        val (credential, signedHeaders, signature) = match.destructured
        val scopeParts = credential.split("/")
        if (scopeParts.size != 5 || scopeParts[4] != "aws4_request") refuse(403, "IncompleteSignature")
        val (key, date, region, scopeService) = scopeParts
        if (key != accessKey) refuse(403, "InvalidAccessKeyId")
        if (scopeService != service) refuse(403, "SignatureDoesNotMatch: scope names $scopeService, not $service")
        val amzDate = request.headers.getFirst("X-Amz-Date") ?: refuse(403, "Missing X-Amz-Date")
        // The only time check is that X-Amz-Date falls on the credential's date. AWS also refuses
        // a request stamped more than 15 minutes from its own clock, which this stub never does.
        if (!amzDate.startsWith(date)) refuse(403, "SignatureDoesNotMatch: date outside the credential scope")
        if (sessionToken != null && request.headers.getFirst("X-Amz-Security-Token") != sessionToken) {
            refuse(403, "InvalidToken")
        }
        val names = signedHeaders.split(";")
        if ("host" !in names || names.none { it == "x-amz-date" }) refuse(403, "SignatureDoesNotMatch: host and x-amz-date must be signed")

        val payloadHash = sha256Hex(request.body)
        // The header is optional here and must equal the body's hash. S3 requires
        // x-amz-content-sha256 on SigV4 requests and also accepts the value UNSIGNED-PAYLOAD,
        // which this stub answers with 400 XAmzContentSHA256Mismatch.
        request.headers.getFirst("X-Amz-Content-Sha256")?.let {
            if (it != payloadHash) refuse(400, "XAmzContentSHA256Mismatch")
        }
        val canonicalUri = request.path.split("/").joinToString("/") { segment ->
            val once = encode(decode(segment))
            if (service == "s3") once else encode(once)
        }.ifEmpty { "/" }
        val canonicalQuery = request.params.map { (k, v) -> encode(k) to encode(v) }
            .sortedWith(compareBy({ it.first }, { it.second }))
            .joinToString("&") { (k, v) -> "$k=$v" }
        val canonicalHeaders = names.joinToString("") { name ->
            val values = request.headers[name] ?: refuse(403, "SignatureDoesNotMatch: signed header $name is missing")
            "$name:${values.joinToString(",") { it.trim().replace(Regex(" +"), " ") }}\n"
        }
        val canonicalRequest = listOf(request.method, canonicalUri, canonicalQuery, canonicalHeaders, signedHeaders, payloadHash)
            .joinToString("\n")
        val stringToSign = listOf("AWS4-HMAC-SHA256", amzDate, "$date/$region/$service/aws4_request", sha256Hex(canonicalRequest.toByteArray()))
            .joinToString("\n")
        var signingKey = hmac("AWS4$secretKey".toByteArray(), date)
        for (part in listOf(region, service, "aws4_request")) signingKey = hmac(signingKey, part)
        val expected = hmac(signingKey, stringToSign).joinToString("") { "%02x".format(it) }
        if (!MessageDigest.isEqual(expected.toByteArray(), signature.toByteArray())) refuse(403, "SignatureDoesNotMatch")
    }

    // ---- REST (API Gateway) ----

    private fun rest(request: Request, path: String): Response = when {
        request.method == "POST" && path == "app-status/end-of-life" -> endOfLife(request.json())
        request.method == "GET" && path == "app-status/privacy-policy" -> {
            val policy = section("appStatus")["privacyPolicy"]?.jsonObject ?: refuse(404, "No privacy policy")
            jsonResponse(200, policy)
        }
        request.method == "GET" && path == "weather/forecast" -> jsonResponse(200, forecast(place(request)))
        request.method == "GET" && path == "weather/current" -> {
            val hour = forecast(place(request))["current"]!!.jsonObject
            jsonResponse(200, buildJsonObject { put("temp", hour["temp"]!!) })
        }
        request.method == "GET" && path == "user-messages" -> jsonResponse(200, buildJsonObject {
            put("messages", buildJsonArray {
                userMessages().filter { it.str("id") !in acknowledgements }.forEach {
                    add(buildJsonObject { put("id", it.str("id")); put("path", "user-messages/${it.str("id")}") })
                }
            })
        })
        request.method == "GET" && path.startsWith("user-messages/") -> {
            val message = userMessage(path.removePrefix("user-messages/"))
            jsonResponse(200, buildJsonObject {
                put("type", message.str("type"))
                put("content", message["content"]!!.toString())
            })
        }
        request.method == "POST" && path.startsWith("user-messages/") && path.endsWith("/acknowledge") -> {
            val id = path.removePrefix("user-messages/").removeSuffix("/acknowledge")
            userMessage(id)
            val body = request.json()
            if (body.str("messageId") != id) refuse(400, "messageId does not match the path")
            acknowledgements[id] = body.str("cause")
            jsonResponse(200, buildJsonObject { put("acknowledged", id) })
        }
        else -> refuse(404, "No route ${request.method} /v1/$path")
    }

    private fun endOfLife(params: JsonObject): Response {
        val application = params["application"]!!.jsonObject
        val version = application.strOrNull("versionName") ?: application.strOrNull("version") ?: refuse(400, "No application version")
        // The first rule whose bound lies above the app's version decides; past every rule the app is supported.
        val status = section("appStatus")["endOfLife"]?.jsonArray
            ?.map { it.jsonObject }
            ?.firstOrNull { compareVersions(version, it.str("below")) < 0 }
            ?.str("status") ?: "SUPPORTED"
        return jsonResponse(200, buildJsonObject { put("status", status) })
    }

    private fun place(request: Request): JsonObject {
        val lat = request.param("lat")?.toDoubleOrNull() ?: refuse(400, "lat is required")
        val lon = request.param("lon")?.toDoubleOrNull() ?: refuse(400, "lon is required")
        val weather = section("weather")
        val radius = weather["radiusKm"]?.jsonPrimitive?.double ?: 50.0
        return weather["places"]!!.jsonArray.map { it.jsonObject }
            .map { it to distanceKm(lat, lon, it.num("lat"), it.num("lon")) }
            .filter { it.second <= radius }
            .minByOrNull { it.second }?.first ?: refuse(404, "No weather for $lat,$lon")
    }

    /** Current hour, the next 48 hours and the days of the place, stamped from the server's clock. */
    private fun forecast(place: JsonObject): JsonObject {
        val offset = ZoneOffset.ofHours(place["utcOffsetHours"]?.jsonPrimitive?.int ?: 0)
        val hourStart = Instant.now().truncatedTo(ChronoUnit.HOURS)
        val pattern = place["hourly"]!!.jsonObject
        fun hour(at: Instant, withPop: Boolean) = buildJsonObject {
            val localHour = at.atOffset(offset).hour
            put("dt", at.epochSecond)
            for (key in listOf("temp", "feels_like_temp", "pop", "uvi", "wind_speed", "icon")) {
                if (key == "pop" && !withPop) continue
                put(key, pattern[key]!!.jsonArray[localHour])
            }
        }
        val today = LocalDate.now(offset)
        return buildJsonObject {
            put("provider", section("weather")["provider"] ?: JsonNull)
            put("current", hour(hourStart, withPop = false))
            put("hourly", buildJsonArray { for (i in 0 until 48) add(hour(hourStart.plus(i.toLong(), ChronoUnit.HOURS), withPop = true)) })
            put("daily", buildJsonArray {
                place["daily"]!!.jsonArray.map { it.jsonObject }.forEachIndexed { i, day ->
                    val date = today.plusDays(i.toLong())
                    fun at(time: String) = date.atTime(LocalTime.parse(time)).toEpochSecond(offset)
                    add(buildJsonObject {
                        put("dt", date.atStartOfDay().toEpochSecond(offset))
                        put("temp", buildJsonObject { put("min", day["min"]!!); put("max", day["max"]!!) })
                        put("feels_like_temp", buildJsonObject { put("min", day["feels_like_min"]!!); put("max", day["feels_like_max"]!!) })
                        put("pop", day["pop"]!!)
                        put("uvi", day["uvi"]!!)
                        put("wind_speed", day["wind_speed"]!!)
                        put("icon", day["icon"]!!)
                        put("sunrise", at(day.str("sunrise")))
                        put("sunset", at(day.str("sunset")))
                    })
                }
            })
        }
    }

    // ---- Lambda ----

    private fun lambda(request: Request, function: String): Response {
        val body = request.json()
        lambdaCalls += Triple(function, request.param("Qualifier"), body)
        return when (function) {
            "Whoami" -> {
                val device = device(body.str("serialNumber"))
                jsonResponse(200, buildJsonObject { put("type", device.str("type")) })
            }
            "AppStatus" -> jsonResponse(200, appStatus(body))
            "ProductInfo" -> {
                val item = body.str("item_id")
                val product = data["products"]?.jsonArray?.map { it.jsonObject }?.firstOrNull { it.str("item_id") == item }
                    ?: refuse(404, "No product $item")
                jsonResponse(200, JsonObject(product - "item_id" + ("core_unit" to JsonPrimitive(item))))
            }
            "RemoteDebug" -> {
                val serial = body.str("serial_no")
                // A device that reports its forced crash is not asked again.
                if (body["force_crashed"]?.jsonPrimitive?.boolean == true) reportedCrashes += serial
                val forceCrash = device(serial)["forceCrash"]?.jsonPrimitive?.boolean == true && serial !in reportedCrashes
                jsonResponse(200, buildJsonObject { put("force_crash", forceCrash) })
            }
            "TokenStorage" -> {
                val token = body.str("fcmToken")
                if (token.isNotBlank()) fcmTokens += token
                jsonResponse(200, buildJsonObject { put("fcmTokenSet", token.isNotBlank()) })
            }
            "Ifttt" -> when (body.strOrNull("action")) {
                "setup" -> {
                    val key = UUID.randomUUID().toString()
                    iftttKeys += key
                    jsonResponse(200, buildJsonObject { put("url", "$baseUrl/ifttt/connect/$key") })
                }
                "triggerPressed" -> {
                    iftttPresses += body
                    val known = body.strOrNull("type") in listOf("single", "double", "triple")
                    jsonResponse(200, buildJsonObject { put("iftttAppletTriggered", known && iftttKeys.isNotEmpty()) })
                }
                else -> refuse(400, "Unknown Ifttt action")
            }
            "Feedback" -> {
                if (body.strOrNull("action") != "insert") refuse(400, "Unknown Feedback action")
                feedback += body["feedback"]!!.jsonObject
                jsonResponse(200, buildJsonObject { put("stored", feedback.size) })
            }
            else -> refuse(404, "Function not found: $function")
        }
    }

    private fun appStatus(params: JsonObject): JsonObject {
        val status = section("appStatus")
        val latestApp = status["application"]?.jsonObject
        val version = params["application"]!!.jsonObject.strOrNull("versionName")
        val device = params["device"]!!.jsonObject
        val firmware = status["firmware"]?.jsonArray?.map { it.jsonObject }?.firstOrNull { it.str("itemId") == device.strOrNull("itemId") }
        val current = device.strOrNull("fwRevision")
        val update = firmware != null &&
            (device["alwaysSendLatest"]?.jsonPrimitive?.booleanOrNull == true || current == null || compareVersions(current, firmware.str("revision")) < 0)
        return buildJsonObject {
            put("application", buildJsonObject {
                val behind = version != null && latestApp != null && compareVersions(version, latestApp.str("latest")) < 0
                put("status", if (behind) "UPDATE_AVAILABLE" else "UP_TO_DATE")
                if (behind) put("url", latestApp!!.str("url"))
            })
            put("device", buildJsonObject {
                put("status", if (firmware == null) "UNKNOWN" else if (update) "UPDATE_AVAILABLE" else "UP_TO_DATE")
                if (update) {
                    put("fwUpdate", buildJsonObject {
                        for (key in listOf("s3Bucket", "s3Key", "region", "revision", "itemId")) firmware!![key]?.let { put(key, it) }
                    })
                }
            })
        }
    }

    // ---- S3 (path style: /bucket/key) ----

    private fun s3(request: Request): Response {
        val objectKey = decode(request.path.removePrefix("/"))
        // A path naming only a bucket, such as GET /bucket, gets 400 InvalidURI here, where S3
        // would list the bucket or act on the bucket itself.
        if (!objectKey.contains("/")) refuse(400, "InvalidURI", xml = true)
        val uploadId = request.param("uploadId")
        return when {
            request.method == "POST" && request.params.any { it.first == "uploads" } -> {
                val id = UUID.randomUUID().toString()
                uploads[id] = objectKey to sortedMapOf()
                xmlResponse("<InitiateMultipartUploadResult><Key>$objectKey</Key><UploadId>$id</UploadId></InitiateMultipartUploadResult>")
            }
            request.method == "PUT" && uploadId != null -> {
                val upload = uploads[uploadId]?.takeIf { it.first == objectKey } ?: refuse(404, "NoSuchUpload", xml = true)
                // Any integer is taken as a part number here; S3 accepts only 1 to 10,000.
                val number = request.param("partNumber")?.toIntOrNull() ?: refuse(400, "InvalidArgument", xml = true)
                upload.second[number] = request.body
                Response(200, ByteArray(0), "application/xml", mapOf("ETag" to "\"${md5Hex(request.body)}\""))
            }
            request.method == "POST" && uploadId != null -> {
                val upload = uploads.remove(uploadId)?.takeIf { it.first == objectKey } ?: refuse(404, "NoSuchUpload", xml = true)
                val listed = Regex("<Part><PartNumber>(\\d+)</PartNumber><ETag>([^<]*)</ETag></Part>")
                    .findAll(request.body.decodeToString()).map { it.groupValues[1].toInt() to it.groupValues[2] }.toList()
                // There is no size check here: S3 refuses a completion whose parts, other than the
                // last, are under 5 MiB (EntityTooSmall), while this stub joins parts of any size.
                if (listed.isEmpty() || listed.map { it.first } != listed.map { it.first }.sorted()) refuse(400, "InvalidPartOrder", xml = true)
                val bytes = listed.map { (number, eTag) ->
                    val part = upload.second[number] ?: refuse(400, "InvalidPart", xml = true)
                    if (eTag.trim('"') != md5Hex(part)) refuse(400, "InvalidPart", xml = true)
                    part
                }.fold(ByteArray(0)) { all, part -> all + part }
                objects[objectKey] = bytes
                // This ETag is the MD5 of the whole assembled object plus the part count. S3 takes
                // the MD5 of the parts' binary MD5 digests joined together, so the two differ for
                // the same upload.
                xmlResponse("<CompleteMultipartUploadResult><Key>$objectKey</Key><ETag>\"${md5Hex(bytes)}-${listed.size}\"</ETag></CompleteMultipartUploadResult>")
            }
            request.method == "PUT" -> {
                // Buckets need no creating: a PUT stores under any bucket name, where S3 answers
                // NoSuchBucket for a bucket that does not exist.
                objects[objectKey] = request.body
                Response(200, ByteArray(0), "application/xml", mapOf("ETag" to "\"${md5Hex(request.body)}\""))
            }
            request.method == "GET" -> {
                val bytes = objects[objectKey] ?: refuse(404, "NoSuchKey", xml = true)
                // The whole object is always sent with 200. A Range header is ignored here, while
                // S3 answers it with 206 and only the requested bytes.
                Response(200, bytes, "application/octet-stream", mapOf("ETag" to "\"${md5Hex(bytes)}\""))
            }
            else -> refuse(405, "MethodNotAllowed", xml = true)
        }
    }

    // ---- Customer support (not signed) ----

    private fun ticket(request: Request): Response {
        if (request.method != "POST") refuse(405, "Method not allowed")
        val ticket = request.json()
        val missing = listOf("name", "email", "subject", "ticket").filter { ticket.strOrNull(it).isNullOrBlank() }
        if (missing.isNotEmpty()) refuse(400, "Missing $missing")
        tickets += ticket
        val created = Instant.now()
        val number = tickets.size
        return jsonResponse(201, buildJsonObject {
            put("code", "201")
            put("content", buildJsonObject {
                put("creationDate", created.toString())
                put("idIncidence", number.toString())
                put("incidenceCode", "INC-${created.atOffset(ZoneOffset.UTC).year}-${number.toString().padStart(5, '0')}")
            })
        })
    }

    // ---- Walk me home (not signed) ----

    private fun wmhPath(path: String) = path == "users" || path.startsWith("invitation") || path.startsWith("follow-me-home") ||
        path.startsWith("push-registration/")

    private fun walkMeHome(request: Request, path: String): Response {
        val body = if (request.body.isEmpty()) JsonObject(emptyMap()) else request.json()
        fun user(id: String?) = wmhUsers[id] ?: refuse(404, "No user $id")
        fun ok() = jsonResponse(200, buildJsonObject { put("ok", true) })
        return when {
            request.method == "POST" && path == "users" -> {
                if (body.strOrNull("firstName").isNullOrBlank() || body.strOrNull("phoneNumber").isNullOrBlank()) {
                    refuse(400, "firstName and phoneNumber are required")
                }
                val id = (1001 + wmhUsers.size).toString()
                wmhUsers[id] = body
                jsonResponse(200, buildJsonObject { put("userId", id) })
            }
            request.method == "POST" && path.startsWith("push-registration/") -> {
                user(body.strOrNull("userId"))
                wmhUsers[body.str("userId")] = JsonObject(user(body.str("userId")) + ("token" to JsonPrimitive(body.str("token"))))
                ok()
            }
            request.method == "POST" && path == "invitation" -> {
                user(body.strOrNull("userId"))
                val token = UUID.randomUUID().toString()
                wmhInvitations[token] = body.str("userId")
                jsonResponse(200, buildJsonObject { put("invitationToken", token) })
            }
            request.method == "DELETE" && path == "invitation" -> {
                wmhInvitations.remove(request.param("invitationToken")) ?: refuse(404, "No such invitation")
                ok()
            }
            // The safety contact takes up an invitation from their own app: they follow the walker from now on, and the
            // walker's phone hears it as a push message to the token it registered.
            request.method == "POST" && path == "invitation/accept" -> {
                val walkerId = wmhInvitations.remove(body.str("invitationToken")) ?: refuse(404, "No such invitation")
                val contact = body.filterKeys { it != "invitationToken" }.mapValues { it.value.jsonPrimitive.content }
                val contactId = (1001 + wmhUsers.size).toString()
                wmhUsers[contactId] = JsonObject(body - "invitationToken")
                val state = wmhStates[walkerId] ?: buildJsonObject { put("userId", walkerId) }
                wmhStates[walkerId] = JsonObject(state + ("followerIds" to buildJsonArray { add(contactId) }))
                val token = user(walkerId).strOrNull("token")
                if (token != null) StandInMessaging.getInstance().send(token, contact + mapOf("service" to "wmh", "userId" to contactId))
                jsonResponse(200, buildJsonObject { put("userId", contactId) })
            }
            request.method == "POST" && path == "follow-me-home" -> {
                user(body.strOrNull("userId"))
                wmhStates[body.str("userId")] = body
                ok()
            }
            request.method == "POST" && path == "follow-me-home/location" -> {
                val id = body.str("userId")
                user(id)
                wmhStates[id] = JsonObject((wmhStates[id] ?: buildJsonObject { put("userId", id) }) + ("location" to body["location"]!!))
                ok()
            }
            request.method == "POST" && path == "follow-me-home/status" -> {
                val id = body.str("userId")
                user(id)
                val state = wmhStates[id]
                jsonResponse(200, buildJsonObject {
                    put("userId", id.toInt())
                    state?.get("state")?.let { put("state", it) }
                    state?.get("followerIds")?.let { put("followerIds", it) }
                    state?.get("location")?.let { put("location", it) }
                })
            }
            request.method == "POST" && path == "follow-me-home/remove-follower" -> {
                val id = body.str("userId")
                val state = wmhStates[id] ?: refuse(404, "No walk for $id")
                val followers = state["followerIds"]?.jsonArray?.filter { it.jsonPrimitive.content != body.str("followerId") }
                    ?: refuse(404, "No followers")
                wmhStates[id] = JsonObject(state + ("followerIds" to JsonArray(followers)))
                ok()
            }
            else -> refuse(404, "No route ${request.method} /v1/$path")
        }
    }

    // ---- helpers ----

    private fun section(name: String): JsonObject = data[name]?.jsonObject ?: refuse(404, "The data file has no $name")

    private fun device(serial: String): JsonObject =
        data["devices"]?.jsonArray?.map { it.jsonObject }?.firstOrNull { it.str("serialNumber") == serial } ?: refuse(404, "Unknown device $serial")

    private fun userMessages(): List<JsonObject> = data["userMessages"]?.jsonArray?.map { it.jsonObject }.orEmpty()

    private fun userMessage(id: String): JsonObject = userMessages().firstOrNull { it.str("id") == id } ?: refuse(404, "No message $id")

    /**
     * S3 error documents carry Message and RequestId besides Code; this stub's XML errors hold
     * only a Code element.
     */
    private fun refuse(status: Int, message: String, xml: Boolean = false): Nothing = throw Refused(
        if (xml) Response(status, "<Error><Code>$message</Code></Error>".toByteArray(), "application/xml")
        else jsonResponse(status, message(message)),
    )

    private fun message(text: String) = buildJsonObject { put("message", text) }

    private fun jsonResponse(status: Int, body: JsonElement) = Response(status, body.toString().toByteArray(), "application/json")

    private fun xmlResponse(body: String) = Response(200, body.toByteArray(), "application/xml")

    private companion object {
        fun JsonObject.strOrNull(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
        fun JsonObject.str(key: String): String = strOrNull(key) ?: throw IllegalArgumentException("$key is missing")
        fun JsonObject.num(key: String): Double = this[key]!!.jsonPrimitive.double

        fun decode(text: String): String = URLDecoder.decode(text.replace("+", "%2B"), Charsets.UTF_8)

        fun encode(text: String): String = text.toByteArray().joinToString("") { byte ->
            val c = byte.toInt().toChar()
            if (c.isLetterOrDigit() && c.code < 128 || c in "-_.~") c.toString() else "%%%02X".format(byte.toInt() and 0xFF)
        }

        fun sha256Hex(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

        fun md5Hex(bytes: ByteArray): String = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

        fun hmac(key: ByteArray, text: String): ByteArray =
            Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray())

        /** Numeric dotted versions: "12.9" < "12.10". */
        fun compareVersions(a: String, b: String): Int {
            val x = a.split(".").map { it.toIntOrNull() ?: 0 }
            val y = b.split(".").map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val diff = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return 0
        }

        fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val rad = Math.PI / 180
            val h = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lon2 - lon1) * rad / 2).pow(2)
            return 2 * 6371 * asin(sqrt(h))
        }
    }
}

/**
 * Starts the stand-in cloud: StandInCloudKt DATA_FILE PORT ACCESS_KEY SECRET_KEY [SESSION_TOKEN].
 */
fun main(args: Array<String>) {
    require(args.size >= 4) { "usage: DATA_FILE PORT ACCESS_KEY SECRET_KEY [SESSION_TOKEN]" }
    val cloud = StandInCloud(File(args[0]), args[2], args[3], args.getOrNull(4), args[1].toInt()).start()
    println("Stand-in cloud at ${cloud.baseUrl} (run the app with -D${CloudEndpoint.PROPERTY}=${cloud.baseUrl})")
}
