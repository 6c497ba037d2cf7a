package com.ixlanor.secondo.provider

import com.ixlanor.logger.MeasurementBackend

// Measurements are not recorded; begin hands out an empty token.
class MeasurementBackendImpl : MeasurementBackend {
    override fun begin(tag: String, message: String?): String {
        return ""
    }

    /**
     * Nothing was started, so the token is ignored.
     */
    override fun end(token: String) {
    }
}
