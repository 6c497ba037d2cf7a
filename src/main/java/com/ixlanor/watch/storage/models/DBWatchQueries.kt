/*
 * Runs the SQL for the DBWatch and BehaviourSlot tables through the SqlDriver and turns cursor
 * rows into values through mappers, decoding hdid and slot with the adapters passed in. Each read
 * returns a Query that listens on one table name. Each write executes its statement and then calls
 * notifyQueries with that table name, which makes the listening queries re-run. The number passed
 * with each statement is a fixed identifier the driver can use to cache it.
 */
package com.ixlanor.watch.storage.models

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.ixlanor.watch.Slot
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * The paired watches and the behaviour in each slot of each. The watch queries re-run when DBWatch
 * is notified as changed, the slot query when BehaviourSlot is.
 */
public class DBWatchQueries(
  driver: SqlDriver,
  private val BehaviourSlotAdapter: BehaviourSlot.Adapter,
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

  /**
   * No ORDER BY, so the watches come back in whatever order the database yields.
   */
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

  /**
   * The slots of one watch that have been assigned, empty ones (a null behaviour) included.
   */
  public fun <T : Any> getBehaviourSlots(device_address: String, mapper: (
    device_address: String,
    slot: Slot,
    behaviour: String?,
  ) -> T): Query<T> = GetBehaviourSlotsQuery(device_address) { cursor ->
    mapper(
      cursor.getString(0)!!,
      BehaviourSlotAdapter.slotAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)
    )
  }

  /**
   * The lambda parameter is device_address_ so it does not shadow the function's device_address
   * argument.
   */
  public fun getBehaviourSlots(device_address: String): Query<BehaviourSlot> =
      getBehaviourSlots(device_address) { device_address_, slot, behaviour ->
    BehaviourSlot(
      device_address_,
      slot,
      behaviour
    )
  }

  /**
   * A watch seen for the first time; a watch already stored keeps its row.
   */
  public fun insertWatch(
    device_address: String,
    name: String?,
    hdid: HistoryDeviceId?,
  ) {
    // OR IGNORE keeps an existing row as it was, so a known address given a new name or hdid stays
    // unchanged. The insert does not set is_current, so a new row gets what the table defines for
    // it.
    driver.execute(1_126_400_715, """
        |INSERT OR IGNORE INTO DBWatch(device_address, name, hdid)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, device_address)
          bindString(1, name)
          bindString(2, hdid?.let { DBWatchAdapter.hdidAdapter.encode(it) })
        }
    // The notification fires even when the insert was ignored, so DBWatch queries may re-run with
    // no change.
    notifyQueries(1_126_400_715) { emit ->
      emit("DBWatch")
    }
  }

  /**
   * Marks this watch as the current one and every other as not current.
   */
  public fun setCurrentWatch(device_address: String) {
    // The comparison yields 1 only for the matching row, so one statement updates every row. With
    // watches A and B, setCurrentWatch(B) leaves A at 0 and B at 1, and an address not stored
    // clears the flag on all rows.
    driver.execute(-1_718_906_264, """
        |UPDATE DBWatch SET is_current = (device_address = ?)
        """.trimMargin(), 1) {
          bindString(0, device_address)
        }
    notifyQueries(-1_718_906_264) { emit ->
      emit("DBWatch")
    }
  }

  /**
   * Puts [behaviour] in the slot, replacing what was there; null leaves the slot empty.
   */
  public fun setBehaviourSlot(
    device_address: String,
    slot: Slot,
    behaviour: String?,
  ) {
    driver.execute(-590_775_183, """
        |INSERT OR REPLACE INTO BehaviourSlot(device_address, slot, behaviour)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, device_address)
          // The slot is written as text by the same adapter that decodes it in getBehaviourSlots.
          bindString(1, BehaviourSlotAdapter.slotAdapter.encode(slot))
          bindString(2, behaviour)
        }
    notifyQueries(-590_775_183) { emit ->
      emit("BehaviourSlot")
    }
  }

  /**
   * A Query subclass keeps device_address and binds it on each execution; it listens only on
   * BehaviourSlot, so DBWatch changes do not re-run it.
   */
  public inner class GetBehaviourSlotsQuery<out T : Any>(
    public val device_address: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("BehaviourSlot", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("BehaviourSlot", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_342_583_011, """
    |SELECT BehaviourSlot.device_address, BehaviourSlot.slot, BehaviourSlot.behaviour FROM BehaviourSlot
    |WHERE device_address = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, device_address)
    }

    override fun toString(): String = "DBWatch.sq:getBehaviourSlots"
  }
}
