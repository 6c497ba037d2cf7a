/*
 * Abstraction returning cobranding image bytes for a given cobranding ID.
 */
package com.ixlanor.watch.provider

interface CobrandingProvider {
    fun getCobrandingImage(cobrandingId: String): ByteArray
}
