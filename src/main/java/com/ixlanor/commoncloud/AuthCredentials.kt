/*
 * Groups an access key id, secret access key and session token.
 */
package com.ixlanor.commoncloud

data class AuthCredentials(val accessKeyId: String,
                           val secretAccessKey: String,
                           val sessionToken: String)
