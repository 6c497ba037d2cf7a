package com.ixlanor.secondo.screens

import android.Manifest
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.draganddrop.provider.BadgeState
import com.ixlanor.firebase.Analytics
import com.ixlanor.firebase.FirebaseAnalyticsBackend
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.widget.appslot.SlotItem
import com.ixlanor.secondo.widget.appslot.SlotManager
import com.ixlanor.stubs.firebase.StandInAnalytics
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.behaviour.types.DailyGoalsApp
import com.ixlanor.watch.behaviour.types.HeartRateApp
import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen: the paired display watch's apps in their dashboard slots, each with its feature's badge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class MainScreenTest {

    /** A feature as a plugin registers it: a watch app with the permissions it needs. */
    private class AppPlugin(override val behaviour: WatchApp, private val permissions: Array<String>? = null) : BehaviourPlugin<WatchApp> {
        /**
         * The plugin's type is the watch app's own, so the factory files it under that app; its
         * name, init and fragment do nothing.
         */
        override val type: String get() = behaviour.type
        override val nameId: Int = R.string.apps
        override fun initBehaviour(context: Context) = Unit
        override fun createFragment(slot: Slot): Fragment? = null
        /**
         * Null means no permissions are required, which keeps these apps' badges hidden.
         */
        override fun requiredPermissions(): Array<String>? = permissions
    }

    /**
     * The display capability makes this a display watch; fw_apps lists the codes of the three
     * firmware apps it holds.
     */
    private val standIn = StandInWatch(
        capabilities = mapOf("display" to 1, "fw_apps" to listOf(AppId.DailyGoals, AppId.HeartRate, AppId.RememberThisSpotFw).map { it.code }),
    )
    /** Remember this spot as the app registers it: it needs the location permission, which is not granted. */
    private val spot get() = ProviderFactory.getBehaviourFactory().getPlugin(RememberThisSpotFwApp.TYPE)!!.behaviour as RememberThisSpotFwApp

    /**
     * Each poll sleeps 20 ms and advances Compose's clock 20 ms so recomposition and animations
     * progress; the final check asserts, so a timeout fails the test.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ComposeHost.advance(20)
        }
        assertTrue(condition())
    }

    /** The app with three features registered and the display watch connected: the main screen's view. */
    private fun mainScreenWithDisplayWatch(): View {
        // What's new is marked seen before launch so its dialog does not cover the screen.
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        val activity = AppHost.startLauncher().get() as FragmentActivity
        val factory = ProviderFactory.getBehaviourFactory()
        // The plugins are registered after launch and before the watch connects.
        factory.register(AppPlugin(DailyGoalsApp()))
        factory.register(AppPlugin(HeartRateApp()))
        KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(standIn) }
        // Waits for both the Ready state and the display flag before the screen fragment is looked
        // up.
        awaitUntil { ProviderFactory.watch.watch.state.value == WatchState.Ready && ProviderFactory.watch.hasDisplay }
        val screen = activity.supportFragmentManager.findFragmentById(R.id.main_screen)!!.requireView()
        // The third slot's label appears once the rows render; without this wait the list could
        // still be empty.
        awaitUntil { "3." in AppHost.texts(screen) }
        return screen
    }

    /**
     * Only attached children are searched, so the row must be on screen; single throws when no row
     * or more than one row holds the title.
     */
    private fun row(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.single { title in AppHost.texts(it) }

    @Test
    fun theMainScreenShowsTheWatchsAppsInTheirSlotsWithTheirBadges() {
        val screen = mainScreenWithDisplayWatch()
        val dailyGoals = DailyGoalsApp().title.app()
        val heartRate = HeartRateApp().title.app()
        val spotTitle = spot.title.app()

        // A new watch's dashboard holds the first apps that can go on it; the weather app is not a feature here.
        val texts = AppHost.texts(screen)
        // Expected order: the two registered apps in slots 1 and 2, the free slot 3 showing only
        // its number, then the spot app outside the slots.
        assertEquals(listOf("1. $dailyGoals", "2. $heartRate", "3.", spotTitle), texts.filter { it.startsWith("1.") || it.startsWith("2.") || it.startsWith("3") || it == spotTitle })

        // The location permission is not granted: only that feature shows the error badge.
        val list = screen.findViewById<RecyclerView>(R.id.rv_pinned)!!
        // The spot plugin requires the location permission, which is not granted, so its badge
        // must show.
        val spotBadge = row(list, spotTitle).findViewById<View>(R.id.badge)!!
        assertEquals(View.VISIBLE, spotBadge.visibility)
        // The badge's colour is read from the GradientDrawable set as its foreground.
        assertEquals(0xFFFFBD64.toInt(), (spotBadge.foreground as GradientDrawable).color!!.defaultColor)
        // Daily goals requires no permission, so its badge stays gone.
        assertEquals(View.GONE, row(list, "1. $dailyGoals").findViewById<View>(R.id.badge)!!.visibility)
    }

    @Test
    fun anAppDraggedIntoTheFreeSlotIsKeptAndGoesToTheWatch() {
        val screen = mainScreenWithDisplayWatch()
        val list = screen.findViewById<RecyclerView>(R.id.rv_pinned)!!
        // Edit mode shows the drag handles.
        ComposeHost.click(screen, screen.context.getString(R.string.general_edit))

        // In edit mode a finger on the app's handle drags it; it is let go on the free third slot.
        val from = row(list, spot.title.app())
        val to = row(list, "3.")
        val handle = from.findViewById<View>(R.id.lottie_view)!!
        // x is the handle's horizontal centre; startY adds the row's top because the handle's
        // coordinates are relative to its row.
        val x = handle.left + handle.width / 2f
        val startY = from.top + handle.top + handle.height / 2f
        // endY shifts startY by the distance between the rows' centres, so the finger ends on the
        // free slot's middle; e.g. a from centre of 600, a to centre of 300 and a startY of 610
        // give endY 310.
        val endY = startY + (to.top + to.height / 2f) - (from.top + from.height / 2f)
        // Every event shares one downTime, so the list sees one gesture.
        val downTime = SystemClock.uptimeMillis()
        // Each event is recycled after dispatch and the clock moved 20 ms, letting the list react
        // between events.
        fun touch(action: Int, y: Float) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
            ComposeHost.advance(20)
        }
        touch(MotionEvent.ACTION_DOWN, startY)
        // Ten equal steps move the finger from startY to endY; step 10 lands exactly on endY.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, startY + (endY - startY) * step / 10)
        touch(MotionEvent.ACTION_UP, endY)

        val dashboard = listOf(AppId.DailyGoals, AppId.HeartRate, AppId.RememberThisSpotFw).map { it.code }
        // The watch's /ram/dashboard file is a MessagePack map; its key 1 must list the pinned app
        // codes, with the spot app now third.
        awaitUntil { standIn.file("/ram/dashboard") != null && MsgPack.fromBytes(standIn.file("/ram/dashboard")!!).map[1]?.asList()?.map { it.asInt() } == dashboard }
        // The phone-side display config must hold the same pinned list.
        assertEquals(dashboard, (ProviderFactory.watch.watch as DisplayWatch).displayConfig.pinnedApps)
        // The third slot now shows its number with the spot app's title.
        assertTrue("3. ${spot.title.app()}" in AppHost.texts(screen))
    }

    @Test
    fun afterADragTheSurplusFreeSlotsGoAndEveryAppStays() {
        // Builds a filled slot titled by the id's name, with no icon; assigned says whether it
        // counts as pinned.
        fun app(id: AppId, assigned: Boolean) = SlotItem.Filled(id = id, title = id.name, iconResource = 0, isAssigned = assigned, type = "", badgeState = BadgeState.Normal)
        val slots = SlotManager()
        val free = SlotItem.Empty()
        // Input: two pinned apps with an empty between them and another after them, then a
        // separator, one more empty and two unassigned apps.
        slots.updateSlots(
            listOf(app(AppId.DailyGoals, true), SlotItem.Empty(), app(AppId.HeartRate, true), free, SlotItem.LineSeparator(), SlotItem.Empty(), app(AppId.Weather, false), app(AppId.Camera, false)),
            3,
        )
        slots.removeUnwantedEmptySlots(true)
        val left = slots.getSlotsSnapshot()
        // All four apps stay, in their order.
        assertEquals(listOf(AppId.DailyGoals, AppId.HeartRate, AppId.Weather, AppId.Camera), left.filterIsInstance<SlotItem.Filled>().map { it.id })
        // The empty between the two pinned apps goes, so free, the first empty after the last
        // pinned app, moves up to index 2, right after HeartRate.
        assertEquals(free, left[2])
        // The empty below the separator also goes, leaving free as the only empty slot.
        assertEquals(listOf(free), left.filterIsInstance<SlotItem.Empty>())
    }

    @Test
    fun aTappedFeatureWithoutItsPermissionOpensWithThePanelThatAsksForItAndIsReportedAsItsScreen() {
        val screen = mainScreenWithDisplayWatch()
        // Analytics is swapped after the screen is up, so only the tap's screen_view is recorded.
        val firebase = StandInAnalytics()
        ServiceLocator.analytics = Analytics(FirebaseAnalyticsBackend(firebase))
        val list = screen.findViewById<RecyclerView>(R.id.rv_pinned)!!
        val app = row(list, spot.title.app())
        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same time and spot make a tap at the row's centre.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // x uses half the row's width alone, which assumes the row starts at the list's left
            // edge.
            val event = MotionEvent.obtain(time, time, action, app.width / 2f, app.top + app.height / 2f, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        // Half a second of Compose time lets the feature's screen open.
        ComposeHost.advance(500)

        // Texts are read from the root view, so the panel is found wherever it sits in the window.
        val texts = AppHost.texts(screen.rootView)
        assertTrue(screen.context.getString(R.string.feature_permission_description) in texts)
        assertTrue(screen.context.getString(R.string.manage_permissions) in texts)
        // Analytics hears of the feature's own screen, not of the host around it.
        val screenViews = firebase.events.filter { it.name == "screen_view" }.map { it.params }
        assertEquals(listOf(mapOf("screen_name" to "remember-this-spot", "screen_class" to "RememberThisSpotFragment")), screenViews)
    }
}
