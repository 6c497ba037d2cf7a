package com.ixlanor.secondo.behaviour

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
import com.ixlanor.commonui.ComposeHost
import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotsFragment
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.RememberThisSpotFwApp
import com.ixlanor.watch.device.ButtonAction
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RememberThisSpotTest.OneAddressGeocoder::class])
class RememberThisSpotTest {
    /** The phone's geocoder, which knows one address. */
    @Implements(Geocoder::class)
    class OneAddressGeocoder {
        /**
         * Returns the same single address for any coordinates and ignores maxResults.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.ROOT).apply { setAddressLine(0, ADDRESS) })

        companion object {
            // JvmStatic makes this a static method, so it shadows the static Geocoder.isPresent
            // and reports a geocoder as available.
            @JvmStatic
            @Implementation
            fun isPresent(): Boolean = true
        }
    }

    @Test
    fun aPressSavesTheSpotWithItsAddressAndTheSavedSpotsRenameAndRemoveIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val host = FeatureHost()
        host.assign(Slot.BottomPusher, RememberThisSpotFwApp.TYPE)

        host.standIn.press(2, ButtonAction.Press.id)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 57.7; longitude = 11.97; time = System.currentTimeMillis() }
        // The fix is simulated again on every poll, so a location request that starts after the
        // press still receives one; its time is the current time.
        host.awaitUntil {
            locations.simulateLocation(here)
            ServiceLocator.spotsProvider.getAllSpots().isNotEmpty()
        }
        // The address line is the shadow geocoder's, which shows the saved spot was
        // reverse-geocoded.
        assertEquals(ADDRESS, ServiceLocator.spotsProvider.getAllSpots().single().addressLine)

        val screen = host.open(Slot.BottomPusher, RememberThisSpotFwApp.TYPE)
        host.awaitUntil { ADDRESS in AppHost.texts(screen) }
        ComposeHost.click(screen, ADDRESS)
        val saved = host.activity.supportFragmentManager.fragments.filterIsInstance<SavedSpotsFragment>().single().requireView()

        // Tapping the spot edits its name; the keyboard's Done keeps it.
        ComposeHost.click(saved, ADDRESS)
        // single requires exactly one editable field on the screen once the spot is tapped.
        val field = nodes(saved).single { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Car"))
        ComposeHost.advance()
        // Fires the keyboard's Done action; the stored name is checked after the UI has advanced.
        nodes(saved).single { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        ComposeHost.advance(500)
        assertEquals("Car", ServiceLocator.spotsProvider.getAllSpots().single().name)
        assertTrue("Car" in AppHost.texts(saved))

        // In the edit list, the last button of the row removes the spot.
        nodes(saved).last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ComposeHost.advance(500)
        // The empty list and the screen's no-locations text together show that both the store and
        // the visible list were updated.
        assertEquals(emptyList<Any>(), ServiceLocator.spotsProvider.getAllSpots())
        assertTrue(saved.context.getString(R.string.remember_this_spot_details_no_locations) in AppHost.texts(saved))
    }

    private companion object {
        const val ADDRESS = "Storgatan 1, 411 38 Göteborg"
    }

    /**
     * Merging is enabled, so a row's children are merged into the node that carries its actions.
     */
    private fun nodes(view: View) = root(view)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    /**
     * Depth-first search for the first Compose root under the view; nodes fails on !! when there
     * is none.
     */
    private fun root(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }
}
