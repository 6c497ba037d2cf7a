/*
 * Holds composable lambdas. The second builds two sample updates, one with a lottie name and one
 * with null, and passes them to WhatsNewDialog with an already expanded bottom-sheet state and
 * do-nothing callbacks. Each callback and the entries' first arguments sit in remember, so
 * recompositions reuse the same lambda instances.
 */
package com.ixlanor.secondo.screens.whatsnew

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixlanor.watch.storage.WhatsNew
import com.ixlanor.watch.storage.WhatsNewFeature

/**
 * Opt-in is required because rememberModalBottomSheetState and ModalBottomSheetValue are
 * experimental Material APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
internal object ComposableSingletonsWhatsNewDialogKt {
    /**
     * An empty composable that renders nothing when invoked.
     */
    internal val lambda_928099245: @Composable () -> Unit = {}

    // Shows the dialog, fully expanded, with two sample updates.
    internal val lambda_27111453: @Composable () -> Unit = {
        val first = WhatsNew(
            remember { { true } },
            "Your app is updated",
            "Activity history",
            "Keep an eye on the long-term trends. You can now see your complete activity history",
            "labs_lottie",
            0,
            "",
            WhatsNewFeature.ActivityHistory
        )
        val list = listOf(
            first,
            WhatsNew(
                remember { { true } },
                "Your app is updated",
                "User account",
                "Keep your data safe. Create an account to make sure that you do not lose your activity data.",
                null,
                0,
                "",
                WhatsNewFeature.AccountHybrid
            )
        )
        val state = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
        val onPageChanged: (Int) -> Unit = remember { { _: Int -> } }
        val onDismiss: () -> Unit = remember { {} }
        WhatsNewDialog(state, list, onPageChanged, onDismiss)
    }
}
