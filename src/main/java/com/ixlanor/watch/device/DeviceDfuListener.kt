/*
 * Callback interface that passes integer progress values through its single method.
 */
package com.ixlanor.watch.device

public interface DeviceDfuListener {
    public fun onDfuProgress(value: Int)
}
