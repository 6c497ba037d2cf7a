package com.ixlanor.secondo.provider.webhook

import android.content.Context
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import java.net.HttpURLConnection
import java.net.URL

/** The addresses the user gave the webhook presses, kept on the phone, and their calls. */
class WebhookProvider {
    fun getWebhookActions(): List<WebhookAction> = WebhookAction.entries

    /** The address of [action]; null when the user gave none. */
    fun getActionUrlString(context: Context, action: WebhookAction): String? = prefs(context).getString(action.name, null)

    fun setActionUrlString(context: Context, action: WebhookAction, url: String?) {
        prefs(context).edit().putString(action.name, url).apply()
    }

    /** Calls the address of [action] with a GET request (blocking); false when there is none or the call failed. */
    fun call(context: Context, action: WebhookAction): Boolean {
        val url = getActionUrlString(context, action)?.takeIf { it.isNotBlank() } ?: return false
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                val code = connection.responseCode
                debug(TAG) { "Webhook $action answered $code" }
                code in 200..299
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            warn(TAG, throwable = e) { "Webhook $action failed" }
            false
        }
    }

    private fun prefs(context: Context) = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val TAG = "WebhookProvider"
        const val STORAGE_NAME = "webhooks"
    }
}
