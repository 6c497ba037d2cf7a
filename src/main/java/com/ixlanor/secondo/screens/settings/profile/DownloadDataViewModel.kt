package com.ixlanor.secondo.screens.settings.profile

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlanor.datetime.now
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.provider.login.LoginState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Instant

/**
 * Where the account's data export stands: it can be asked for while signed in, and a request is kept until it is
 * answered or the account signs out.
 */
class DownloadDataViewModel(context: Context) : ViewModel() {

    /** The export's state as the account settings show it. */
    sealed class AccountDownloadState {
        /** Not yet known. */
        data object Idle : AccountDownloadState()

        /** Signed in and nothing asked for: an export can be requested. */
        data object InitiateDownload : AccountDownloadState()

        /** Asked for; the data is being prepared. */
        data object InProgress : AccountDownloadState()

        /** Ready to download until [expirationDate]. */
        data class DataAvailable(val expirationDate: Instant) : AccountDownloadState()

        /** Signed out: no export. */
        data object Unauthorized : AccountDownloadState()
    }

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val mutableState = MutableStateFlow<AccountDownloadState>(AccountDownloadState.Idle)
    val state: StateFlow<AccountDownloadState> = mutableState.asStateFlow()

    init {
        SigninStorage(context).stateFlow().onEach { login ->
            mutableState.value = when {
                login != LoginState.SignedIn -> AccountDownloadState.Unauthorized
                preferences.contains(KEY_REQUESTED_AT) -> AccountDownloadState.InProgress
                else -> AccountDownloadState.InitiateDownload
            }
        }.launchIn(viewModelScope)
    }

    /** Asks for the account's data; the request is kept across app starts. */
    fun requestDownload() {
        if (mutableState.value != AccountDownloadState.InitiateDownload) return
        preferences.edit { putLong(KEY_REQUESTED_AT, now().toEpochMilliseconds()) }
        mutableState.value = AccountDownloadState.InProgress
    }

    companion object {
        private const val PREFERENCES = "AccountDataDownload"
        private const val KEY_REQUESTED_AT = "requested_at"

        /** Forgets the request, as the account that asked for it has signed out. */
        fun forgetRequest(context: Context) =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit { remove(KEY_REQUESTED_AT) }
    }
}

/** What the account settings show of the export: its status and expiry lines, the ready badge and the row's state. */
data class DownloadDataState(
    val downloadStatus: String?,
    val downloadExpiry: String?,
    val isDataReady: Boolean,
    val isDownloadEnabled: Boolean,
)
