package com.ixlanor.secondo.widget.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider

/**
 * Feature flags for previews: a flag is on only when the preview lists it as true.
 */
class PreviewFeatureFlagProvider(private val flags: Map<FeatureFlag, Boolean>) : FeatureFlagProvider {
    override fun isFeatureEnabled(feature: FeatureFlag): Boolean = flags[feature] == true
}

/**
 * Preview in the given theme with the app's composition locals filled without the running app:
 * the listed feature flags and the theme's primary colour as the highlight colour.
 */
@Composable
fun PreviewWithLocals(
    theme: ComposeThemeProvider,
    vararg features: Pair<FeatureFlag, Boolean>,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalEnabledFeatures provides PreviewFeatureFlagProvider(features.toMap()),
        LocalAppColorHighlight provides theme.brandColors.primary,
    ) {
        PreviewWithBackground(theme, content)
    }
}
