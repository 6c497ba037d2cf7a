/*
 * Routes Ktor client log lines to the shared debug logger under the API's tag.
 */
package com.ixlanor.commoncloud.customersupport

import com.ixlanor.logger.debug
import io.ktor.client.plugins.logging.Logger

class CustomerSupportLogger(private val api: CustomerSupportApi) : Logger {

    override fun log(message: String) {
        debug(api.tag) { message }
    }
}
