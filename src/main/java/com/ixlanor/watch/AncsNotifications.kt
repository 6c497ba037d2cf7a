package com.ixlanor.watch

/**
 * On this platform contact and app lists have no size cap.
 */
actual val maxNbrImportantContacts: Int = Int.MAX_VALUE

actual val maxNbrImportantApps: Int = Int.MAX_VALUE


/**
 * This platform never reports ANCS notification support.
 */
actual val hasAncsNotifications: Boolean = false
