package com.ixlanor.secondo.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import com.ixlanor.secondo.databinding.FragmentComposeBinding
import com.ixlanor.secondo.utils.CustomActivityResult
import com.ixlanor.secondo.widget.compose.BrandTheme

/**
 * A screen drawn in Compose: [ComposeContent] in the app's theme, inside the card that a screen opened from the
 * dashboard grows from.
 */
abstract class ComposeFragment : BaseFragment() {
    protected lateinit var binding: FragmentComposeBinding

    /** Starts activities for their result; registered as the screen is made. */
    val activityLauncher: CustomActivityResult<Intent, ActivityResult> =
        CustomActivityResult.registerForActivityResult(this, ActivityResultContracts.StartActivityForResult())

    @Composable
    abstract fun ComposeContent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentComposeBinding.inflate(inflater, container, false)
        binding.composeView.setContent {
            BrandTheme {
                ComposeContent()
            }
        }
        return binding.root
    }
}
