package com.ixlanor.watch.device

/**
 * Texts that the app decides, such as the name of its brand.
 */
public interface StringsBackend {
    public fun brand(): String
}
