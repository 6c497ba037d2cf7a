package com.ixlanor.secondo.screens.watch.imageprovider

import android.graphics.Bitmap
import androidx.annotation.DrawableRes

/**
 * A picture of a watch or one of its hands: a [Bitmap] (as fetched for the product) or a drawable of the app.
 */
sealed class WatchImage

class BitmapWatchImage(val bitmap: Bitmap) : WatchImage()

class ResourceWatchImage(@DrawableRes val res: Int) : WatchImage()
