/*
 * Builds the settings list once as rows, each a label and an action, then draws the rows as
 * tappable text under a top bar. Most actions go through open, which creates the target fragment
 * only when tapped and pushes it with mainController. The FAQ row starts an intent instead, and
 * the last row depends on sign-in. Which rows appear depends on whether the watch has a display
 * and whether the user is signed in.
 */
package com.ixlanor.secondo.screens.settings

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.provider.notification.configuration.item.NotificationItemConstants
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.notification.AllCallsFragment
import com.ixlanor.secondo.screens.notification.AllMessagesFragment
import com.ixlanor.secondo.screens.notification.CalendarFragment
import com.ixlanor.secondo.screens.notification.alarm.AlarmFragment
import com.ixlanor.secondo.screens.notification.magicword.MagicWordFragment
import com.ixlanor.secondo.screens.outofrange.OutOfRangeFragment
import com.ixlanor.secondo.screens.settings.customersupport.CustomerSupportTicketFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.AppsNotificationsFragment
import com.ixlanor.secondo.screens.settings.displaynotifications.CallQuickReplyFragment
import com.ixlanor.secondo.screens.settings.login.showLoginFlow
import com.ixlanor.secondo.screens.settings.profile.ProfileSettingsFragment
import com.ixlanor.secondo.screens.watchface.WatchFaceDisplayFragment

/**
 * The app's settings: which notifications reach the watch, the watch face of a display watch, help (the FAQ of the
 * current watch, a ticket to customer support, the open-source licences) and the account. Each row opens its screen.
 */
class SettingsFragment : ComposeFragment() {
    /** The login flow's screens go back to this one by this name once signed in. */
    override val name: String = "Settings"

    /** A row: its label and what it does when tapped. */
    private class Row(@StringRes val label: Int, val action: () -> Unit)

    /**
     * open returns a lambda rather than a fragment, so each tap builds a new instance and nothing
     * is created while the list is drawn.
     */
    private fun open(fragment: () -> Fragment) = { mainController.gotoNextFragment(fragment()) }

    /**
     * The order here is the order on screen: notification rows, then the two display-watch rows,
     * then help, then a single account row.
     */
    private fun rows(hasDisplay: Boolean): List<Row> = buildList {
        add(Row(R.string.apps, open { AppsNotificationsFragment() }))
        add(Row(R.string.all_calls, open { AllCallsFragment() }))
        add(Row(R.string.all_texts, open { AllMessagesFragment() }))
        add(Row(R.string.calendars, open { CalendarFragment() }))
        // These three screens take their notification type as a property set right after
        // construction, before the fragment is pushed.
        add(Row(R.string.silent_alarm, open { AlarmFragment().apply { type = NotificationItemConstants.TYPE_ALARM } }))
        add(Row(R.string.nft_magic_word_title, open { MagicWordFragment().apply { type = NotificationItemConstants.TYPE_MAGIC_WORD } }))
        add(Row(R.string.out_of_range_name, open { OutOfRangeFragment().apply { type = NotificationItemConstants.TYPE_OUT_OF_RANGE } }))
        // Without a display, the call quick-reply and watch-face rows are left out entirely.
        if (hasDisplay) {
            add(Row(R.string.filtered_notifications_call_reply_title, open { CallQuickReplyFragment.newInstance() }))
            add(Row(R.string.watch_face, open { WatchFaceDisplayFragment() }))
        }
        // This is the only row that leaves the app: it starts an ACTION_VIEW intent for the FAQ
        // address instead of pushing a fragment.
        add(Row(R.string.open_brand_faq) { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(FaqLinks.url))) })
        add(Row(R.string.contact_support, open { CustomerSupportTicketFragment.newInstance() }))
        add(Row(R.string.open_source_licenses, open { OpenSourceLicensesFragment() }))
        // Sign-in is read when the rows are built. A signed-in user gets the account settings;
        // anyone else gets the login flow.
        if (SigninStorage(requireContext()).getSignedIn()) {
            add(Row(R.string.account_settings_header, open { ProfileSettingsFragment() }))
        } else {
            add(Row(R.string.account_log_in) { mainController.showLoginFlow() })
        }
    }

    @Composable
    override fun ComposeContent() {
        // remember keeps the rows for as long as this composition lives, so hasDisplay and the
        // sign-in state are read only on the first composition.
        val rows = remember { rows(ProviderFactory.watch.hasDisplay) }
        Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
            TopBar(painter = painterResource(R.drawable.ic_close), onClick = { mainController.goBack() }, title = stringResource(R.string.settings))
            LazyColumn(Modifier.padding(horizontal = 32.dp)) {
                // Each row is full-width text. The padding comes after clickable, so the touch
                // area includes the vertical padding.
                items(rows) { row ->
                    Text(
                        text = stringResource(row.label),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.body1,
                        modifier = Modifier.fillMaxWidth().clickable(onClick = row.action).padding(vertical = 16.dp),
                    )
                    // A divider follows every row, the last one included.
                    Divider(color = MaterialTheme.colors.onBackground.copy(alpha = 0.2f))
                }
            }
        }
    }
}
