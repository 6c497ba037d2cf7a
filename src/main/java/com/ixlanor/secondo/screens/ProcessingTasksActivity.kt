/*
 * Puts a full-screen spinner on the dark theme background and finishes as soon as the demo mode
 * flow holds anything other than the processing state of enabled demo mode; callers start it
 * through startActivityIntent.
 */
package com.ixlanor.secondo.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.provider.demo.DemoMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The splash over the app while demo mode is switched on: it closes, back to the main screen, once the watch has
 * taken the switch.
 */
class ProcessingTasksActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            ComposeView(this).apply {
                setContent {
                    Box(Modifier.fillMaxSize().background(colorResource(R.color.themeBackgroundDark)), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            },
        )
        lifecycleScope.launch {
            // first suspends until a matching value arrives, so if demo mode is already past
            // processing the activity closes right after it opens; the wait runs in lifecycleScope
            // and is cancelled if the activity is destroyed first.
            ProviderFactory.watch.watchManager.demoModeProvider.demoMode.first { it != DemoMode.Enabled.Processing }
            finish()
        }
    }

    companion object {
        /**
         * A plain explicit intent with no extras or flags.
         */
        fun startActivityIntent(context: Context): Intent = Intent(context, ProcessingTasksActivity::class.java)
    }
}
