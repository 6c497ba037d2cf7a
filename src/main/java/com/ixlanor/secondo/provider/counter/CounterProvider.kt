package com.ixlanor.secondo.provider.counter

import com.ixlanor.secondo.KronabyApplication
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The count of the counter feature, kept in [CounterStorage]; listeners hear of each change.
 */
object CounterProvider {
    private val storage: CounterStorage
        get() = CounterStorage(KronabyApplication.context)
    private val listeners = CopyOnWriteArraySet<CounterChangedListener>()

    val count: Int
        get() = storage.count

    fun addCount(amount: Int) = setCount(count + amount)

    /** Counts down, to zero at the least. */
    fun removeCount(amount: Int) = setCount((count - amount).coerceAtLeast(0))

    fun resetCount() = setCount(0)

    private fun setCount(value: Int) {
        storage.count = value
        listeners.forEach { it.onCounterChanged() }
    }

    fun registerListener(listener: CounterChangedListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: CounterChangedListener) {
        listeners.remove(listener)
    }
}
