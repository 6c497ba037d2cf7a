package com.ixlanor.secondo.screens.glanceables

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.secondo.databinding.FragmentGlanceableListBinding
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.watch.HideWatchLayouter
import com.ixlanor.secondo.screens.watch.WatchViewLayouter
import com.ixlanor.secondo.widget.appslot.LineSeparator
import com.ixlanor.secondo.widget.appslot.SlotAdapter
import com.ixlanor.secondo.widget.appslot.SlotItemAnimator
import com.ixlanor.secondo.widget.appslot.SlotManager
import com.ixlanor.secondo.widget.appslot.SlotTouchCallback
import com.ixlanor.secondo.widget.appslot.SlotViewHolder
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.provider.ComplicationId
import com.ixlanor.watch.provider.DisplayDashboardConfig
import kotlin.jvm.internal.Ref

class GlanceableListFragment : BaseFragment(), WatchViewLayouter by HideWatchLayouter() {

    override val name: String = "GlanceableListFragment"
    override fun hideWatch(): Int {
        return 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGlanceableListBinding.inflate(inflater, container, false)

        binding.composeView.setContent {
            BrandTheme {
                TopSection {
                    mainController.goBack()
                }
            }
        }

        val recyclerView = binding.rvGlanceables
        initRecyclerView(recyclerView)

        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView(recyclerView: RecyclerView) {
        val slots = GlanceableListProvider.getSlots()
        val slotManager = SlotManager(slots)
        // The adapter's drag callback needs the touch helper, but the helper needs the callback,
        // which needs the adapter. This mutable holder breaks that cycle and stays null until the
        // helper is assigned below.
        val touchHelper = Ref.ObjectRef<ItemTouchHelper>()

        val slotAdapter = SlotAdapter(
                slotManager,
                onStartDrag = { holder -> startDrag(touchHelper, holder) }
        )

        val callback = SlotTouchCallback(
                adapter = slotAdapter,
                manager = slotManager,
                onDraggedPastEdge = { recyclerView.invalidateDecorations() },
                onSave = { appList -> sendToWatch(appList) },
        )

        // Assigned before attaching. A drag requested earlier is ignored by the null-safe call in
        // startDrag.
        touchHelper.element = ItemTouchHelper(callback)

        with(recyclerView) {
            adapter = slotAdapter
            itemAnimator = SlotItemAnimator()
            // The boundary index is read on each decoration pass, so the separator follows the
            // slot list as items are dragged.
            addItemDecoration(LineSeparator(requireContext()) { slotManager.boundaryIndex() })
            touchHelper.element.attachToRecyclerView(recyclerView)
        }

        slotAdapter.notifyDataSetChanged()
    }

    private fun startDrag(touchHelper: Ref.ObjectRef<ItemTouchHelper>, holder: SlotViewHolder) {
        touchHelper.element?.startDrag(holder)
    }

    private fun RecyclerView.invalidateDecorations() {
        invalidateItemDecorations()
    }

    private fun SlotManager.boundaryIndex() = getBoundaryIndex()

    private fun sendToWatch(list: List<AppId>) {
        // Without a display watch the new order is silently dropped.
        val watch = (ProviderFactory.watch.watch as? DisplayWatch) ?: return
        val glanceableConfig = watch.getDashboardConfig()
        val appCodes = list.map { it.code }
        // Skips the write when the order is unchanged, so a drop that changes nothing sends
        // nothing to the watch.
        if (appCodes != glanceableConfig.glanceableApps) {
            // Keeps the current dashboard id. Both trailing fields are set to
            // ComplicationId.Invalid rather than copied from the current config.
            watch.setDashboardConfig(
                    DisplayDashboardConfig(
                            glanceableConfig.dashboardId,
                            appCodes,
                            ComplicationId.Invalid.value,
                            ComplicationId.Invalid.value,
                    )
            )
        }
    }
}
