package com.ixlanor.secondo.screens

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.JaguarComposeThemeProvider
import com.ixlanor.secondo.R

/**
 * The launcher activity.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The app's Compose theme: the brand values that the app's ThemeProvider hands on.
            AndroidComposeTheme(JaguarComposeThemeProvider) {
                Text(stringResource(R.string.secondo_app_name))
            }
        }
    }
}
