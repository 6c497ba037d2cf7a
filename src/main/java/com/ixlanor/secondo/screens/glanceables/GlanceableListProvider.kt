package com.ixlanor.secondo.screens.glanceables

import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.widget.appslot.SlotItem
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.WatchApp

object GlanceableListProvider {

    fun getSlots(): List<SlotItem> {
        // An empty list when no display watch is connected.
        val watch = (ProviderFactory.watch.watch as? DisplayWatch) ?: return emptyList()

        val installedApps = AppId.glanceableApps
            .mapNotNull { ProviderFactory.watch.watchManager.behaviours.getApp(it) }
        val appsByCode = installedApps.associateBy { it.id.code }
        val dashboardConfig = watch.getDashboardConfig()

        // Dashboard apps keep the configured order, and codes without an installed app are
        // skipped. The rest keep AppId.glanceableApps order.
        val (dashboardApps, otherApps) = dashboardConfig.glanceableApps.mapNotNull { glanceableApps ->
                appsByCode[glanceableApps]
        } to installedApps.filter { it.id.code !in dashboardConfig.glanceableApps }

        val dashboardSlots = dashboardApps.map { toListItem(it, true) }
        val otherSlots = otherApps.map { toListItem(it, false) }

        return buildList {
            addAll(dashboardSlots)
            // With 2 dashboard apps the list is [a, b, Empty, others...]. With 3 or more, no
            // placeholder is added.
            if (dashboardSlots.size < 3) add(SlotItem.Empty)
            addAll(otherSlots)
        }
    }

    private fun toListItem(app: WatchApp, isInList: Boolean): SlotItem.Filled {
        val resId = ProviderFactory.getBehaviourFactory().getPlugin(app.type)?.iconResourceId ?: R.drawable.ic_generic_question
        return SlotItem.Filled(
                id = app.id,
                title = app.title.app(),
                imageResId = resId.takeIf { it != -1 } ?: R.drawable.ic_generic_question,
                isInList = isInList
        )
    }
}
