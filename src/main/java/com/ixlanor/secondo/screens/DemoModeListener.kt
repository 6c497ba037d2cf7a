/*
 * Launches two independent collectors in the receiver scope: one toggles the splash screen and may
 * open the processing-tasks screen, the other ties a progress dialog's lifetime to the Processing
 * state.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.screens.demo.showDemoModeProgressBottomDialog
import com.ixlanor.watch.provider.demo.DemoMode
import com.ixlanor.watch.provider.demo.DemoModeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Collects DemoModeProvider flows within the given scope:
 * 1. Reacts to demo mode being enabled or disabled
 * 2. Shows the demo mode progress dialog while mode is Processing
 */
internal fun CoroutineScope.listenForDemoModeChanges(demoModeProvider: DemoModeProvider, context: MainActivity) {
    launch {
        demoModeProvider.isEnabledFlow().collect { enabled ->
            when (enabled) {
                true -> {
                    context.showSplashScreen()
                    // When the activity is paused or being recreated, the splash screen stays
                    // shown and no activity is started.
                    if (context.isResumed() && !context.isChangingConfigurations()) {
                        context.startActivity(ProcessingTasksActivity.startActivityIntent(context))
                        context.showSplashScreen(false)
                    }
                }
                false -> context.showSplashScreen(false)
            }
        }
    }

    launch {
        // Only the Processing state counts; distinctUntilChanged stops repeated Processing
        // emissions from reopening the dialog.
        demoModeProvider.demoMode
            .map { it is DemoMode.Enabled.Processing }
            .distinctUntilChanged()
            .collectLatest { shouldShow ->
                if (!shouldShow) return@collectLatest
                val dialog = context.showDemoModeProgressBottomDialog()
                try {
                    // Suspends while the dialog is shown; collectLatest cancels this block when
                    // false arrives or the scope ends, and finally then dismisses it.
                    awaitCancellation()
                } finally {
                    dialog.dismiss()
                }
            }
    }
}
