/*
 * Adapts ConfigurationItem to configurationItemQueries: writes widen each Int field with toLong,
 * and reads rebuild items by calling toInt on each Long column. No dispatcher switch happens here,
 * so every query runs on the calling coroutine's thread.
 */
package com.ixlanor.watch.provider

import com.ixlanor.watch.NotificationItemsDatabase

internal class AppNotificationItemsProviderImpl(val database: NotificationItemsDatabase) : AppNotificationItemsProvider {
    /**
     * item.id is not passed, so whatever id the item holds is not stored by this call.
     */
    override suspend fun insertNotificationItem(item: ConfigurationItem) {
        database.configurationItemQueries.insertConfigurationItem(
            type = item.type.toLong(),
            subType = item.subType.toLong(),
            externalId = item.externalId,
            group = item.group.toLong(),
            groupPriority = item.groupPriority.toLong(),
        )
    }

    /**
     * Matches the row by item.id and overwrites its other five columns with the item's values.
     */
    override suspend fun updateNotificationItem(item: ConfigurationItem) {
        database.configurationItemQueries.updateConfigurationItemById(
            type = item.type.toLong(),
            subType = item.subType.toLong(),
            externalId = item.externalId,
            group = item.group.toLong(),
            groupPriority = item.groupPriority.toLong(),
            id = item.id.toLong(),
        )
    }

    override suspend fun deleteNotificationItem(id: Int) {
        database.configurationItemQueries.deleteConfigurationItem(id.toLong())
    }

    /**
     * Yields null when no row matches. Columns are narrowed with toInt, which keeps only the low
     * 32 bits, so a stored 4294967297 reads back as 1.
     */
    override suspend fun getNotificationItem(id: Int): ConfigurationItem? {
        return database.configurationItemQueries.selectConfigurationItem(id = id.toLong())
            .executeAsOneOrNull()
            ?.let { ConfigurationItem(it.id.toInt(), it.type.toInt(), it.subType.toInt(), it.externalId, it.group.toInt(), it.groupPriority.toInt()) }
    }

    override suspend fun getNotificationItemsByGroup(group: Int): List<ConfigurationItem> {
        // The group goes to the query as text rather than a Long, so group 5 is sent as "5".
        return database.configurationItemQueries.getConfigurationItemsByGroup(value_ = group.toString())
            .executeAsList().map {
                ConfigurationItem(it.id.toInt(), it.type.toInt(), it.subType.toInt(), it.externalId, it.group.toInt(), it.groupPriority.toInt())
            }
    }

    override suspend fun getNotificationItemsByType(type: Int): List<ConfigurationItem> {
        // Unlike the group lookup, the type is passed as a Long.
        return database.configurationItemQueries.getConfigurationItemsByType(type = type.toLong())
            .executeAsList().map {
                ConfigurationItem(it.id.toInt(), it.type.toInt(), it.subType.toInt(), it.externalId, it.group.toInt(), it.groupPriority.toInt())
            }
    }

    override suspend fun getNotificationItemsByExternalId(externalId: String): List<ConfigurationItem> {
        return database.configurationItemQueries.getConfigurationItemsByExternalId(externalId = externalId)
            .executeAsList().map {
                ConfigurationItem(it.id.toInt(), it.type.toInt(), it.subType.toInt(), it.externalId, it.group.toInt(), it.groupPriority.toInt())
            }
    }

    /**
     * No id or group is passed, so the query alone decides which rows receive the new priority.
     */
    override suspend fun updateNotificationItemGroupPriority(groupPriority: Int) {
        database.configurationItemQueries.updateConfigurationItemGroupPriority(groupPriority = groupPriority.toLong())
    }

    override suspend fun selectAllNotificationItems(): List<ConfigurationItem> {
        // Returns an empty list when the table has no rows.
        return database.configurationItemQueries.selectAllConfigurationItems()
            .executeAsList().map {
                ConfigurationItem(it.id.toInt(), it.type.toInt(), it.subType.toInt(), it.externalId, it.group.toInt(), it.groupPriority.toInt())
            }
    }
}
