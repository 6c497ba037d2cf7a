/*
 * Ktor client plugin that signs each request just before it is sent, taking credentials and a
 * timestamp from its config and the endpoint, client context and hash flag from per-request
 * attributes. Callers must set the endpoint with setEndpoint on every request, while the other two
 * setters are optional.
 */
package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.data.ClientContext
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder

// Signs every outgoing request with the configured credentials and the endpoint set on the request.
val AwsSigningPlugin: ClientPlugin<AwsSigningPluginConfig> = createClientPlugin("AwsSigningPlugin", ::AwsSigningPluginConfig) {
    onRequest { request, _ ->
        val credentials = this@createClientPlugin.pluginConfig.credentials.invoke()
        val endpoint = request.attributes.getOrNull(AwsAttributes.endpoint)
        // When the flag was never set, it defaults to false.
        val includeContentSha256 = request.attributes.getOrNull(AwsAttributes.includeContentSha256) ?: false
        val clientContext = request.attributes.getOrNull(AwsAttributes.clientContext)
        val iso8601Date = this@createClientPlugin.pluginConfig.iso8601Date()

        // Either check throws IllegalArgumentException, which stops the request before signing.
        requireNotNull(credentials) { "Auth credentials are required but were not provided." }
        requireNotNull(endpoint) { "Endpoint is required but was not provided." }

        request.signed(
            credentials,
            endpoint,
            iso8601Date,
            clientContext,
            includeContentSha256,
        )
    }
}

fun HttpRequestBuilder.includeContentSha256(include: Boolean) {
    attributes.put(AwsAttributes.includeContentSha256, include)
}

fun HttpRequestBuilder.setClientContext(clientContext: ClientContext) {
    attributes.put(AwsAttributes.clientContext, clientContext)
}

fun HttpRequestBuilder.setEndpoint(endpointInfo: EndpointInfo) {
    attributes.put(AwsAttributes.endpoint, endpointInfo)
}
