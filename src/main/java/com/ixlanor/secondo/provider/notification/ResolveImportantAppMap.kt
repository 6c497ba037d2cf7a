/*
 * Completes the given important-app map promise successfully with the supplied map of important
 * apps.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.Promise
import com.ixlanor.watch.provider.ImportantApp

private fun resolveImportantAppMap(promise: Promise<Map<String, ImportantApp>>, importantAppsMap: Map<String, ImportantApp>) {
    promise.resolve(importantAppsMap)
}
