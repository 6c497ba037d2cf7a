/*
 * Looks up the important app for a configuration item's external id and reports it, or a logged
 * error, to the callback on the main thread.
 */
package com.ixlanor.secondo.provider.notification

import android.util.Log
import com.ixlanor.watch.provider.ConfigurationItem
import com.ixlanor.watch.provider.ImportantApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadImportantApp(configurationItem: ConfigurationItem?, provider: NotificationProvider, callback: NotificationProvider.Callback<ImportantApp>) {
    try {
        // A null item or external id skips the lookup and passes null to onSuccess.
        val importantApp = configurationItem?.externalId?.let { externalId ->
            provider.notificationDao.getImportantApp(externalId)
        }

        withContext(Dispatchers.Main) {
            callback.onSuccess(importantApp)
        }
    } catch (e: Throwable) {
        Log.e(NotificationProvider.TAG, "$e", e)
        withContext(Dispatchers.Main) {
            callback.onFail(e)
        }
    }
}
