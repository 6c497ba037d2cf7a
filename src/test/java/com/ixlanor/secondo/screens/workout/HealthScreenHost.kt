package com.ixlanor.secondo.screens.workout

import android.os.Looper
import android.view.View
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.watch.fitness.TimePeriod
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlinx.datetime.Instant
import org.junit.Assert.assertTrue
import org.robolectric.Shadows

/** What the health screens' tests share: the app started on the history of the stand-in watch, and their waits. */
abstract class HealthScreenHost {
    protected val history = WatchHistory()

    protected fun start(): MainActivity {
        ProviderFactory.watch.watchManager.whatsNewStorage.markUpdateAsSeen()
        return AppHost.startLauncher().get() as MainActivity
    }

    /** Opens [fragment] as the app opens its screens; its view. */
    protected fun MainActivity.show(fragment: androidx.fragment.app.Fragment): View {
        gotoNextFragment(fragment)
        await { fragment.view != null }
        return fragment.requireView()
    }

    /**
     * Waits for [condition], running the main looper's tasks a bounded number at a time: the map's spinner of a
     * workout turns for as long as no map loads (none does here), so the looper never runs dry.
     */
    protected fun await(condition: () -> Boolean) {
        val looper = Shadows.shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            repeat(200) { if (!looper.isIdle) looper.runOneTask() }
        }
        assertTrue("Timed out waiting", condition())
    }

    protected fun awaitText(root: View, text: String) {
        try {
            await { text in AppHost.texts(root) }
        } catch (e: AssertionError) {
            throw AssertionError("'$text' not on screen: ${AppHost.texts(root)}")
        }
    }

    /** Noon of the day [daysAgo] days before today; today, a moment that has passed. */
    protected fun dayAt(daysAgo: Int): Instant = if (daysAgo == 0) history.earlierToday else TimePeriod.day(history.now - daysAgo.days).start + 12.hours
}
