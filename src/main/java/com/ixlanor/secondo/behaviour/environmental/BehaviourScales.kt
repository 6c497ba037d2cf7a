package com.ixlanor.secondo.behaviour.environmental

import com.ixlanor.watch.device.Scale

/**
 * Marker type that bounds the scale parameter of HandAnglesForScale; each scale drives the watch's [watchScale].
 */
interface BehaviourScales {
    val watchScale: Scale
}
