package com.ixlanor.commoncloud

import java.net.URI

/**
 * A base URL that takes the place of every cloud host, read from the system property
 * "cloud.endpoint" (for example http://localhost:8990, the stand-in cloud of stubs/cloud). Unset,
 * the real hosts are used.
 */
public object CloudEndpoint {
    public const val PROPERTY: String = "cloud.endpoint"

    /**
     * The base URL without a trailing slash, or null.
     */
    public val baseUrl: String?
        get() = System.getProperty(PROPERTY)?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /**
     * host[:port] of baseUrl: the Host header that requests to it carry.
     */
    internal val authority: String?
        get() = baseUrl?.let { URI(it).authority }
}
