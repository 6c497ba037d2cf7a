/*
 * Assembles the versioned API base URL and holds relative request paths, which lack a leading
 * slash because baseUrl ends with one.
 */
package com.ixlanor.commoncloud.wmh.api

import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.commoncloud.CloudEndpoint

internal class EndPoint(unstable: Boolean) {
    private val hostName: String = if (unstable) "unstable.watchapp.example" else "follow-me-home.watchapp.example"
    /**
     * A non-null CloudEndpoint.baseUrl replaces the scheme and host chosen by unstable; the
     * version segment is appended either way.
     */
    val baseUrl: String = "${CloudEndpoint.baseUrl ?: "https://$hostName"}/${AwsApi.ApiTarget.Production.version}/"

    val createUser: String = "users"
    val userState: String = "follow-me-home/status"
    val updateLocation: String = "follow-me-home/location"
    val registerToken: String = "push-registration/secondo/android"
    val followMeHome: String = "follow-me-home"
    val invitation: String = "invitation"
    val removeObserver: String = "follow-me-home/remove-follower"
}
