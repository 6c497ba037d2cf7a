package com.ixlanor.secondo.screens

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import com.ixlanor.secondo.R

/**
 * The launcher activity.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Text(stringResource(R.string.secondo_app_name))
        }
    }
}
