package com.ixlanor.secondo.behaviour.alarms

import com.ixlanor.secondo.BuildConfig

/**
 * The alarm feature's check that other features share to choose their icons: the snake game comes with the Beans
 * app, whose features show their Beans icons.
 */
object AlarmsPlugin {
    fun hasSnakeGame(): Boolean = BuildConfig.IS_BEANS_APP
}
