package com.ixlanor.info

/**
 * Who uses a watch, as the cloud's who-am-I answers for its serial number.
 */
public enum class UserCategory(public val identifier: String) {
    Consumer("consumer"),
    Internal("internal"),
    ;

    public companion object {
        /** Null for a category this app does not know. */
        public fun fromIdentifier(identifier: String): UserCategory? = entries.firstOrNull { it.identifier == identifier }
    }
}
