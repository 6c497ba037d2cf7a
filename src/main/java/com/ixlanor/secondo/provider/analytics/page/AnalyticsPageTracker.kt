/*
 * Keeps a stack of screen entries that follows fragment navigation and sends a Firebase
 * "screen_view" event with the entry names joined by "/". Each navigation must go through track: a
 * forward move pushes an entry and a backward move cuts the stack back to the matching entry. The
 * top fragment, if it is a BaseFragment, gets a listener that merges its analytics parts into the
 * top entry and resends the path. Only names survive saveState and restoreState, so restored
 * entries have no fragment and no parts.
 */
package com.ixlanor.secondo.provider.analytics.page

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ixlanor.logger.debug
import com.ixlanor.logger.err
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment

class AnalyticsPageTracker {

    /**
     * fragment is null for entries rebuilt by restoreState.
     */
    data class StackEntry(
        val fragment: Fragment?,
        val fragmentName: String,
        val parts: List<AnalyticsPart> = emptyList(),
    )

    private var stack: MutableList<StackEntry> = mutableListOf()

    /**
     * buildList is inline, so when getName yields null for any entry, return leaves this function
     * and nothing is sent.
     */
    private fun sendStackAsPath(stack: List<StackEntry>) {
        val path = try {
            buildList<String> {
                stack.forEach { entry ->
                    getName(entry.fragmentName, *entry.parts.toTypedArray())?.let {
                        add(it)
                    } ?: return
                }
            }
        } catch (e: IllegalStateException) {
            err(throwable = e, sendToRemote = true) { "Invalid analytics path" }
            return
        }
        /**
         * screen_class is the top entry's name, or null when the stack is empty.
         */
        val className = stack.lastOrNull()?.fragmentName
        val pagePath = path.joinToString(separator = "/")
        debug { "Screen viewed: $pagePath [$className]" }

        ProviderFactory.analytics.appEvents.sendFirebaseAnalytics(
            "screen_view",
            mapOf("screen_name" to pagePath, "screen_class" to className)
        )
    }

    private val savePathKey = "path-key"

    /**
     * Restored names are appended to whatever the stack already holds.
     */
    fun restoreState(bundle: Bundle) {
        if (bundle.containsKey(savePathKey)) {
            bundle.getStringArray(savePathKey)?.forEach { className ->
                stack.add(StackEntry(null, className))
            }
        }
    }

    fun saveState(bundle: Bundle) {
        bundle.putStringArray(savePathKey, stack.map { it.fragmentName }.toTypedArray())
    }

    fun track(direction: NavigationDirection, newTopFragment: Fragment, firstScreen: Boolean = false) {
        val newClass = newTopFragment.javaClass.simpleName

        val currentTop: StackEntry? = stack.lastOrNull()
        // Tracking the class that is already on top again sends no duplicate event.
        if (currentTop?.fragmentName == newClass) return

        // Ignored fragments are neither pushed nor tracked, and the current top keeps its
        // listener.
        if (newTopFragment is BaseFragment && newTopFragment.ignorePageAnalytics) return

        (currentTop?.fragment as? BaseFragment)?.setAnalyticsPartChangeListener { }

        // A first screen starts a new path from an empty stack.
        if (firstScreen) stack.clear()

        when (direction) {
            NavigationDirection.Forward -> {
                val currentlyAt = stack.lastOrNull()
                if (currentlyAt?.fragmentName != newClass) {
                    stack.add(StackEntry(newTopFragment, newClass))
                }
            }
            NavigationDirection.Backward -> {
                // The first match from the bottom is used, so a backward move to A on the stack
                // [A, B, C] leaves [A].
                var found: StackEntry? = null
                for (entry in stack) {
                    if (entry.fragmentName == newClass) {
                        found = entry
                        break
                    }
                }

                // An unknown fragment sends nothing, but the old top's listener has already been
                // replaced with a no-op.
                if (found != null) {
                    val index = stack.indexOf(found)
                    stack = stack.subList(0, index + 1)
                } else {
                    // Fragment is not in the stack, nothing to track
                    return
                }
            }
        }

        (stack.lastOrNull()?.fragment as? BaseFragment)?.setAnalyticsPartChangeListener { newParts ->
            if (stack.lastOrNull()?.parts?.containsAll(newParts) != true) {
                // newParts comes first in the merge, so a new part wins over an old one with the
                // same superclass: old [a] plus new [b] of the same base type gives [b].
                val entry = stack.removeAt(stack.lastIndex)
                // Merge the new parts in, keeping only the first part of each part type
                val parts = (newParts + entry.parts).distinctBy { it.javaClass.superclass }
                stack.add(entry.copy(parts = parts))
                sendStackAsPath(stack)
            }
        }
        // The path is sent after every push or cut-back, and again on each real change of parts.
        sendStackAsPath(stack)
    }
}
