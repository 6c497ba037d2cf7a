/*
 * Rejects a promise of a nullable contacts map with the given error.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.Promise
import com.ixlanor.watch.provider.Contact

internal fun Promise<MutableMap<String, Contact?>?>.rejectContactsMap(e: Throwable) = reject(e)
