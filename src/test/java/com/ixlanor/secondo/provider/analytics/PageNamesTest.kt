/*
 * Checks getName, which builds a page's analytics name from its pattern and the parts passed, and
 * returns null when the page is not given the parts its pattern needs.
 */
package com.ixlanor.secondo.provider.analytics

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.secondo.provider.analytics.page.getName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PageNamesTest {

    @Test
    fun partsFillThePlaceholdersInTheOrderThePageAsksForThem() {
        // The parts go in as Duration then HealthType, yet the name reads heart-rate before year,
        // so the page's pattern decides where each part lands.
        assertEquals(
            "history-heart-rate-year",
            getName("WorkoutHeartRateHistoryFragment", AnalyticsPart.Duration.Year, AnalyticsPart.HealthType.HeartRate),
        )
        // A {a,b} group is one placeholder.
        assertEquals("home-time-zone-list", getName("TimePickerFragment", AnalyticsPart.ZoneList.HomeTime))
    }

    @Test
    fun pageWithoutItsPartsHasNoName() {
        assertNull(getName("CalibrationFragment"))
    }
}
