/*
 * Shows the open-source licences screen: a top bar over a lazy list of composable pieces. It also
 * provides getters that read each licence's text from the app's assets.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.ComposeFragment

/**
 * The licences of the open-source software in the app.
 */
class OpenSourceLicensesFragment : ComposeFragment() {
    override val name: String = "OpenSourceLicenses"

    @Composable
    override fun ComposeContent() {
        OpenSourceLicenses(onBack = { mainController.goBack() })
    }
}

@Composable
fun OpenSourceLicenses(onBack: () -> Unit) {
    // Seven composable pieces, each shown as one list item in this order.
    val items = `ComposableSingletons$OpenSourceLicensesKt`.run {
        listOf(`lambda$1578366195`, `lambda$_1854567318`, `lambda$1603605035`, `lambda$766810092`, `lambda$_69984851`, `lambda$_906779794`, `lambda$_1743574737`)
    }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
        // The top bar carries the settings label as its title, and its back arrow calls onBack,
        // which the fragment maps to going back.
        TopBar(painter = painterResource(R.drawable.ic_chevron_left), onClick = onBack, title = stringResource(R.string.settings))
        LazyColumn(Modifier.padding(horizontal = 32.dp)) {
            // Each piece becomes one lazy item with no key, so the list identifies items by their
            // position.
            items.forEach { content -> item(content = content) }
        }
    }
}

/** What the list is: its title and what it holds. */
@Composable
fun LicenseIntro() {
    ScreenTitle(Modifier.padding(vertical = 16.dp), stringResource(R.string.open_source_licenses))
    Text(stringResource(R.string.open_source_licenses_description), color = MaterialTheme.colors.onBackground)
}

/**
 * Each getter reads its asset afresh on every access, on the calling thread; nothing is cached.
 */
val apacheLicense: String get() = licenseText("apache-2.0")
val mitLicense: String get() = licenseText("mit")
val amazonLicense: String get() = licenseText("amazon")
val bsd3ClauseLicense: String get() = licenseText("bsd-3-clause")
/**
 * Each name maps to licenses/<name>.txt in the assets. AssetManager.open throws when that file is
 * absent, and use closes the reader either way.
 */
val bsd2ClauseLicense: String get() = licenseText("bsd-2-clause")

/** The text of the licence [name] as the app's assets hold it. */
private fun licenseText(name: String): String =
    KronabyApplication.context.assets.open("licenses/$name.txt").bufferedReader().use { it.readText() }
