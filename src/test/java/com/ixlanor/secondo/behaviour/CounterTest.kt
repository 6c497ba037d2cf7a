package com.ixlanor.secondo.behaviour

import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.Counter
import com.ixlanor.secondo.provider.counter.CounterProvider
import com.ixlanor.watch.Slot
import com.ixlanor.watch.device.ButtonAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CounterTest {

    @Test
    fun presses_onThePusherAddUpAndTheScreenResetsTheCount() {
        val host = FeatureHost()
        host.assign(Slot.TopPusher, Counter.TYPE)

        // Index 0 is the pusher the counter was just put in, and a double press followed by a
        // single press is expected to reach 3.
        host.standIn.press(0, ButtonAction.DoublePress.id)
        host.standIn.press(0, ButtonAction.Press.id)
        // Presses reach the app asynchronously, so the count is polled rather than read at once.
        host.awaitUntil { CounterProvider.count == 3 }

        val screen = host.open(Slot.TopPusher, Counter.TYPE)
        assertTrue("3" in AppHost.texts(screen))
        ComposeHost.click(screen, screen.context.getString(R.string.behaviour_counter_reset))
        // The reset click acts on the provider directly, so the count is checked without any wait.
        assertEquals(0, CounterProvider.count)
        assertTrue("0" in AppHost.texts(screen))
    }
}
