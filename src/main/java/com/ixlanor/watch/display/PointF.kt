package com.ixlanor.watch.display

/** A point, in the units of the surface it is on. */
public data class PointF(val x: Float, val y: Float)
