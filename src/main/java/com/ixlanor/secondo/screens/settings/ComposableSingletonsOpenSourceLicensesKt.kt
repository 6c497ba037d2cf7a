package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared item lambdas for the open source licenses list
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$OpenSourceLicensesKt` {

    /**
     * Each integer key passed to composableLambdaInstance identifies that lambda's composition
     * group. The false argument marks it untracked. Each lambda is built once on this object and
     * shared by every list that uses it.
     */
    internal val `lambda$1578366195`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1578366195, false, @Composable fun LazyItemScope.() {
            LicenseIntro()
            // The divider closes the intro, so the next item starts visually separated from it.
            Divider(color = MaterialTheme.colors.onBackground)
        }) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The cast gives Compose's call shape: item-scope receiver, Composer, and an Int of changed
     * flags.
     */
    internal val `lambda$_1854567318`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1854567318, false, @Composable fun LazyItemScope.() {
            Text("Notice for packages:", style = MaterialTheme.typography.h3)
        }) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda$1603605035`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1603605035, false, @Composable fun LazyItemScope.() {
            // Each license item draws its divider first, placing a rule between it and the item
            // above.
            Divider(color = MaterialTheme.colors.onBackground)
            Text(apacheLicense)
        }) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda$766810092`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(766810092, false, @Composable fun LazyItemScope.() {
            Divider(color = MaterialTheme.colors.onBackground)
            Text(mitLicense)
        }) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda$_69984851`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-69984851, false, @Composable fun LazyItemScope.() {
            Divider(color = MaterialTheme.colors.onBackground)
            Text(amazonLicense)
        }) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda$_906779794`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-906779794, false, @Composable fun LazyItemScope.() {
            Divider(color = MaterialTheme.colors.onBackground)
            Text(bsd3ClauseLicense)
        }) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda$_1743574737`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1743574737, false, @Composable fun LazyItemScope.() {
            Divider(color = MaterialTheme.colors.onBackground)
            Text(bsd2ClauseLicense)
        }) as Function3<LazyItemScope, Composer, Int, Unit>
}
