package com.ixlanor.watch.assets

import com.ixlanor.watch.image.Mitmap

/**
 * Supplies the platform's image for each [WatchAsset].
 */
public interface MitmapBackend {
    public fun getMitmap(asset: WatchAsset): Mitmap
}
