// STAND-IN: not the real Strava. A small local HTTP server in place of the Strava endpoints the app's Strava
// client calls: the OAuth authorize page (answered at once as if the user allowed the asked scopes), the token
// exchange and refresh, the deauthorization, and the upload of activity files. It checks the client id and secret
// it was given and the bearer tokens it issued, and keeps each upload in memory. Point the client at it with the
// system property strava.endpoint=<baseUrl>.
package com.ixlanor.stubs.strava

import com.ixlanor.watch.account.strava.StravaEndpoint
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.w3c.dom.Document

/**
 * The stand-in Strava, accepting the app with [clientId] and [clientSecret]; port 0 takes a free port.
 */
class StandInStrava(private val clientId: String, private val clientSecret: String, port: Int = 0) {

    /** An uploaded activity file: its form fields and the file, parsed as XML. */
    class Upload(val id: Long, val dataType: String, val externalId: String?, val file: String, val document: Document)

    private class Grant(val scope: String, val redirectUri: String)

    private class Token(val access: String, val refresh: String, val expiresAt: Long, var revoked: Boolean = false)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("localhost"), port), 0)
    private val grants = mutableMapOf<String, Grant>()
    private val tokens = mutableListOf<Token>()

    /** Every upload taken, oldest first. */
    val uploads: MutableList<Upload> = mutableListOf()

    /** How long an access token lasts, in seconds. */
    var tokenLifetimeSeconds: Long = 6 * 3600

    val baseUrl: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, json("message" to (e.message ?: "error")))
            }
        }
    }

    fun start(): StandInStrava = apply { server.start() }

    fun stop() {
        server.stop(0)
    }

    /**
     * The user on Strava's authorize page at [authorizeUrl] allows what it asks: the redirect URL the browser is sent
     * to, with a fresh code and the granted scope.
     */
    fun authorize(authorizeUrl: String): String {
        val params = query(URI(authorizeUrl).rawQuery)
        require(params["client_id"] == clientId) { "Unknown client ${params["client_id"]}" }
        // Any redirect_uri is accepted here, whereas Strava checks it against the callback domain
        // registered for the app and refuses one outside it.
        val redirect = requireNotNull(params["redirect_uri"]) { "No redirect_uri" }
        val scope = params["scope"].orEmpty()
        val code = UUID.randomUUID().toString()
        synchronized(grants) { grants[code] = Grant(scope, redirect) }
        // The state parameter is always sent back empty, whatever state the authorize URL carried,
        // whereas OAuth 2.0 has the server return the client's state unchanged, so a client that
        // sends and checks a state sees a mismatch.
        return "$redirect?state=&code=$code&scope=${URLEncoder.encode(scope, "UTF-8")}"
    }

    /** Whether [accessToken] was issued and still works. */
    fun isValid(accessToken: String): Boolean = synchronized(tokens) {
        tokens.any { it.access == accessToken && !it.revoked && it.expiresAt * 1000 > System.currentTimeMillis() }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            exchange.requestMethod == "GET" && path == "/oauth/mobile/authorize" -> {
                exchange.responseHeaders.add("Location", authorize(exchange.requestURI.toString()))
                respond(exchange, 302, "")
            }
            exchange.requestMethod == "POST" && path == "/oauth/token" -> token(exchange, query(exchange.requestBody.readBytes().decodeToString()))
            exchange.requestMethod == "POST" && path == "/oauth/deauthorize" -> {
                val token = query(exchange.requestBody.readBytes().decodeToString())["access_token"]
                    ?: exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                val found = synchronized(tokens) { tokens.firstOrNull { it.access == token && !it.revoked }?.also { it.revoked = true } }
                if (found == null) respond(exchange, 401, json("message" to "Authorization Error")) else respond(exchange, 200, json("access_token" to found.access))
            }
            exchange.requestMethod == "POST" && path == "/api/v3/uploads" -> upload(exchange)
            else -> respond(exchange, 404, json("message" to "Record Not Found"))
        }
    }

    private fun token(exchange: HttpExchange, params: Map<String, String>) {
        if (params["client_id"] != clientId || params["client_secret"] != clientSecret) {
            return respond(exchange, 400, json("message" to "Bad Request", "field" to "client_id"))
        }
        val issued = when (params["grant_type"]) {
            "authorization_code" -> synchronized(grants) { grants.remove(params["code"]) } ?: return respond(exchange, 400, json("message" to "Bad Request", "field" to "code"))
            "refresh_token" -> synchronized(tokens) {
                tokens.firstOrNull { it.refresh == params["refresh_token"] && !it.revoked }?.also { it.revoked = true }
            } ?: return respond(exchange, 400, json("message" to "Bad Request", "field" to "refresh_token"))
            else -> return respond(exchange, 400, json("message" to "Bad Request", "field" to "grant_type"))
        }
        val token = Token(UUID.randomUUID().toString(), UUID.randomUUID().toString(), System.currentTimeMillis() / 1000 + tokenLifetimeSeconds)
        synchronized(tokens) { tokens += token }
        val body = buildJsonObject {
            put("token_type", "Bearer")
            put("access_token", token.access)
            put("refresh_token", token.refresh)
            put("expires_at", token.expiresAt)
            put("expires_in", tokenLifetimeSeconds)
            if (issued is Grant) put("scope", issued.scope)
        }
        respond(exchange, 200, body.toString())
    }

    private fun upload(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token == null || !isValid(token)) return respond(exchange, 401, json("message" to "Authorization Error"))
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return respond(exchange, 400, json("message" to "Bad Request", "field" to "file"))
        val parts = multipart(exchange.requestBody.readBytes(), boundary)
        val file = parts["file"] ?: return respond(exchange, 400, json("message" to "Bad Request", "field" to "file"))
        val dataType = parts["data_type"]?.decodeToString()
        if (dataType !in DATA_TYPES) return respond(exchange, 400, json("message" to "Bad Request", "field" to "data_type"))
        // Every file is parsed as XML, so fit uploads and gzipped ones get the parse-error answer
        // here, while Strava accepts those formats; Strava also processes an upload after the 201
        // and reports parse errors when the upload is polled, not in this first response.
        val document = try {
            DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder().parse(ByteArrayInputStream(file))
        } catch (e: Exception) {
            return respond(exchange, 201, json("id" to 0, "error" to "Error parsing file: ${e.message}", "status" to "There was an error processing your activity."))
        }
        val upload = synchronized(uploads) {
            Upload(uploads.size + 1L, dataType!!, parts["external_id"]?.decodeToString(), file.decodeToString(), document).also { uploads += it }
        }
        respond(
            exchange,
            201,
            json("id" to upload.id, "id_str" to "${upload.id}", "external_id" to upload.externalId, "error" to null, "status" to "Your activity is still being processed.", "activity_id" to null),
        )
    }

    /** The parts of a multipart/form-data body by field name. */
    private fun multipart(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val headerEnd = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val headers = part.substring(0, headerEnd)
            val name = Regex("name=\"?([^\";\r\n]+)\"?").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    private fun query(text: String?): Map<String, String> = text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val (key, value) = (it.split("=", limit = 2) + "").take(2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun json(vararg fields: Pair<String, Any?>): String = buildJsonObject {
        fields.forEach { (key, value) ->
            when (value) {
                null -> put(key, JsonPrimitive(null as String?))
                is Number -> put(key, value)
                else -> put(key, value.toString())
            }
        }
    }.toString()

    private fun respond(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private companion object {
        val DATA_TYPES = setOf("fit", "fit.gz", "tcx", "tcx.gz", "gpx", "gpx.gz")
    }
}

/** Runs the stand-in on its own: args clientId clientSecret [port]. */
fun main(args: Array<String>) {
    val strava = StandInStrava(args[0], args[1], args.getOrNull(2)?.toInt() ?: 0).start()
    println("Stand-in Strava at ${strava.baseUrl} (run the app with -D${StravaEndpoint.PROPERTY}=${strava.baseUrl})")
}
