/*
 * Keeps a draft customer support ticket in a private SharedPreferences file. save writes all five
 * fields in one edit, get rebuilds a CustomerSupportData from them, and clear removes them again.
 * Every instance opens the same file, so all instances share one draft.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import android.content.Context
import androidx.core.content.edit
import com.ixlanor.secondo.KronabyApplication

class CustomerSupportStorage {

    private val prefs = KronabyApplication.context.getSharedPreferences("CustomerSupportTicket", Context.MODE_PRIVATE)

    private val subjectKey = "ticketSubject"
    private val descriptionKey = "ticketDescription"
    private val nameKey = "ticketName"
    private val lastNameKey = "ticketLastName"
    private val emailKey = "ticketEmail"

    private fun getStringOrEmpty(key: String): String {
        // A missing key yields "", and the elvis operator covers a null return, so get never hands
        // out null fields.
        return prefs.getString(key, "") ?: ""
    }

    fun save(data: CustomerSupportData) {
        prefs.edit {
            putString(subjectKey, data.subject)
            putString(descriptionKey, data.description)
            putString(nameKey, data.name)
            putString(lastNameKey, data.lastName)
            putString(emailKey, data.email)
        }
    }

    fun get(): CustomerSupportData {
        return CustomerSupportData(
            subject = getStringOrEmpty(subjectKey),
            description = getStringOrEmpty(descriptionKey),
            name = getStringOrEmpty(nameKey),
            lastName = getStringOrEmpty(lastNameKey),
            email = getStringOrEmpty(emailKey),
        )
    }

    fun clear() {
        prefs.edit {
            // In SharedPreferences, writing null removes the key, so a later get returns "" for
            // each field.
            putString(subjectKey, null)
            putString(descriptionKey, null)
            putString(nameKey, null)
            putString(lastNameKey, null)
            putString(emailKey, null)
        }
    }
}
