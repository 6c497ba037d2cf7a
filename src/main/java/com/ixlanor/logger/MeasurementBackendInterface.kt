package com.ixlanor.logger

/**
 * Times a piece of work: begin returns a token (or null to skip), end closes it.
 */
public interface MeasurementBackend {
    public fun begin(tag: String, message: String?): String?
    public fun end(token: String)
}
