package com.ixlanor.future

/** Turns the result of a settled [Promise] into the result of the next one. */
public fun interface MapCallback<I, O> {
    public fun onResult(result: I): O
}

/** Told when a [Promise] is rejected. */
public fun interface FailCallback {
    public fun onFail(e: Throwable)
}

/**
 * A result that arrives later: settled once by [resolve] or [reject]; callbacks added before or
 * after that run once it is settled.
 */
public class Promise<T> {
    private var settled = false
    private var value: T? = null
    private var error: Throwable? = null
    private val onResolve = mutableListOf<(T) -> Unit>()
    private val onReject = mutableListOf<(Throwable) -> Unit>()

    public fun resolve(result: T) {
        settle {
            value = result
            onResolve.forEach { it(result) }
        }
    }

    public fun reject(e: Throwable) {
        settle {
            error = e
            onReject.forEach { it(e) }
        }
    }

    /** A promise of [callback]'s result; a rejection passes on to it unchanged. */
    public fun <O> map(callback: MapCallback<T, O>): Promise<O> {
        val next = Promise<O>()
        whenSettled({ result -> next.resolve(callback.onResult(result)) }, { next.reject(it) })
        return next
    }

    public fun fail(callback: FailCallback): Promise<T> {
        whenSettled({}, { callback.onFail(it) })
        return this
    }

    @Synchronized
    private fun whenSettled(resolved: (T) -> Unit, rejected: (Throwable) -> Unit) {
        if (!settled) {
            onResolve += resolved
            onReject += rejected
            return
        }
        val e = error
        @Suppress("UNCHECKED_CAST")
        if (e != null) rejected(e) else resolved(value as T)
    }

    @Synchronized
    private fun settle(block: () -> Unit) {
        if (settled) return
        settled = true
        block()
    }
}
