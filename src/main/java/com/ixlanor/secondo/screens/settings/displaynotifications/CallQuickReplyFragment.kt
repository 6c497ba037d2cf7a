/*
 * Shows a Compose screen for editing the quick replies of the watch's call quick-reply provider.
 * The provider's replies, maximum count and maximum length seed the view model when the fragment
 * is constructed. Edits come back through onEditDone and are saved and synced in a coroutine. Each
 * resume re-checks SMS-sending permissions and pushes Granted or Denied into the view model.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.secondo.screens.onboarding.arePermissionsGranted
import com.ixlanor.secondo.screens.onboarding.permissions.sendSmsPermissions
import com.ixlanor.secondo.screens.settings.displaynotifications.components.ResponseContent
import com.ixlanor.secondo.screens.settings.displaynotifications.components.ResponseScreenViewModel
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.provider.QuickReplyProvider
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CallQuickReplyFragment : BaseFragment() {

    override val name = CallQuickReplyFragment::class.java.simpleName

    companion object {
        fun newInstance() = CallQuickReplyFragment()
    }

    private lateinit var permissionHelper: PermissionCompat.PermissionHelper
    /**
     * Resolved during field initialization, before onCreate, so the view model below can read from
     * it.
     */
    private val quickReplyProvider: QuickReplyProvider = ProviderFactory.watch.watchManager.callQuickReplyProvider

    /**
     * A plain field, so each fragment instance builds its own view model with the provider's
     * values at construction.
     */
    val viewModel = ResponseScreenViewModel(
        quickReplyProvider.repliesWithDefaults,
        quickReplyProvider.maxReplies,
        quickReplyProvider.maxReplyLength,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lateinit helper must be set here because onCreateView, which runs after onCreate,
        // passes it to the content.
        permissionHelper = PermissionCompat.create(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a permission granted elsewhere while the screen was hidden
        // shows up on return.
        viewModel.permissionState.update { checkPermissions() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                ResponseContent(
                    modifier = Modifier.padding(horizontal = 32.dp),
                    viewModel = viewModel,
                    permissionHelper = permissionHelper,
                    screenTitle = getString(R.string.filtered_notifications_call_reply_title),
                    onNavigationClick = {
                        mainController.goBack()
                    },
                    onEditDone = { replies ->
                        KronabyApplication.scope.launch {
                            // Launched on KronabyApplication.scope rather than a scope owned by
                            // this fragment.
                            quickReplyProvider.saveAndSyncReplies(replies)
                        }
                    },
                )
            }
        }
    }

    /**
     * Maps the SMS permission check to a state; anything but a granted result yields Denied.
     */
    private fun checkPermissions() = if (sendSmsPermissions.arePermissionsGranted()) PermissionState.Granted else PermissionState.Denied
}
