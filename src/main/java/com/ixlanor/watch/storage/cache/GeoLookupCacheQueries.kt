/*
 * Runs the SQL for the DBGeoLookupCache table, a string cache keyed by id that records when each
 * entry was last accessed and last updated. Callers read through lookupAndUpdateAccess, which
 * marks the row as used and then returns it, or through getAll, which returns every row. Writes go
 * through upsertEntryAndTrimCache, which stores an entry and then evicts the least recently
 * accessed rows inside one transaction. Timestamps pass to and from the driver as Long values
 * through the adapters in DBGeoLookupCache.Adapter.
 */
package com.ixlanor.watch.storage.cache

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.datetime.Instant

public class GeoLookupCacheQueries(
    driver: SqlDriver,
    private val DBGeoLookupCacheAdapter: DBGeoLookupCache.Adapter
) : TransacterImpl(driver) {
    /**
     * Empties the cache, then tells every live query on DBGeoLookupCache, such as one from getAll,
     * to run again.
     */
    public fun deleteAll(): Unit {
        driver.execute(-118299169, """DELETE FROM DBGeoLookupCache""", 0)
        notifyQueries(-118299169) { emit ->
            emit("DBGeoLookupCache")
        }
    }

    /**
     * Reads all rows sorted by id and decodes the two Long columns to Instant through the
     * adapters; the !! calls make a NULL in any column throw instead of reaching the mapper.
     */
    public fun <T : Any> getAll(mapper: (
        id: String,
        cached_value: String,
        last_access_ts: Instant,
        last_update_ts: Instant,
    ) -> T): Query<T> = Query(169561378, arrayOf("DBGeoLookupCache"), driver, "GeoLookupCache.sq",
            "getAll",
            "SELECT DBGeoLookupCache.id, DBGeoLookupCache.cached_value, DBGeoLookupCache.last_access_ts, DBGeoLookupCache.last_update_ts FROM DBGeoLookupCache ORDER BY id") { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        DBGeoLookupCacheAdapter.last_access_tsAdapter.decode(cursor.getLong(2)!!),
        DBGeoLookupCacheAdapter.last_update_tsAdapter.decode(cursor.getLong(3)!!)
      )
    }

    public fun getAll(): Query<DBGeoLookupCache> = getAll { id, cached_value, last_access_ts, last_update_ts ->
        DBGeoLookupCache(
            id,
            cached_value,
            last_access_ts,
            last_update_ts
        )
    }

    /**
     * Returns at most one row, because the SELECT filters on id; an unknown id updates nothing and
     * returns no rows.
     */
    public fun <T : Any> lookupAndUpdateAccess(
        now: Instant,
        id: String,
        mapper: (cached_value: String, last_update_ts: Instant) -> T,
    ): ExecutableQuery<T> = LookupAndUpdateAccessQuery(now, id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            DBGeoLookupCacheAdapter.last_update_tsAdapter.decode(cursor.getLong(1)!!)
        )
    }

    public fun lookupAndUpdateAccess(now: Instant, id: String): ExecutableQuery<LookupAndUpdateAccess> =
        lookupAndUpdateAccess(now, id) { cached_value, last_update_ts ->
            LookupAndUpdateAccess(
                cached_value,
                last_update_ts
            )
        }

    /**
     * Inserts or replaces the entry for id, then keeps only the rows accessed more recently than
     * the one at offset val_.
     */
    public fun upsertEntryAndTrimCache(
        id: String,
        now: Instant,
        cachedValue: String,
        val_: Long,
    ): Unit {
        transaction {
            driver.execute(1649432870,
                """
                |REPLACE INTO DBGeoLookupCache(id, last_access_ts, last_update_ts, cached_value)
                |        VALUES (?, ?, ?, ?)
                """.trimMargin(), 4) {
              // A new or replaced entry gets now as both its access time and its update time, so
              // the trim below ranks it as the newest row.
              val last_access_tsAdapter = DBGeoLookupCacheAdapter.last_access_tsAdapter
              bindString(0, id)
              bindLong(1, last_access_tsAdapter.encode(now))
              bindLong(2, last_access_tsAdapter.encode(now))
              bindString(3, cachedValue)
            }
            // Drop every entry accessed no later than the one at offset val_ (newest first)
            driver.execute(1649432871,
                """
                |DELETE FROM DBGeoLookupCache
                |    WHERE last_access_ts <= (
                |        SELECT last_access_ts FROM DBGeoLookupCache ORDER BY last_access_ts DESC LIMIT 1 OFFSET ?
                |    )
                """.trimMargin(), 1) {
              // With val_ 0 the cutoff is the newest access time, so every row is deleted,
              // including the one just written.
              bindLong(0, val_)
            }
        }
        // Runs after the transaction block, so listeners are notified once, after both the upsert
        // and the trim.
        notifyQueries(-981522763) { emit ->
            emit("DBGeoLookupCache")
        }
    }

    /**
     * Each execution stamps the row with the now given at construction, so running the same object
     * again writes that earlier time again.
     */
    public inner class LookupAndUpdateAccessQuery<out T : Any>(
        public val now: Instant,
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : ExecutableQuery<T>(mapper) {
        /**
         * Runs the UPDATE and the SELECT in one transaction; listeners on the table are not
         * notified of the new access time.
         */
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            transactionWithResult {
          driver.execute(-932726396,
              """
              |UPDATE DBGeoLookupCache
              |        SET last_access_ts = ?
              |    WHERE id = ?
              """.trimMargin(), 2) {
                val last_access_tsAdapter = DBGeoLookupCacheAdapter.last_access_tsAdapter
                bindLong(0, last_access_tsAdapter.encode(now))
                bindString(1, id)
              }
              driver.executeQuery(-932726395,
                  """
                  |SELECT cached_value, last_update_ts FROM DBGeoLookupCache
                  |    WHERE id = ?
                  """.trimMargin(), mapper, 1) {
                bindString(0, id)
              }
        }

        public override fun toString(): String = "GeoLookupCache.sq:lookupAndUpdateAccess"
    }
}
