/*
 * Maps each watch string kind to the sync flag covering its translations.
 */
package com.ixlanor.watch.display

import com.ixlanor.watch.SyncFlags

internal fun WatchString.synchronizedPart() = when (this) {
    is FlashString -> SyncFlags.FlashTranslations
    is RamString, is ExpiringString -> SyncFlags.RamTranslations
}
