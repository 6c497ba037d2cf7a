package com.ixlanor.watch.storage.models

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.Slot

/**
 * The behaviour assigned to one slot of one watch; a null behaviour leaves the slot empty.
 */
public data class BehaviourSlot(
  public val device_address: String,
  public val slot: Slot,
  public val behaviour: String?,
) {
  /**
   * The slot is stored by its enum name.
   */
  public class Adapter(
    public val slotAdapter: ColumnAdapter<Slot, String>,
  )
}
