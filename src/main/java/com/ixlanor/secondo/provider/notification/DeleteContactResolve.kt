/*
 * Completes the promise with null, since a Void promise carries no value.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.Promise

internal fun deleteContactResolve(promise: Promise<Void?>) = promise.resolve(null)
