package com.ixlanor.watch.display

/** The width and height of a text or a shape. */
public data class Size(val width: Float, val height: Float)
