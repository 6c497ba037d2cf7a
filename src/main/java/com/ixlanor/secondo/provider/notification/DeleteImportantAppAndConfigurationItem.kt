/*
 * Deletes the important app keyed by its package name via notificationDao, then resolves the
 * promise with null on the main dispatcher, so callers continue only after the deletion.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.Promise
import com.ixlanor.watch.provider.ImportantApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NotificationProvider.deleteImportantAppAndConfigurationItem(importantApp: ImportantApp, promise: Promise<Void?>) {
    notificationDao.deleteImportantApp(importantApp.packageName)
    withContext(Dispatchers.Main) { promise.resolve(null) }
}
