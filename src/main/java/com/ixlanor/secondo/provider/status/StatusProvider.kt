package com.ixlanor.secondo.provider.status

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat
import com.ixlanor.bluetooth.util.ConnectionFactory
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.utils.CompanionDeviceUtils
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState
import com.ixlanor.watch.device.BatteryState
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The statuses the main screen shows, the most pressing first: Bluetooth off (or not allowed) while a watch is
 * paired, a paired watch that is not connected, an app
 * version the cloud calls deprecated, a watch not linked as the phone's companion device, the app under Android's
 * battery optimisation; walk me home's walk, the walk the safety contact has yet to take up, the invitation
 * awaiting the contact's answer, as its model tells, and a walk asked for with no contact; and the watch's battery low or
 * critical, as the watch reports it. The phone's own settings are read again at [refresh]. Listeners hear when the statuses
 * change. While any reason mutes them (a dialog over the screen, say), no status is current; whoever mutes or unmutes
 * tells the listeners itself.
 */
class StatusProvider(
    private val watchProvider: WatchProvider,
    private val context: Context,
    scope: CoroutineScope,
) : WatchProvider.WatchProviderListener {
    private val statuses = mutableListOf<Status>()
    private val muteReasons = mutableSetOf<String>()
    private val listeners = CopyOnWriteArraySet<StatusChangedListener>()
    private val distressModel = DistressModel.getInstance(context)

    /** A walk was asked for while there was no safety contact. */
    private var missingObserver = false

    /** The activity that can ask Android to leave the app out of battery optimisation, while there is one. */
    var powerOptimizationController: PowerOptimizationController? = null

    /** The status to show now, or null when there is none or statuses are muted. */
    val currentStatus: Status?
        get() = if (isMuted()) null else synchronized(statuses) { statuses.minByOrNull { ORDER.indexOf(it::class) } }

    init {
        watchProvider.registerListener(this)
        // Bluetooth switched in the phone's quick settings, while the app shows.
        ContextCompat.registerReceiver(
            context,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = refresh()
            },
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        onConnectionChanged(watchProvider.watch.state.value != WatchState.Disconnected)
        refresh()
        scope.launch {
            watchProvider.watchManager.getAppMessageProvider().showEndOfLifeStatusMessage.collect { setStatus(EolStatus, it) }
        }
        // The model changes on the threads of walk me home's calls; the cards follow on the main thread.
        distressModel.addOnChangeListener(object : DistressModel.OnChangeListener {
            override fun onChanged() {
                scope.launch { showWalk() }
            }

            override fun onMissingObserver() {
                scope.launch {
                    missingObserver = true
                    showWalk()
                }
            }
        })
        showWalk()
    }

    override fun onConnectionChanged(connected: Boolean) {
        // A watch never paired is not missed.
        setStatus(DisconnectedStatus, !connected && watchProvider.address != null)
        refresh()
    }

    override fun onBatteryStateChanged(batteryState: BatteryState) {
        setStatus(DeviceBatteryStatus(batteryState), batteryState != BatteryState.NORMAL)
    }

    /**
     * Reads again what the user changes in the phone's settings: Bluetooth and the app's leave to use it, the
     * companion device and battery optimisation.
     */
    fun refresh() {
        val missingPermissions = BLUETOOTH_PERMISSIONS.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        val bluetoothOff = !ConnectionFactory.getConnection().isEnabled()
        setStatus(BluetoothDisabledStatus(missingPermissions), watchProvider.address != null && (bluetoothOff || missingPermissions.isNotEmpty()))
        setStatus(CompanionOnboardingStatus, watchProvider.address != null && !CompanionDeviceUtils.hasAssociatedDevice(context))
        val power = context.getSystemService(PowerManager::class.java)
        setStatus(PowerOptimizationStatus, power?.isIgnoringBatteryOptimizations(context.packageName) == false)
    }

    /** The cards of walk me home, from its model's state, contact and invitation. */
    private fun showWalk() {
        val state = distressModel.state
        setStatus(ActiveWalkStatus(distressModel.observer), state == WalkMeHomeState.Active)
        setStatus(PendingWalkStatus(distressModel.observer), state == WalkMeHomeState.Pending)
        setStatus(WaitingForResponseStatus, distressModel.isWaitingForInviteResponse())
        setStatus(NoInviteStatus, missingObserver && distressModel.observer == null && distressModel.invitationToken == null)
    }

    /** Shows [status] in place of any other of its kind, or drops its kind when not [present]. */
    private fun setStatus(status: Status, present: Boolean) {
        val changed = synchronized(statuses) {
            val old = statuses.firstOrNull { it::class == status::class }
            val new = status.takeIf { present }
            if (old == new) return@synchronized false
            old?.let { statuses.remove(it) }
            new?.let { statuses.add(it) }
            true
        }
        if (changed) listeners.forEach { it.onStatusChanged() }
    }

    fun isMuted(): Boolean = synchronized(muteReasons) { muteReasons.isNotEmpty() }

    fun muteStatus(mute: Boolean, reason: String) {
        synchronized(muteReasons) { if (mute) muteReasons.add(reason) else muteReasons.remove(reason) }
    }

    fun registerListener(listener: StatusChangedListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: StatusChangedListener) {
        listeners.remove(listener)
    }

    fun interface StatusChangedListener {
        fun onStatusChanged()
    }

    private companion object {
        /** What the app needs to reach the watch over Bluetooth, from Android 12 on. */
        val BLUETOOTH_PERMISSIONS: List<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) listOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN) else emptyList()

        /** The most pressing first. */
        val ORDER: List<KClass<out Status>> = listOf(
            BluetoothDisabledStatus::class,
            DisconnectedStatus::class,
            ActiveWalkStatus::class,
            PendingWalkStatus::class,
            WaitingForResponseStatus::class,
            NoInviteStatus::class,
            DeviceBatteryStatus::class,
            EolStatus::class,
            CompanionOnboardingStatus::class,
            PowerOptimizationStatus::class,
        )
    }
}
