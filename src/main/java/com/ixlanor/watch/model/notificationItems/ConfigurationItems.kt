/*
 * Holds one configuration item row, with every numeric field as a Long and an optional external
 * id.
 */
package com.ixlanor.watch.model.notificationItems

public data class ConfigurationItems(
  public val id: Long,
  public val type: Long,
  public val subType: Long,
  public val externalId: String?,
  public val group: Long,
  public val groupPriority: Long,
)
