package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Shared item lambdas for the open source licenses list
object `ComposableSingletons$OpenSourceLicensesKt` {

    /**
     * The Compose compiler keys each lambda's composition group itself. Each lambda is built once
     * on this object and shared by every list that uses it.
     */
    internal val `lambda$1578366195`: @Composable LazyItemScope.() -> Unit =
        @Composable fun LazyItemScope.() {
            LicenseIntro()
            // The divider closes the intro, so the next item starts visually separated from it.
            Divider(color = MaterialTheme.colors.onBackground)
        }

    /**
     * The type gives a lazy list item's shape: composable content on the item scope.
     */
    internal val `lambda$_1854567318`: @Composable LazyItemScope.() -> Unit =
        @Composable fun LazyItemScope.() {
            Text("Notice for packages:", style = MaterialTheme.typography.h3)
        }

    internal val `lambda$1603605035`: @Composable LazyItemScope.() -> Unit =
        @Composable fun LazyItemScope.() {
            // Each license item draws its divider first, placing a rule between it and the item
            // above.
            Divider(color = MaterialTheme.colors.onBackground)
            Text(apacheLicense)
        }

    internal val `lambda$766810092`: @Composable LazyItemScope.() -> Unit =
        @Composable fun LazyItemScope.() {
            Divider(color = MaterialTheme.colors.onBackground)
            Text(mitLicense)
        }

    internal val `lambda$_69984851`: @Composable LazyItemScope.() -> Unit =
        @Composable fun LazyItemScope.() {
            Divider(color = MaterialTheme.colors.onBackground)
            Text(amazonLicense)
        }

    internal val `lambda$_906779794`: @Composable LazyItemScope.() -> Unit =
        @Composable fun LazyItemScope.() {
            Divider(color = MaterialTheme.colors.onBackground)
            Text(bsd3ClauseLicense)
        }

    internal val `lambda$_1743574737`: @Composable LazyItemScope.() -> Unit =
        @Composable fun LazyItemScope.() {
            Divider(color = MaterialTheme.colors.onBackground)
            Text(bsd2ClauseLicense)
        }
}
