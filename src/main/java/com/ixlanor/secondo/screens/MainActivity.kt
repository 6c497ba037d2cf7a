package com.ixlanor.secondo.screens

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.JaguarComposeThemeProvider
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The launcher activity: the app's name and the state of the connection to the current watch.
 */
class MainActivity : FragmentActivity() {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val watchProvider = KronabyApplication.watchProvider
        setContent {
            // The app's Compose theme: the brand values that the app's ThemeProvider hands on.
            AndroidComposeTheme(JaguarComposeThemeProvider) {
                val stateFlow = remember { watchProvider.watchManager.currentWatchFlow.flatMapLatest { it.state } }
                val state by stateFlow.collectAsStateWithLifecycle(watchProvider.watch.state.value)
                Column {
                    Text(stringResource(R.string.secondo_app_name))
                    Text(state.name)
                }
            }
        }
    }
}
