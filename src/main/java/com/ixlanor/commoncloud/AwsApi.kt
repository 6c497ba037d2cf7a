package com.ixlanor.commoncloud

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.util.pipeline.PipelineContext

// Builds a curl command for the request; credential headers are left out unless includeAuthHeaders is set.
internal fun logCurlCommand(context: PipelineContext<Any, HttpRequestBuilder>, includeAuthHeaders: Boolean): String {
    val method = context.context.method.value
    val url = context.context.url.buildString()
    val headers = context.context.headers.entries()
    val builder = StringBuilder("curl -X $method \"$url\" ")

    headers.forEach { entry ->
        val headerKey = entry.key
        entry.value.forEach { headerValue ->
            val shouldAddHeader = headerKey !in arrayOf("Authorization", "X-Amz-Security-Token") || includeAuthHeaders
            if (shouldAddHeader) {
                builder.append("-H \"$headerKey: $headerValue\" ")
            }
        }
    }

    if (context.context.method == HttpMethod.Post || context.context.method == HttpMethod.Put) {
        // Only POST and PUT get a --data part, built from the body's string form.
        builder.append("--data \"${context.context.body}\" ")
    }

    // trim drops the trailing space left after the last appended part.
    return builder.toString().trim()
}
