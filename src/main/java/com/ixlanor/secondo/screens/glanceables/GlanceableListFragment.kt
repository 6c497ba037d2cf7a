package com.ixlanor.secondo.screens.glanceables

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.secondo.databinding.FragmentGlanceableListBinding
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.secondo.screens.watch.HideWatchLayouter
import com.ixlanor.secondo.screens.watch.WatchViewLayouter
import com.ixlanor.secondo.widget.appslot.BaseSlotAdapter
import com.ixlanor.secondo.widget.appslot.BaseSlotViewHolder
import com.ixlanor.secondo.widget.appslot.LineSeparator
import com.ixlanor.secondo.widget.appslot.SlotItem
import com.ixlanor.secondo.widget.appslot.SlotItemAnimator
import com.ixlanor.secondo.widget.appslot.SlotManager
import com.ixlanor.secondo.widget.appslot.SlotTouchCallback
import com.ixlanor.secondo.widget.appslot.pinned.PinnedAdapter
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.display.AppId
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The apps of the current display watch: those on its dashboard first, numbered, then the others. A tap opens an
 * app's details; in edit mode a touch drags the app, and a drop that changes the dashboard sends it to the watch.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class GlanceableListFragment : BaseFragment(), WatchViewLayouter by HideWatchLayouter() {

    override val name: String = "GlanceableListFragment"
    private var pinnedAdapter: PinnedAdapter? = null
    override fun hideWatch(): Int {
        return 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGlanceableListBinding.inflate(inflater, container, false)

        binding.composeView.setContent {
            BrandTheme {
                TopSection(BaseSlotAdapter.isEditMode.value, { toggleEditMode() }) {
                    mainController.goBack()
                }
            }
        }

        val recyclerView = binding.rvPinned
        initRecyclerView(recyclerView)
        binding.rvAppLauncher.visibility = View.GONE

        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView(recyclerView: RecyclerView) {
        val slotManager = SlotManager()
        // The adapter's click callback needs the touch helper, but the helper needs the callback,
        // which needs the adapter. This mutable holder breaks that cycle and stays null until the
        // helper is assigned below.
        val touchHelper = Ref.ObjectRef<ItemTouchHelper>()

        val slotAdapter = PinnedAdapter(
                slotManager,
                onIconClick = { slot, _, holder -> onIconClick(touchHelper, slot, holder) },
        )
        pinnedAdapter = slotAdapter

        val callback = SlotTouchCallback(
                adapter = slotAdapter,
                slotManager = slotManager,
                onDragFinished = { sendToWatch(slotManager.getAssignedSlots().map { it.id }) },
                onDragAnimationsComplete = { recyclerView.invalidateDecorations() },
        )

        // Assigned before attaching. A drag requested earlier is ignored by the null-safe call in
        // startDrag.
        touchHelper.element = ItemTouchHelper(callback)

        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = slotAdapter
            itemAnimator = SlotItemAnimator()
            // The boundary index is read on each decoration pass, so the separator follows the
            // slot list as items are dragged.
            addItemDecoration(LineSeparator(requireContext()) { slotManager.boundaryIndex() })
            touchHelper.element.attachToRecyclerView(recyclerView)
        }

        // The slots are read again each time the screen starts and each time a watch is ready,
        // as the watch, its apps and their badges may have changed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ProviderFactory.watch.watchManager.currentWatchFlow
                    .flatMapLatest { watch -> watch.state }
                    .filter { it == Watch.WatchState.Ready }
                    .onStart { emit(Watch.WatchState.Ready) }
                    .collect {
                        slotManager.updateSlots(GlanceableListProvider.getSlots(), GlanceableListProvider.MAX_DASHBOARD_APPS)
                        slotAdapter.notifyDataSetChanged()
                    }
            }
        }
    }

    /** In edit mode a touch starts dragging the app; otherwise it opens the app's details. */
    private fun onIconClick(touchHelper: Ref.ObjectRef<ItemTouchHelper>, slot: SlotItem.Filled, holder: BaseSlotViewHolder) {
        if (BaseSlotAdapter.isEditMode.value) {
            startDrag(touchHelper, holder)
        } else {
            mainController.gotoNextFragment(DetailsFragment.newInstance(Slot.Display, slot.type))
        }
    }

    private fun toggleEditMode() {
        BaseSlotAdapter.isEditMode.value = !BaseSlotAdapter.isEditMode.value
        pinnedAdapter?.let { it.notifyItemRangeChanged(0, it.itemCount, BaseSlotAdapter.Companion.Payload.EDIT_MODE) }
    }

    override fun onDestroyView() {
        pinnedAdapter = null
        super.onDestroyView()
    }

    private fun startDrag(touchHelper: Ref.ObjectRef<ItemTouchHelper>, holder: BaseSlotViewHolder) {
        touchHelper.element?.startDrag(holder)
    }

    private fun RecyclerView.invalidateDecorations() {
        invalidateItemDecorations()
    }

    private fun SlotManager.boundaryIndex() = getLineSeparatorIndex()

    private fun sendToWatch(list: List<AppId>) {
        // Without a display watch the new order is silently dropped.
        val watch = (ProviderFactory.watch.watch as? DisplayWatch) ?: return
        val glanceableConfig = watch.displayConfig
        val appCodes = list.map { it.code }
        // Skips the write when the order is unchanged, so a drop that changes nothing sends
        // nothing to the watch.
        if (appCodes != glanceableConfig.pinnedApps) {
            // Keeps the current face and the complications chosen for it.
            watch.displayConfig = glanceableConfig.copy(pinnedApps = appCodes)
        }
    }
}
