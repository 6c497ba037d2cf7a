/*
 * Declares suspend operations for storing and reading ConfigurationItem values, looked up singly
 * by id or as lists by group, type or external id.
 */
package com.ixlanor.watch.provider

interface AppNotificationItemsProvider {
    suspend fun insertNotificationItem(item: ConfigurationItem)
    suspend fun updateNotificationItem(item: ConfigurationItem)
    suspend fun deleteNotificationItem(id: Int)
    suspend fun getNotificationItem(id: Int): ConfigurationItem?
    suspend fun getNotificationItemsByGroup(group: Int): List<ConfigurationItem>
    suspend fun getNotificationItemsByType(type: Int): List<ConfigurationItem>
    suspend fun getNotificationItemsByExternalId(externalId: String): List<ConfigurationItem>
    /**
     * Takes only a priority value, with no id or group to pick which rows change.
     */
    suspend fun updateNotificationItemGroupPriority(groupPriority: Int)
    suspend fun selectAllNotificationItems(): List<ConfigurationItem>
}
