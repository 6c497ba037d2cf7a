package com.ixlanor.secondo.app

import android.net.Uri
import android.provider.ContactsContract
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.watch.filter.ImportantContact

/**
 * The contacts lookup of [number]: a URI that the contacts provider answers with the contact whose
 * phone number matches, however the number is written.
 */
fun createLookupUri(number: String): Uri =
    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))

/**
 * The saved contact with [number]; null when none has it, or the contacts can't be read.
 */
fun ImportantContact.Companion.fromPhoneNumber(number: String): ImportantContact? = fromLookupUri(createLookupUri(number))

/**
 * The first contact that [uri] gives (a contact, lookup or phone lookup URI) by its display name;
 * null when it gives none, or the contacts can't be read (no permission).
 */
fun ImportantContact.Companion.fromLookupUri(uri: Uri): ImportantContact? = try {
    val projection = arrayOf(ContactsContract.Contacts.DISPLAY_NAME)
    KronabyApplication.context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0)?.let { ImportantContact(it) } else null
    }
} catch (e: Exception) {
    debug(throwable = e) { "No contact for $uri" }
    null
}
