/*
 * Fails the given important-app map promise with the supplied error.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.Promise
import com.ixlanor.watch.provider.ImportantApp

private fun rejectImportantAppMap(promise: Promise<Map<String, ImportantApp>>, e: Throwable) {
    promise.reject(e)
}
