/*
 * Holds one important_apps row: a package name and an optional app name.
 */
package com.ixlanor.watch.model.notification

public data class Important_apps(
  public val package_: String,
  public val app_name: String?,
)
