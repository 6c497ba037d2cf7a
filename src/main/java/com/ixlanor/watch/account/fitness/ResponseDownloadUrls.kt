/*
 * Kotlinx-serializable model holding a list of entries, each pairing a date string with a url
 * string.
 */
package com.ixlanor.watch.account.fitness

import kotlinx.serialization.Serializable

@Serializable
data class ResponseDownloadUrls(val data: List<Data>) {
    @Serializable
    data class Data(val date: String, val url: String)
}
