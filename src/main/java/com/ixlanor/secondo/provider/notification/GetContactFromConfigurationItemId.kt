package com.ixlanor.secondo.provider.notification

import android.util.Log
import com.ixlanor.watch.provider.ConfigurationItem
import com.ixlanor.watch.provider.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NotificationProvider.getContactFromConfigurationItemId(configurationItem: ConfigurationItem?, callback: NotificationProvider.Callback<Contact?>) {
    try {
        // The contact is looked up on the calling dispatcher; only the callback runs on the main thread.
        val contact = configurationItem?.externalId?.let { notificationDao.getContact(it) }
        withContext(Dispatchers.Main) {
            callback.onSuccess(contact)
        }
    } catch (e: Throwable) {
        Log.e(NotificationProvider.TAG, e.toString(), e)
        withContext(Dispatchers.Main) { callback.onFail(e) }
    }
}
