package com.ixlanor.secondo.screens.watch.imageprovider

import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageType

/**
 * The face of a watch model: its pictures by [WatchImageType] and how many hands it has. Each layout has the watch
 * (SKU) and the two main hands.
 */
sealed class WatchLayout {
    abstract val map: Map<WatchImageType, WatchImage>
}

/** Hour and minute hands only. */
class WatchLayoutTwo(override val map: Map<WatchImageType, WatchImage>) : WatchLayout()

/** The main hands and one sub-dial hand in the centre (SUB_MIN_HAND). */
class WatchLayoutTwoPlusOne(override val map: Map<WatchImageType, WatchImage>) : WatchLayout()

/** The main hands and two sub-dials, right and left, that share the SUB_MIN_HAND picture. */
class WatchLayoutTwoPlusOnePlusOne(override val map: Map<WatchImageType, WatchImage>) : WatchLayout()

/** The main hands and two sub-hands in the centre, both SUB_MIN_HAND. */
class WatchLayoutTwoPlusTwo(override val map: Map<WatchImageType, WatchImage>) : WatchLayout()

/**
 * The app's own watch with its two hands, shown until a watch model's pictures are known.
 */
val defaultLayout: WatchLayout = WatchLayoutTwo(
    mapOf(
        WatchImageType.SKU to ResourceWatchImage(R.drawable.sketch_secondo),
        WatchImageType.MAIN_HOUR_HAND to ResourceWatchImage(R.drawable.sketch_main_hr),
        WatchImageType.MAIN_MIN_HAND to ResourceWatchImage(R.drawable.sketch_main_min),
    ),
)
