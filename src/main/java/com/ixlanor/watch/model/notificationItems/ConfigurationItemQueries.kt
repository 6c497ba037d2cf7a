/*
 * Wraps SQL reads and writes on the configurationItems table behind SqlDriver. Each read comes in
 * two overloads: a generic one that hands the six selected columns, in select order, to a caller's
 * mapper, and one that builds ConfigurationItems from them. Parameterized reads are inner Query
 * subclasses that bind their argument when executed and listen on the table name. Every write runs
 * one statement and then calls notifyQueries with that same table name, so any listening query is
 * told to re-run.
 */
package com.ixlanor.watch.model.notificationItems

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support and notifyQueries from TransacterImpl; the same driver serves every
 * read and write below.
 */
public class ConfigurationItemQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The cursor lambda reads columns 0 to 5 in the order of the SELECT list; only column 3
   * (externalId) may be null, and the other columns go through !!, so a NULL in them throws.
   */
  public fun <T : Any> getConfigurationItemsByExternalId(
    externalId: String?,
    mapper: (
      id: Long,
      type: Long,
      subType: Long,
      externalId: String?,
      group: Long,
      groupPriority: Long,
    ) -> T,
  ): Query<T> = GetConfigurationItemsByExternalIdQuery(externalId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  /**
   * Passes ConfigurationItems' constructor as the mapper; the parameter is named externalId_ only
   * to avoid shadowing the outer argument.
   */
  public fun getConfigurationItemsByExternalId(externalId: String?): Query<ConfigurationItems> =
      getConfigurationItemsByExternalId(externalId) { id, type, subType, externalId_, group, groupPriority ->
    ConfigurationItems(
      id,
      type,
      subType,
      externalId_,
      group,
      groupPriority
    )
  }

  /**
   * Same column mapping as the other readers, filtered by an exact match on type.
   */
  public fun <T : Any> getConfigurationItemsByType(type: Long, mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = GetConfigurationItemsByTypeQuery(type) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun getConfigurationItemsByType(type: Long): Query<ConfigurationItems> =
      getConfigurationItemsByType(type) { id, type_, subType, externalId, group, groupPriority ->
    ConfigurationItems(
      id,
      type_,
      subType,
      externalId,
      group,
      groupPriority
    )
  }

  /**
   * Despite the name, the filter is "group" != value, so this returns every row whose group
   * differs from the argument.
   */
  public fun <T : Any> getConfigurationItemsByGroup(value: String, mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = GetConfigurationItemsByGroupQuery(value) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun getConfigurationItemsByGroup(value_: String): Query<ConfigurationItems> =
      getConfigurationItemsByGroup(value_) { id, type, subType, externalId, group, groupPriority ->
    ConfigurationItems(
      id,
      type,
      subType,
      externalId,
      group,
      groupPriority
    )
  }

  /**
   * Built inline as a plain Query because it binds nothing; with no ORDER BY, row order is left to
   * the database.
   */
  public fun <T : Any> selectAllConfigurationItems(mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = Query(-2030151831, arrayOf("configurationItems"), driver, "ConfigurationItem.sq", "selectAllConfigurationItems", "SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems.\"group\", configurationItems.groupPriority FROM configurationItems") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun selectAllConfigurationItems(): Query<ConfigurationItems> =
      selectAllConfigurationItems { id, type, subType, externalId, group, groupPriority ->
    ConfigurationItems(
      id,
      type,
      subType,
      externalId,
      group,
      groupPriority
    )
  }

  /**
   * Matches on id; returns a Query, so the caller chooses how many rows to take from it.
   */
  public fun <T : Any> selectConfigurationItem(id: Long, mapper: (
    id: Long,
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) -> T): Query<T> = SelectConfigurationItemQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun selectConfigurationItem(id: Long): Query<ConfigurationItems> = selectConfigurationItem(id) { id_, type, subType, externalId, group, groupPriority ->
    ConfigurationItems(
      id_,
      type,
      subType,
      externalId,
      group,
      groupPriority
    )
  }

  /**
   * No id is supplied, so the database assigns it; on a uniqueness conflict, OR REPLACE removes
   * the old row and inserts this one instead of failing.
   */
  public fun insertConfigurationItem(
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
  ) {
    driver.execute(-1829754998, """
        |INSERT OR REPLACE INTO configurationItems (type, subType, externalId, "group", groupPriority)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
      // Bind indexes are zero-based and follow the column list: type 0, subType 1, externalId 2,
      // group 3, groupPriority 4.
      bindLong(0, type)
      bindLong(1, subType)
      bindString(2, externalId)
      bindLong(3, group)
      bindLong(4, groupPriority)
    }
    // Runs after the statement so listeners on configurationItems re-query and see the new row.
    notifyQueries(-1829754998) { emit ->
      emit("configurationItems")
    }
  }

  /**
   * Does not store the argument; it resets both groupPriority and group to -1 on every row whose
   * groupPriority equals it, e.g. an argument of 3 turns all rows with priority 3 into group -1,
   * priority -1.
   */
  public fun updateConfigurationItemGroupPriority(groupPriority: Long) {
    driver.execute(771717097, """
        |UPDATE configurationItems
        |SET groupPriority = -1, "group" = -1
        |WHERE groupPriority = ?
        """.trimMargin(), 1) {
      bindLong(0, groupPriority)
    }
    notifyQueries(771717097) { emit ->
      emit("configurationItems")
    }
  }

  /**
   * Deleting an id that matches no row changes nothing, but listeners are still notified.
   */
  public fun deleteConfigurationItem(id: Long) {
    driver.execute(601777880, """DELETE FROM configurationItems WHERE id = ?""", 1) {
      bindLong(0, id)
    }
    notifyQueries(601777880) { emit ->
      emit("configurationItems")
    }
  }

  /**
   * id comes last in the parameters because it fills the WHERE placeholder after the five SET
   * values.
   */
  public fun updateConfigurationItemById(
    type: Long,
    subType: Long,
    externalId: String?,
    group: Long,
    groupPriority: Long,
    id: Long,
  ) {
    // "group" is quoted because GROUP is an SQL keyword; every column is overwritten, including
    // externalId with null if null is passed.
    driver.execute(2137986668, """
        |UPDATE configurationItems
        |SET
        |  type = ?,
        |  subType = ?,
        |  externalId = ?,
        |  "group" = ?,
        |  groupPriority = ?
        |WHERE id = ?
        """.trimMargin(), 6) {
      bindLong(0, type)
      bindLong(1, subType)
      bindString(2, externalId)
      bindLong(3, group)
      bindLong(4, groupPriority)
      // Index 5 is the WHERE id placeholder; if no row has this id, nothing is updated.
      bindLong(5, id)
    }
    notifyQueries(2137986668) { emit ->
      emit("configurationItems")
    }
  }

  /**
   * Keeps externalId so execute can pick the comparison operator at run time.
   */
  public inner class GetConfigurationItemsByExternalIdQuery<out T : Any>(
    public val externalId: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Subscribes to the table name that every write in this class emits, so any insert, update or
     * delete re-triggers this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("configurationItems", listener = listener)
    }

    /**
     * Must mirror addListener with the same table name, or the listener stays registered.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("configurationItems", listener = listener)
    }

    // A null externalId needs "IS" since "= NULL" never matches.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """
    |SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems."group", configurationItems.groupPriority FROM configurationItems
    |WHERE externalId ${ if (externalId == null) "IS" else "=" } ?
    """.trimMargin(), mapper, 1) {
      // Binding a null string still fills the placeholder, so with IS the query matches rows whose
      // externalId is NULL.
      bindString(0, externalId)
    }

    /**
     * Label used when the query is printed, naming the source file and query.
     */
    override fun toString(): String = "ConfigurationItem.sq:getConfigurationItemsByExternalId"
  }

  /**
   * Same listener wiring as the other queries; only the WHERE clause and bound value differ.
   */
  public inner class GetConfigurationItemsByTypeQuery<out T : Any>(
    public val type: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("configurationItems", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("configurationItems", listener = listener)
    }

    /**
     * The non-null identifier lets the driver reuse a prepared statement, since the SQL text never
     * changes here.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1202673205, """
    |SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems."group", configurationItems.groupPriority FROM configurationItems
    |WHERE type = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, type)
    }

    override fun toString(): String = "ConfigurationItem.sq:getConfigurationItemsByType"
  }

  public inner class GetConfigurationItemsByGroupQuery<out T : Any>(
    public val value: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("configurationItems", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("configurationItems", listener = listener)
    }

    /**
     * The String value is compared against the group column with !=, so rows equal to it are
     * excluded.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1359621646, """
    |SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems."group", configurationItems.groupPriority FROM configurationItems
    |WHERE "group" != ?
    """.trimMargin(), mapper, 1) {
      bindString(0, value)
    }

    override fun toString(): String = "ConfigurationItem.sq:getConfigurationItemsByGroup"
  }

  /**
   * Holds the id so each execution binds the value this query was created with.
   */
  public inner class SelectConfigurationItemQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("configurationItems", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("configurationItems", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1493312423, """
    |SELECT configurationItems.id, configurationItems.type, configurationItems.subType, configurationItems.externalId, configurationItems."group", configurationItems.groupPriority FROM configurationItems
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      // A single Long placeholder; an unknown id yields an empty result rather than an error.
      bindLong(0, id)
    }

    override fun toString(): String = "ConfigurationItem.sq:selectConfigurationItem"
  }
}
