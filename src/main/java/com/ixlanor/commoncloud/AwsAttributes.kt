/*
 * Typed Ktor attribute keys for a request's endpoint info, client context and the flag for
 * including a content SHA-256.
 */
package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.data.ClientContext
import io.ktor.util.AttributeKey

object AwsAttributes {
    val endpoint: AttributeKey<EndpointInfo> = AttributeKey("endpoint")
    val clientContext: AttributeKey<ClientContext> = AttributeKey("clientContext")
    val includeContentSha256: AttributeKey<Boolean> = AttributeKey("includeContentSha256")
}
