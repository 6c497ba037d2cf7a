package com.ixlanor.watch.storage.models

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * One paired watch, keyed by its Bluetooth address. At most one row has is_current set.
 */
public data class DBWatch(
  public val device_address: String,
  public val name: String?,
  public val hdid: HistoryDeviceId?,
  public val is_current: Boolean,
) {
  public class Adapter(
    public val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
  )
}
