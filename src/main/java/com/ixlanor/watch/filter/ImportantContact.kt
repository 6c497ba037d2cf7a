package com.ixlanor.watch.filter

/**
 * A person from the phone's contacts, as the watch names them: a caller or the sender of a message.
 * The platform adds its contact lookups to the companion.
 */
data class ImportantContact(val displayName: String) {
    companion object
}
