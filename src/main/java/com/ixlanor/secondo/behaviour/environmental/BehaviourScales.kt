package com.ixlanor.secondo.behaviour.environmental

/**
 * Marker type that bounds the scale parameter of HandAnglesForScale.
 */
interface BehaviourScales
