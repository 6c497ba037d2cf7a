package com.ixlanor.watch.display

/** A font of the app's resources ([resourceId]) at [size] dp. */
public data class AndroidFontConfig(val size: Float, val resourceId: Int)
