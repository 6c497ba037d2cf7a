/*
 * Inflates each generated view binding in the list and checks that the root it gets has the class
 * its getRoot declares. It then checks a few view relations in one binding, and the error bind
 * raises when a required view is absent.
 */
package com.ixlanor.secondo.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.ixlanor.secondo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The layouts in res/layout against the bindings that inflate them. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun everyBindingInTheBuildInflatesItsLayout() {
        val bindings = listOf(
            ActivityDebugSettingsBinding::class.java, ActivityOnboardingBinding::class.java,
            ActivitySetGoalDialogFragmentBinding::class.java,
            FragmentCalibrationPageFragmentOnboardingBinding::class.java,
            FragmentCalibrationPageFragmentSettingsBinding::class.java,
            FragmentImportantAppsBinding::class.java,
            FragmentNotificationPlainBinding::class.java,
            FragmentOnboardingWaitingProductInfoBinding::class.java,
            FragmentRemoteconfigBinding::class.java, FragmentRemoveBondRestartBinding::class.java,
            FragmentWatchUpdateCompletedBinding::class.java, HealthTrendBinding::class.java,
            HealthTrendStepsProgressBarsBinding::class.java,
            ImportantAppListItemBinding::class.java, ItemConfigurableMetricBinding::class.java,
            ItemEmptyAppSlotBinding::class.java, ItemEmptyPinnedSlotBinding::class.java,
            ItemFilledAppSlotBinding::class.java, ItemFilledPinnedSlotBinding::class.java,
            ItemLineSeparatorAppsBinding::class.java, ItemSpinnerDropDownSettingsBinding::class.java,
        )
        for (type in bindings) {
            // Calls each binding's static inflate(LayoutInflater) by reflection, so every class in
            // the list must have that method.
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            // The binding's simple name is the assertion message, so a failure names the layout
            // whose root element differs from the declared type.
            assertEquals(type.simpleName, type.getMethod("getRoot").returnType, binding.root.javaClass)
        }
        val pinned = ItemFilledPinnedSlotBinding.inflate(inflater)
        // In this layout the list item is the root itself, and the icon view is the direct parent
        // of the icon image.
        assertSame(pinned.root, pinned.listItem)
        assertSame(pinned.viewAppIcon, pinned.ivAppIcon.parent)
    }

    @Test
    fun bindOnARootLackingAViewNamesTheMissingView() {
        val root = LinearLayout(inflater.context).apply {
            addView(ImageView(context).apply { id = R.id.iv_circle })
        }
        // The root holds iv_circle but not tv_text, so bind must fail on tv_text; the message
        // carries the full resource name.
        val error = runCatching { ItemEmptyPinnedSlotBinding.bind(root) }.exceptionOrNull()
        assertEquals("Missing required view with ID: com.ixlanor.secondo:id/tv_text", error?.message)
    }
}
