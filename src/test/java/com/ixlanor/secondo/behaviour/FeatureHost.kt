package com.ixlanor.secondo.behaviour

import android.app.Activity
import android.view.View
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch.WatchState
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController

/** The running app with a stand-in watch connected, for the tests of the button features. */
class FeatureHost(val standIn: StandInWatch = StandInWatch()) {
    val controller: ActivityController<out Activity>
    val activity: MainActivity

    init {
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        controller = AppHost.startLauncher()
        activity = controller.get() as MainActivity
        // The app connects a stand-in of its own at start: it goes first, so that the features hear of this one's
        // connect, and this one is the watch once its connect is done.
        awaitUntil { ProviderFactory.watch.watch.state.value == WatchState.Ready }
        ProviderFactory.watch.watchManager.disconnect()
        ComposeHost.advance(0)
        val connected = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(standIn) }
        awaitUntil { connected.isCompleted && ProviderFactory.watch.watch.state.value == WatchState.Ready }
    }

    /** Puts the feature of [type] in [slot] of the watch, as the user does in the app. */
    fun assign(slot: Slot, type: String) {
        ProviderFactory.watch.watchManager.behaviourSlots.setBehaviourType(slot, type)
    }

    /** Opens the feature of [type] in [slot] as the main screen does; the view of the feature's screen. */
    fun open(slot: Slot, type: String): View {
        val details = DetailsFragment.newInstance(slot, type)
        activity.gotoNextFragment(details, false)
        ComposeHost.advance(500)
        return details.childFragmentManager.findFragmentById(R.id.details_content)!!.requireView()
    }

    fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ComposeHost.advance(20)
        }
        assertTrue(condition())
    }
}
