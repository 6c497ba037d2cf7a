/*
 * Shows the customer support ticket form and connects it to a CustomerSupportViewModel that this
 * fragment builds. On first composition it reads whether the current watch has a display, creates
 * the view model and collects its state with lifecycle awareness. The display flag picks which
 * localized subject list the form offers. Each edit, send, save and back action from the screen
 * goes to the view model or to mainController.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.commoncloud.customersupport.CustomerSupportApi
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.debugsettings.DebugStorage

class CustomerSupportTicketFragment : ComposeFragment() {
    override val name: String = "CustomerSupportTicket"

    @Composable
    override fun ComposeContent() {
        // Read once and kept across recompositions, so the subject list does not change if the
        // watch changes while this screen is shown.
        val hasDisplay = remember { ProviderFactory.watch.watchManager.currentWatch.hasDisplay }
        val vm = remember { createViewModel() }
        val state by vm.state.collectAsStateWithLifecycle()

        // Watches with a display get six subjects and the others get seven. Both lists end with
        // connectivity, battery and other, in that order.
        val subjectsList = remember {
            if (hasDisplay) {
                listOf(
                    getString(R.string.health),
                    getString(R.string.apps),
                    getString(R.string.notifications),
                    getString(R.string.contact_support_subject_connectivity),
                    getString(R.string.settings_battery),
                    getString(R.string.workout_type_other)
                )
            } else {
                listOf(
                    getString(R.string.filter_notifications),
                    getString(R.string.watch_face),
                    getString(R.string.pushers),
                    getString(R.string.activity),
                    getString(R.string.contact_support_subject_connectivity),
                    getString(R.string.settings_battery),
                    getString(R.string.workout_type_other)
                )
            }
        }

        CustomerSupportTicketScreen(
            ticketData = state,
            subjects = subjectsList,
            onSubjectChange = vm::updateSubject,
            onDescriptionChange = vm::updateDescription,
            onNameChange = vm::updateName,
            onLastNameChange = vm::updateLastName,
            onEmailChange = vm::updateEmail,
            onSendTicket = { vm.sendTicket() },
            onSaveTicketData = vm::saveTicketData,
            onBackClick = { mainController.goBack() },
        )
    }

    /**
     * The web code and the live URL come from remote config. The debug storage flag chooses the
     * dev environment instead, and each ticket creation is reported through
     * appAnalytics.createTicket.
     */
    private fun createViewModel(): CustomerSupportViewModel {
        val config = RemoteConfigController.getInstance(requireContext())
        val code = config.getCustomerSupportWebCode()
        val analytics = ProviderFactory.appAnalytics
        val api = CustomerSupportApi(
            isDev = DebugStorage.getCustomerSupportDevEnvironment(KronabyApplication.context),
            liveUrl = config.getCustomerSupportUrl(),
            analytics = analytics::createTicket,
        )
        return CustomerSupportViewModel(api, code)
    }

    companion object {
        fun newInstance() = CustomerSupportTicketFragment()
    }
}
