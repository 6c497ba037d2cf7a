/*
 * Shows a survey screen that opens with a circular reveal animation and can open the survey link
 * in a browser. The newInstance factory stores the reveal center and final size in the fragment
 * arguments. onCreate reads them back into fields, and onCreateView passes them to
 * CircularRevealAnimation, which wraps SurveyScreen. Going back calls the animation's finish
 * callback before mainController.goBack(). dismiss waits the platform medium animation time before
 * it notifies its listener.
 */
package com.ixlanor.secondo.screens.survey

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.SurveyScreen
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.secondo.widget.compose.CircularRevealAnimation
import com.ixlanor.watch.WatchProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SurveyFragment : BaseFragment(), Dismissible {

    override val name = "SurveyFragment"

    /**
     * Obtained from ProviderFactory when the fragment is constructed and handed unchanged to
     * SurveyScreen.
     */
    private var watchProvider: WatchProvider = ProviderFactory.watch
    /**
     * Reveal geometry is set in onCreate from the arguments and stays 0 when no arguments are
     * attached.
     */
    private var centerX: Int = 0
    private var centerY: Int = 0
    private var finalWidth: Int = 0
    private var finalHeight: Int = 0

    override fun getFeaturePathName(): String {
        return getString(R.string.user_message_type_survey)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            centerX: Int,
            centerY: Int,
            finalWidth: Int,
            finalHeight: Int,
        ) = SurveyFragment().apply {
            // These keys must match the ones read in onCreate, so both use the constants from
            // SurveyFragmentKt.
            val bundle = Bundle()
            bundle.putInt(FRAGMENT_CENTER_X, centerX)
            bundle.putInt(FRAGMENT_CENTER_Y, centerY)
            bundle.putInt(FRAGMENT_FINAL_WIDTH, finalWidth)
            bundle.putInt(FRAGMENT_FINAL_HEIGHT, finalHeight)
            arguments = bundle
        }
    }

    /**
     * The geometry comes from arguments rather than the saved state, and arguments are restored
     * when the system re-creates the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            centerX = it.getInt(FRAGMENT_CENTER_X, 0)
            centerY = it.getInt(FRAGMENT_CENTER_Y, 0)
            finalWidth = it.getInt(FRAGMENT_FINAL_WIDTH, 0)
            finalHeight = it.getInt(FRAGMENT_FINAL_HEIGHT, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    CircularRevealAnimation(
                        centerX.toFloat(),
                        centerY.toFloat(),
                        finalWidth.toFloat(),
                        finalHeight.toFloat(),
                        requireActivity(),
                    ) { onFinish ->
                        SurveyScreen(
                            watchProvider = watchProvider,
                            onOpenSurvey = { openWebsite(it) },
                            onNavigateBack = {
                                onFinish()
                                mainController.goBack()
                            },
                        )
                    }
                }
            }
        }

    override fun dismiss(listener: OnDismissedListener) {
        // Let the reveal animation finish before reporting the dismissal
        lifecycleScope.launch {
            // config_mediumAnimTime is in milliseconds, so a value of 400 notifies the listener
            // after 400 ms. The coroutine belongs to lifecycleScope, so if the lifecycle is
            // destroyed first, the listener is never called.
            delay(requireContext().resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            listener.onDismissed()
        }
    }

    private fun openWebsite(url: String) {
        // If no installed app handles this URI, startActivity throws ActivityNotFoundException.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }
}
