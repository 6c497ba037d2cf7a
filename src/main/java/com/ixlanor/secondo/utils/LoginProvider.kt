/*
 * Maps a provider string to an enum constant; null or any unmatched string yields NONE.
 */
package com.ixlanor.secondo.utils

enum class LoginProvider(val value: String) {
    EMAIL("email"), SOCIAL("social"), NONE("");
    companion object {
        fun fromString(provider: String?): LoginProvider {
            return when (provider) {
                EMAIL.value -> EMAIL
                SOCIAL.value -> SOCIAL
                else -> NONE
            }
        }
    }
}
