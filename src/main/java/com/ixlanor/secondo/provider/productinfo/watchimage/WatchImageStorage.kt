package com.ixlanor.secondo.provider.productinfo.watchimage

import android.content.Context
import java.io.File

/**
 * The pictures of watch models kept on the phone, in the app's files, by the model's SKU.
 */
class WatchImageStorage(context: Context) {
    private val directory = File(context.filesDir, "watch_images")

    /** Forgets the co-branding picture kept for [sku]; nothing happens when none is kept. */
    fun removeCobrandingImage(sku: String) {
        File(directory, "${sku}_cobranding").delete()
    }
}
