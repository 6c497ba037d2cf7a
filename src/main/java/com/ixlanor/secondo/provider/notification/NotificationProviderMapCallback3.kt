/*
 * Maps each result through NotificationProvider.handleResult3; a result that is not a List fails
 * the cast.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.MapCallback

internal class NotificationProviderMapCallback3 : MapCallback<Any, Any?> {

    override fun onResult(result: Any): Any? {
        return NotificationProvider.handleResult3(result as List<*>)
    }
}
