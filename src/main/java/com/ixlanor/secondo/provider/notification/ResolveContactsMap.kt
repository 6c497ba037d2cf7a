/*
 * Resolves a promise of a nullable contacts map with a non-null map supplied by the caller.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.Promise
import com.ixlanor.watch.provider.Contact

internal fun Promise<MutableMap<String, Contact?>?>.resolveContactsMap(contactsMap: MutableMap<String, Contact?>) = resolve(contactsMap)
