package com.ixlanor.secondo.widget.appslot

import java.util.concurrent.atomic.AtomicLong

/**
 * Simple ID generator for unique list IDs.
 */
internal object IdGenerator {
    private val nextId = AtomicLong(0)

    fun generateNextId(): Long {
        // incrementAndGet keeps ids unique across threads. The first id is 1, so 0 is never
        // issued.
        return nextId.incrementAndGet()
    }
}
