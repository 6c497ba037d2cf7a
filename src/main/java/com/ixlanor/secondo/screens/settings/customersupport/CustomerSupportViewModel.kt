/*
 * Holds the editable ticket form as a StateFlow, restores any saved draft when it is created, and
 * turns the current snapshot into a Ticket sent through CustomerSupportApi. Name, last name and
 * email edits also set their error flags on each change.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import android.util.Patterns

import com.ixlanor.commoncloud.customersupport.CreateTicketResponse
import com.ixlanor.commoncloud.customersupport.CustomerSupportApi
import com.ixlanor.commoncloud.customersupport.Ticket
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.device.DeviceInfo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CustomerSupportViewModel(
    private val api: CustomerSupportApi,
    private val webCode: String,
) {
    /**
     * Must be declared before _state, because _state's initializer calls loadInitialData, which
     * reads and clears this storage.
     */
    private val storage = CustomerSupportStorage()

    private val _state = MutableStateFlow(loadInitialData())
    val state: StateFlow<CustomerSupportData> = _state.asStateFlow()

    /**
     * Stores the current form so that the next view model created here starts from it.
     */
    fun saveTicketData() {
        storage.save(_state.value)
    }

    // A saved draft is restored once and then dropped from storage.
    private fun loadInitialData(): CustomerSupportData {
        val data = storage.get()
        storage.clear()
        return data
    }

    /**
     * Uses the state as it is at the time of the call and does not check the error flags. If
     * device information is null, or a key is missing, the model and serial numbers are sent as
     * empty strings.
     */
    suspend fun sendTicket(): CreateTicketResponse? {
        val deviceInformation = ProviderFactory.watch.deviceInformation
        val state = _state.value
        val ticket = state.run {
            Ticket(
                name = name,
                lastName = lastName,
                email = email,
                subject = subject,
                ticket = description,
                language = ProviderFactory.createConfigProvider().getUserLocale().toLanguageTag(),
                modelNumber = deviceInformation?.get(DeviceInfo.ModelNumber) ?: "",
                serialNumber = deviceInformation?.get(DeviceInfo.SerialNumber) ?: "",
                supportCode = webCode
            )
        }
        return api.sendTicket(ticket)
    }

    fun updateSubject(subject: String) = _state.update {
        it.copy(
            subject = subject
        )
    }

    fun updateDescription(description: String) = _state.update {
        it.copy(
            description = description
        )
    }

    fun updateName(name: String) = _state.update {
        // Whitespace-only input such as "   " counts as blank and shows the error.
        val isBlank = name.isBlank()
        it.copy(
            name = name,
            showErrorName = isBlank,
        )
    }

    fun updateLastName(lastName: String) = _state.update {
        val isBlank = lastName.isBlank()
        it.copy(
            lastName = lastName,
            showErrorLastName = isBlank,
        )
    }

    fun updateEmail(email: String) = _state.update {
        val invalid = !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
        it.copy(
            email = email,
            showErrorEmail = invalid,
        )
    }
}
