/*
 * Builds the ordered slot list for the current display watch, reading ProviderFactory on every
 * call and caching nothing. This lets GlanceableListFragment call it again each time a watch
 * becomes ready. getSlots splits the selectable glanceable apps into pinned and unpinned groups.
 * toListItem then turns each app into a filled slot carrying its plugin's icon and badge.
 */
package com.ixlanor.secondo.screens.glanceables

import com.ixlanor.draganddrop.provider.BadgeState
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.badgeState
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.widget.appslot.SlotItem
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.WatchApp

object GlanceableListProvider {

    /** How many apps the dashboard holds. */
    const val MAX_DASHBOARD_APPS = 3

    fun getSlots(): List<SlotItem> {
        // With no watch, or a watch that is not a DisplayWatch, the list is empty, with no
        // placeholder or separator.
        val watch = (ProviderFactory.watch.watch as? DisplayWatch) ?: return emptyList()

        // Only the apps that this watch has.
        val installedApps = AppId.glanceableApps
            .mapNotNull { ProviderFactory.watch.watchManager.behaviours.getApp(it) }
            .filter { it.isSelectable(watch) }
        // Keyed by code so pinned codes can be looked up directly.
        val appsByCode = installedApps.associateBy { it.id.code }
        val dashboardConfig = watch.displayConfig

        // Pinned apps keep the order of pinnedApps, so pinned [c, a] gives [c, a]. Codes with no
        // selectable app are dropped, and a repeated code repeats its app. Every other installed
        // app follows in glanceableApps order.
        val (dashboardApps, otherApps) = dashboardConfig.pinnedApps.mapNotNull { glanceableApps ->
                appsByCode[glanceableApps]
        } to installedApps.filter { it.id.code !in dashboardConfig.pinnedApps }

        val dashboardSlots = dashboardApps.map { toListItem(it, true) }
        val otherSlots = otherApps.map { toListItem(it, false) }

        return buildList {
            addAll(dashboardSlots)
            // With 2 dashboard apps the list is [a, b, Empty, separator, others...]. With 3 or
            // more, no placeholder is added.
            if (dashboardSlots.size < MAX_DASHBOARD_APPS) add(SlotItem.Empty())
            add(SlotItem.LineSeparator())
            addAll(otherSlots)
        }
    }

    private fun toListItem(app: WatchApp, isInList: Boolean): SlotItem.Filled {
        val plugin = ProviderFactory.getBehaviourFactory().getPlugin(app.type)
        // A missing plugin, or an icon id of -1, falls back to the generic question drawable. A
        // missing plugin also gives a Normal badge.
        val resId = plugin?.iconResourceId ?: R.drawable.ic_generic_question
        return SlotItem.Filled(
                id = app.id,
                title = app.title.app(),
                iconResource = resId.takeIf { it != -1 } ?: R.drawable.ic_generic_question,
                isAssigned = isInList,
                type = app.type,
                badgeState = plugin?.badgeState ?: BadgeState.Normal,
        )
    }
}
