/*
 * Mutable plugin settings whose default credentials are null, so signing fails until they are
 * replaced.
 */
package com.ixlanor.commoncloud

data class AwsSigningPluginConfig(
    var credentials: suspend () -> AuthCredentials? = { null },
    var iso8601Date: () -> String = { "" },
)
