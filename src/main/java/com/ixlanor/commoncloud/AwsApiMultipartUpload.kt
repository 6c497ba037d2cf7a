/*
 * Uploads a file to S3 in parts using a three-step exchange. A POST with the uploads parameter
 * opens the session, and the regex helper reads the upload id from its XML reply. Each part is
 * then fetched through the caller's callback and sent by PUT with its number. A final POST sends
 * the XML list of part numbers and etags built by the second helper. The calls run strictly one
 * after another, and the parts list is the only state carried between steps.
 */
package com.ixlanor.commoncloud

import com.ixlanor.logger.debug
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min

private const val tag = "AwsApiMultipartUpload"
private const val headerUploads = "uploads"
private const val headerUploadId = "uploadId"
private const val headerPartNumber = "partNumber"
private const val headerETag = "etag"

private const val xmlUploadIdKey = "UploadId"

public suspend fun AwsApi.multipartUploadFileToS3(
    credentials: AuthCredentials,
    point: AwsApi.S3EndPoint,
    fileSize: Long,
    dataRequest: (offset: Long, size: Int) -> ByteArray?,
    partSize: Int,
): Pair<HttpResponse, String> {
    debug(tag) { "Init -> ${point.url}" }

    val multipartStartResponse = client.post(point.url) {
        parameter(headerUploads, "")
        contentType(ContentType.Application.Zip)
        setEndpoint(point.endpoint)
        includeContentSha256(true)
    }

    val initBody = multipartStartResponse.bodyAsText()
    val uploadId = getXmlValue(initBody, xmlUploadIdKey)
    // Hash of the upload id, used only to link this upload's log lines; it is 0 when no id was
    // found.
    val ref = abs(uploadId?.hashCode() ?: 0)
    debug(tag) { "Init <- Ref:$ref Url:${point.url}\n$initBody" }
    // Checked after logging, so the reply body of a failed start still reaches the log.
    if (!multipartStartResponse.status.isSuccess() || uploadId == null) {
        throw IOException("Multipart init failed: ${multipartStartResponse.status}")
    }

    // With fileSize 25 and partSize 10 this gives 3 parts. With fileSize 0 it gives 0 parts, so
    // the loop is skipped and an empty list is finalized.
    val totalParts = ceil(fileSize / partSize.toDouble()).toInt()
    val parts = ArrayList<Part>(10)

    for (i in 1..totalParts) {
        val offset = (i - 1) * partSize.toLong()
        // The last part is cut short: part 3 above has offset 20 and size min(30, 25) - 20 = 5.
        val size = min(i * partSize.toLong(), fileSize) - offset
        val bytes = requireNotNull(dataRequest(offset, size.toInt())) { "dataRequest returned null bytearray" }
        debug(tag) { "Upload(Ref:$ref) -> [Part:$i, Size:${bytes.size}]" }

        val uploadPartResponse = client.put(point.url) {
            parameter(headerUploadId, uploadId)
            parameter(headerPartNumber, i)
            contentType(ContentType.Application.Zip)
            setBody(bytes)
            setEndpoint(point.endpoint)
            includeContentSha256(true)
        }

        val partResponseBody = uploadPartResponse.bodyAsText()
        // Each etag is required for the finalize list.
        val eTag = uploadPartResponse.headers[headerETag] ?: throw IOException("Missing etag header")
        debug(tag) { "Upload(Ref:$ref) <- [Part:$i, Status:${uploadPartResponse.status}] $partResponseBody" }

        // Parts are added in ascending number order, and the finalize body keeps that order.
        parts.add(Part(i, eTag))
    }

    debug(tag) { "Finalize(Ref:$ref) -> [Parts:${parts.size}]" }
    val finalizeResponse = client.post(point.url) {
        parameter(headerUploadId, uploadId)
        contentType(ContentType.Application.Zip)
        val xml = createFinalizeXmlBody(parts)
        if (xml == null) {
            setBody(null as String?)
        } else {
            setBody(xml)
        }
        setEndpoint(point.endpoint)
        includeContentSha256(true)
    }
    val finalizeResponseBody = finalizeResponse.bodyAsText()
    debug(tag) { "Finalize(Ref:$ref) <- $finalizeResponseBody" }

    // The finalize status is not checked here, so the caller must inspect the response.
    return finalizeResponse to point.url
}

/**
 * Returns the inner text of the first element with this name, or null if there is none. The
 * non-greedy match stops at the first closing tag, and "." does not cross line breaks.
 */
private fun getXmlValue(input: String, elementName: String): String? {
    val regex = "<$elementName>(.*?)</$elementName>"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(input)

    if (matcher.find(0)) {
        return matcher.group(1) // Note: '1' is used instead of '0', since group 0 is the whole match.
    }
    return null
}

/**
 * Each etag is inserted exactly as the header returned it.
 */
private fun createFinalizeXmlBody(parts: List<Part>): String {
    return buildString {
        append("<CompleteMultipartUpload>")
        val list = parts.joinToString(separator = "") { part ->
            "<Part>" +
                "<PartNumber>${part.partNumber}</PartNumber>" +
                "<ETag>${part.eTag}</ETag>" +
                "</Part>"
        }
        append(list)
        append("</CompleteMultipartUpload>")
    }
}
