package com.ixlanor.secondo.screens.workout.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] in the owner's lifecycle scope each time it reaches STARTED, cancelling it when it stops.
 */
fun LifecycleOwner.launchOnStarted(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, block) }

/** [launchOnStarted] on [owner]. */
@JvmName("launchOnStartedOf")
fun launchOnStarted(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job = owner.launchOnStarted(block)
