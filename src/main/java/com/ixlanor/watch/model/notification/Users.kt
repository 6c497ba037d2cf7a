/*
 * Holds one row keyed by uri, with optional name, phone and email, and three Long filters.
 */
package com.ixlanor.watch.model.notification

public data class Users(
  public val uri: String,
  public val name: String?,
  public val phoneNumber: String?,
  public val email: String?,
  public val filterCalls: Long,
  public val filterMessages: Long,
  public val filterEmail: Long,
)
