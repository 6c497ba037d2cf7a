/*
 * Sets no practical cap on important contacts or apps, and turns ANCS notifications off.
 */
package com.ixlanor.watch

val maxNbrImportantContacts: Int = Int.MAX_VALUE

val maxNbrImportantApps: Int = Int.MAX_VALUE


val hasAncsNotifications: Boolean = false
