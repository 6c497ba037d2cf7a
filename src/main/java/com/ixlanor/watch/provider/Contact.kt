/*
 * Mutable contact record keyed by a fixed uri; its details may be null and its filter flags start
 * false.
 */
package com.ixlanor.watch.provider

data class Contact(
    val uri: String,
    var name: String? = null,
    var phoneNumber: String? = null,
    var email: String? = null,
    var filterCalls: Boolean = false,
    var filterMessages: Boolean = false,
    var filterEmail: Boolean = false
)
