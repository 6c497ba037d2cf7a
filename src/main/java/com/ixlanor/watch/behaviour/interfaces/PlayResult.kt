/*
 * The outcomes FindPhoneMusicPlayer.play can return: finished, failed or stopped.
 */
package com.ixlanor.watch.behaviour.interfaces

enum class PlayResult { Finished, Failed, Stopped }
