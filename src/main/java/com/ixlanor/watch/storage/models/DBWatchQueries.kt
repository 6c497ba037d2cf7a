package com.ixlanor.watch.storage.models

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * The paired watches. Both queries re-run when DBWatch is notified as changed.
 */
public class DBWatchQueries(
  driver: SqlDriver,
  private val DBWatchAdapter: DBWatch.Adapter,
) : TransacterImpl(driver) {
  /**
   * The watch marked current; no row when none is.
   */
  public fun <T : Any> getCurrentWatch(mapper: (
    device_address: String,
    name: String?,
    hdid: HistoryDeviceId?,
    is_current: Boolean,
  ) -> T): Query<T> = Query(-248_268_211, arrayOf("DBWatch"), driver, "DBWatch.sq",
      "getCurrentWatch", """
  |SELECT DBWatch.device_address, DBWatch.name, DBWatch.hdid, DBWatch.is_current FROM DBWatch
  |WHERE is_current = 1
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)?.let { DBWatchAdapter.hdidAdapter.decode(it) },
      cursor.getBoolean(3)!!
    )
  }

  public fun getCurrentWatch(): Query<DBWatch> = getCurrentWatch { device_address, name, hdid,
      is_current ->
    DBWatch(
      device_address,
      name,
      hdid,
      is_current
    )
  }

  public fun <T : Any> getAllWatches(mapper: (
    device_address: String,
    name: String?,
    hdid: HistoryDeviceId?,
    is_current: Boolean,
  ) -> T): Query<T> = Query(361_079_315, arrayOf("DBWatch"), driver, "DBWatch.sq", "getAllWatches",
      "SELECT DBWatch.device_address, DBWatch.name, DBWatch.hdid, DBWatch.is_current FROM DBWatch") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)?.let { DBWatchAdapter.hdidAdapter.decode(it) },
      cursor.getBoolean(3)!!
    )
  }

  public fun getAllWatches(): Query<DBWatch> = getAllWatches { device_address, name, hdid,
      is_current ->
    DBWatch(
      device_address,
      name,
      hdid,
      is_current
    )
  }
}
