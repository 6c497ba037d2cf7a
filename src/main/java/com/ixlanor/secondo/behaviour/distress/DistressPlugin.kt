package com.ixlanor.secondo.behaviour.distress

import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.behaviour.Behaviour

/** A walk me home feature: the watch can use it once a safety contact is chosen on the phone. */
interface DistressPlugin<out T : Behaviour> : BehaviourPlugin<T>
