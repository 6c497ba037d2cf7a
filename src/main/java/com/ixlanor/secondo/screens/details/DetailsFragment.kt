package com.ixlanor.secondo.screens.details

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.PermissionProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.behaviourconfiguration.FeatureIssue
import com.ixlanor.secondo.screens.details.bottomdialog.DetailBottomDialog
import com.ixlanor.watch.Slot

/**
 * The screen of a feature in a slot: a bar with the feature's name over the screen that the feature's plugin makes
 * for the slot, and under it, while the feature cannot work on the phone, a panel that says why, whose button
 * fixes it (asks for the permissions, or opens the location settings).
 */
class DetailsFragment : BaseDetailsFragment(), BottomDialogDetailView {

    private var shownIssue = FeatureIssue.None

    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        updateBottomDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val plugin = behaviourPlugin
        ViewCompat.requireViewById<TextView>(view, R.id.details_title).setText(plugin.nameId)
        ViewCompat.requireViewById<View>(view, R.id.details_back).setOnClickListener { mainController.goBack() }
        // The feature's own screen is added once; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            plugin.createFragment(slot)?.let { childFragmentManager.beginTransaction().replace(R.id.details_content, it).commitNow() }
            plugin.acceptNewFeature()
        }
    }

    override fun onResume() {
        super.onResume()
        // The user may have come back from the settings where the issue is fixed.
        updateBottomDialog()
    }

    /** Shows the panel of what keeps the feature from working, or removes it when nothing does. */
    fun updateBottomDialog() {
        val issue = featureIssue()
        // A panel restored with the screen is checked too, as the issue may have gone meanwhile.
        val panel = childFragmentManager.findFragmentById(R.id.details_bottom_dialog)
        if (issue == shownIssue && (panel != null) == (issue != FeatureIssue.None)) return
        shownIssue = issue
        val transaction = childFragmentManager.beginTransaction()
        when (issue) {
            FeatureIssue.None -> panel?.let { transaction.remove(it) }
            FeatureIssue.MissingPermissions -> transaction.replace(
                R.id.details_bottom_dialog,
                DetailBottomDialog.newInstance(
                    R.color.paletteWheat,
                    R.drawable.ic_badge_on_marble_attention,
                    behaviourPlugin.nameId,
                    R.string.feature_permission_description,
                    R.string.manage_permissions,
                ),
            )
            FeatureIssue.LocationDisabled -> transaction.replace(
                R.id.details_bottom_dialog,
                DetailBottomDialog.newInstance(
                    R.color.paletteWheat,
                    R.drawable.ic_badge_on_marble_attention,
                    R.string.location_is_off,
                    R.string.feature_location_off_description,
                    R.string.settings,
                ),
            )
        }
        transaction.commitNowAllowingStateLoss()
    }

    override fun onBottomDialogClicked() {
        when (shownIssue) {
            FeatureIssue.MissingPermissions ->
                permissionRequest.launch(PermissionProvider.filterMissingPermissions(behaviourPlugin.requiredPermissions(), requireContext()).toTypedArray())
            FeatureIssue.LocationDisabled -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            FeatureIssue.None -> Unit
        }
    }

    /** The same checks, in the same order, as the feature's badge on the main screen. */
    private fun featureIssue(): FeatureIssue {
        val permissions = behaviourPlugin.requiredPermissions()
        return when {
            PermissionProvider.filterMissingPermissions(permissions, requireContext()).isNotEmpty() -> FeatureIssue.MissingPermissions
            PermissionProvider.isLocationPermission(permissions) && !ProviderFactory.getAndroidLocationBackend().isLocationEnabled() ->
                FeatureIssue.LocationDisabled
            else -> FeatureIssue.None
        }
    }

    companion object {
        fun newInstance(slot: Slot, type: String): DetailsFragment = DetailsFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, type)
            }
        }
    }
}
