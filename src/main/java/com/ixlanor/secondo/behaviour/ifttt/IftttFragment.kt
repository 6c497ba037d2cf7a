/*
 * Shows an IFTTT behaviour's settings as a Compose screen inside BrandTheme. onCreate casts the
 * inherited plugin's behaviour to IftttBehaviorInterface. onCreateView passes that object to
 * IftttScreen, along with the slot, the plugin, the quick-action flag and ProviderFactory.watch.
 * The screen's callbacks write back into the behaviour: one toggles location, and the other starts
 * setup, opening a URL or showing a no-connection dialog.
 */
package com.ixlanor.secondo.behaviour.ifttt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.DialogMessage
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.secondo.utils.showDialogInfo
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.interfaces.IftttBehaviorInterface

class IftttFragment : BaseDetailsFragment() {
    private lateinit var ifttt: IftttBehaviorInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field is assigned only when arguments exist, and newInstance always sets them;
        // without arguments the lateinit field stays unset and its first read in onCreateView
        // throws.
        arguments?.let {
            ifttt = behaviourPlugin.behaviour as IftttBehaviorInterface
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // The location callback stores the flag before asking a DetailsFragment parent
                    // to refresh its bottom dialog; under any other parent the safe cast yields
                    // null and nothing is refreshed.
                    IftttScreen(
                        highlighted = hasQuickAction,
                        ifttt = ifttt,
                        slot = slot,
                        behaviourPlugin = behaviourPlugin,
                        watch = ProviderFactory.watch,
                        onLocationChanged = { locationEnabled ->
                            ifttt.locationEnabled = locationEnabled
                            (parentFragment as? DetailsFragment)?.updateBottomDialog()
                        },
                        onClick = {
                            // Opens the setup URL, or reports a missing connection when no URL was returned
                            ifttt.setup { url ->
                                if (url != null) {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                } else {
                                    requireContext().showDialogInfo(getDialogInfo(DialogMessage.NoInternetConnection))
                                }
                            }
                        },
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The default type equals IftttPlugin's type, so only IftttFwPlugin passes its own; the
         * bundle holds both the slot and the type.
         */
        fun newInstance(slot: Slot, type: String = "Ifttt2"): BaseDetailsFragment = IftttFragment().apply {
            arguments = bundleOf(
                "slot" to slot,
                "type" to type,
            )
        }
    }
}
