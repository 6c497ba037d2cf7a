/*
 * Resolves the given promise with null when the animation ends and ignores start and repeat
 * events, so a caller can wait for the animation to finish.
 */
package com.ixlanor.secondo.screens

import android.view.animation.Animation
import com.ixlanor.future.Promise

public class AnimationEndListener(private val promise: Promise<Void?>) : Animation.AnimationListener {

	override fun onAnimationStart(animation: Animation) {}

	override fun onAnimationRepeat(animation: Animation) {}

	override fun onAnimationEnd(animation: Animation) {
		promise.resolve(null)
	}
}
