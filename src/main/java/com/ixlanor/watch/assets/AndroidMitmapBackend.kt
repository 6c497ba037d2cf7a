package com.ixlanor.watch.assets

import android.content.Context
import android.graphics.BitmapFactory
import com.ixlanor.watch.display.toMitmap
import com.ixlanor.watch.image.Mitmap

/**
 * Each [WatchAsset] from the app's drawable named `watch_asset_` and the asset's name in lower case.
 */
public class AndroidMitmapBackend(private val context: Context) : MitmapBackend {
    override fun getMitmap(asset: WatchAsset): Mitmap {
        val name = "watch_asset_${asset.name.lowercase()}"
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        val bitmap = BitmapFactory.decodeResource(context.resources, id) ?: error("No drawable $name")
        return bitmap.toMitmap()
    }
}
