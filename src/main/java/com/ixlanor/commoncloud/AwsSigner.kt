package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.data.ClientContext
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.decodeURLPart
import io.ktor.http.encodedPath
import kotlinx.serialization.json.Json
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString

private const val algorithm = "AWS4-HMAC-SHA256"
private const val headerDate = "X-Amz-Date"
private const val headerSecurityToken = "X-Amz-Security-Token"
private const val headerContentSha256 = "X-Amz-Content-Sha256"
private const val headerClientContext = "X-Amz-Client-Context"
private const val headerAuthorization = "Authorization"

/**
 * Signs the request with AWS Signature Version 4: adds the date, session token, optional client
 * context and payload hash headers, then the Authorization header. Host and every x-amz-* header
 * are signed. iso8601Date has the form 20240313T230000Z.
 */
internal fun HttpRequestBuilder.signed(
    credentials: AuthCredentials,
    endpoint: EndpointInfo,
    iso8601Date: String,
    clientContext: ClientContext?,
    includeContentSha256: Boolean,
) {
    val payloadHash = hash(body)
    headers[headerDate] = iso8601Date
    headers[headerSecurityToken] = credentials.sessionToken
    clientContext?.let {
        // Lambda reads the client context as Base64 of its JSON.
        headers[headerClientContext] = Json.encodeToString(ClientContext.serializer(), it).encodeUtf8().base64()
    }
    if (includeContentSha256) {
        headers[headerContentSha256] = payloadHash
    }

    val canonicalHeaders = sortedMapOf("host" to endpoint.host)
    headers.entries()
        .filter { (name, _) -> name.lowercase().startsWith("x-amz-") }
        .forEach { (name, values) -> canonicalHeaders[name.lowercase()] = values.joinToString(",") { it.trim().replace(Regex(" +"), " ") } }
    val signedHeaders = canonicalHeaders.keys.joinToString(";")

    val canonicalRequest = listOf(
        method.value,
        canonicalUri(url.encodedPath, endpoint.service),
        url.parameters.entries()
            .flatMap { (key, values) -> values.map { key to it } }
            .sortedWith(compareBy({ formatStringParameter(it.first) }, { formatStringParameter(it.second) }))
            .joinToString("&", transform = ::formatPairParameter),
        canonicalHeaders.entries.joinToString("") { (name, value) -> "$name:$value\n" },
        signedHeaders,
        payloadHash,
    ).joinToString("\n")

    val date = iso8601Date.take(8)
    val scope = "$date/${endpoint.region}/${endpoint.service}/aws4_request"
    val stringToSign = listOf(algorithm, iso8601Date, scope, hash(canonicalRequest)).joinToString("\n")

    val signingKey = listOf(endpoint.region, endpoint.service, "aws4_request")
        .fold(hmacSha256("AWS4${credentials.secretAccessKey}", date)) { key, part -> hmacSha256(key, part) }
    val signature = hmacSha256(signingKey, stringToSign).toByteString().hex()

    headers[headerAuthorization] =
        "$algorithm Credential=${credentials.accessKeyId}/$scope, SignedHeaders=$signedHeaders, Signature=$signature"
}

/**
 * Each path segment URI-encoded once for S3 and twice for every other service, as SigV4 asks.
 */
private fun canonicalUri(encodedPath: String, service: String): String {
    if (encodedPath.isEmpty()) return "/"
    return encodedPath.split("/").joinToString("/") { segment ->
        val once = formatStringParameter(segment.decodeURLPart())
        if (service == "s3") once else formatStringParameter(once)
    }
}

/**
 * URI-encodes a string the SigV4 way: unreserved characters stay, every other UTF-8 byte becomes
 * %XX in upper case (a space is %20).
 */
public fun formatStringParameter(value: String): String = buildString {
    value.encodeToByteArray().forEach { byte ->
        val char = byte.toInt().toChar()
        if (char in 'A'..'Z' || char in 'a'..'z' || char in '0'..'9' || char in "-_.~") {
            append(char)
        } else {
            append('%').append("%02X".format(byte.toInt() and 0xFF))
        }
    }
}

/**
 * One query parameter in canonical form: key=value, both encoded by formatStringParameter.
 */
public fun formatPairParameter(pair: Pair<*, *>): String =
    "${formatStringParameter(pair.first.toString())}=${formatStringParameter(pair.second?.toString() ?: "")}"
