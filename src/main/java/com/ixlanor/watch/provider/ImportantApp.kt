/*
 * Pairs a package name with an optional, mutable app name defaulting to empty.
 */
package com.ixlanor.watch.provider

data class ImportantApp(val packageName: String, var appName: String? = "")
