/*
 * Shows a bottom-sheet dialog with a progress bar, which is swapped for a looping reset animation
 * once the Lottie file has loaded. Loading runs in a coroutine on the fragment's lifecycle scope,
 * so it ends with the fragment. On dismissal, the hosting activity is told, but only if it
 * implements the callback interface.
 */
package com.ixlanor.secondo.screens.onboarding

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.provider.lottie.loadLottieAnimation
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.BottomSheetBaseDialogFragment
import kotlinx.coroutines.launch

class ResetWatchDialogFragment : BottomSheetBaseDialogFragment() {
    /**
     * This is looked up on each access, so it is null when there is no activity or the activity
     * lacks the interface. In that case the dismiss notice is skipped.
     */
    private val resetWatchDialogFragmentCallback get() = activity as? ResetWatchDialogFragmentCallback
    override fun onCreateDialogView(dialog: BottomDialog): View {
        val view = View.inflate(context, R.layout.dialogfragment_onboarding_reset_watch, null)

        val animationViewIn = ViewCompat.requireViewById<LottieAnimationView>(view, R.id.animation_view_in)
        val progressBar = ViewCompat.requireViewById<ProgressBar>(view, R.id.setup_progressbar)

        lifecycleScope.launch {
            val composition = view.context.loadLottieAnimation(LottieFile.OnboardingResetwatch)
            // A null result only skips setting the composition. The visibility swap and playback
            // below still run.
            if (composition != null) {
                animationViewIn.setComposition(composition)
            }
            progressBar.visibility = View.INVISIBLE
            animationViewIn.visibility = View.VISIBLE
            animationViewIn.repeatCount = LottieDrawable.INFINITE
            animationViewIn.playAnimation()
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        resetWatchDialogFragmentCallback?.resetWatchDialogDismissed()
    }
}
