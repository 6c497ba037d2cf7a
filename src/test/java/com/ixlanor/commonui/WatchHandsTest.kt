package com.ixlanor.commonui

import org.junit.Assert.assertEquals
import org.junit.Test

class WatchHandsTest {

    @Test
    fun handStartsFromTheAngleThatGivesTheShorterTurn() {
        // 350 to 10: start at -10 and turn 20 degrees forward, not 340 back.
        assertEquals(-10f, changeCurrent(350f, 10f))
        // 10 to 350: start at 370 and turn 20 degrees back.
        assertEquals(370f, changeCurrent(10f, 350f))
        // 90 to 180 is already the shorter way.
        assertEquals(90f, changeCurrent(90f, 180f))
    }
}
