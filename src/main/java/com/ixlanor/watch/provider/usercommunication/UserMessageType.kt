/*
 * Maps stored id strings to message types. Any unmatched id, such as "surveyV2", falls back to
 * UNKNOWN instead of throwing.
 */
package com.ixlanor.watch.provider.usercommunication

enum class UserMessageType(val id: String) {
    UNKNOWN("unknown"),
    SURVEY("surveyV1");
    companion object {
        fun fromId(value: String): UserMessageType = entries.firstOrNull { it.id == value } ?: UNKNOWN
    }
}
