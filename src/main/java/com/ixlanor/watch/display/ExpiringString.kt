/*
 * Watch string that also carries a fallback text and an expiry instant.
 */
package com.ixlanor.watch.display

import kotlinx.datetime.Instant

data class ExpiringString(override val string: String, val fallbackString: String, val expiry: Instant) : WatchString()
