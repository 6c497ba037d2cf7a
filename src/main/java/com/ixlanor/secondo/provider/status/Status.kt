package com.ixlanor.secondo.provider.status

import com.ixlanor.commoncloud.wmh.Observer
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.app.EolStatusFragment
import com.ixlanor.secondo.screens.status.connection.BluetoothDisabledStatusFragment
import com.ixlanor.secondo.screens.status.connection.CompanionOnboardingStatusFragment
import com.ixlanor.secondo.screens.status.connection.DisconnectedStatusFragment
import com.ixlanor.secondo.screens.status.connection.PowerOptimizationFragment
import com.ixlanor.secondo.screens.status.devicestatus.DeviceBatteryStatusFragment
import com.ixlanor.secondo.screens.status.distress.DistressActiveWalkFragment
import com.ixlanor.secondo.screens.status.distress.NoInviteFragment
import com.ixlanor.secondo.screens.status.distress.PendingWalkFragment
import com.ixlanor.secondo.screens.status.distress.WaitingForResponseFragment
import com.ixlanor.watch.device.BatteryState

/**
 * A state of the watch or the app that the main screen shows in a card until it ends.
 */
abstract class Status {
    /** The card that shows this status. */
    abstract fun createFragment(): BaseStatusFragment
}

/** Bluetooth is off, or the app may not use it ([missingPermissions]), so the paired watch cannot connect. */
data class BluetoothDisabledStatus(val missingPermissions: List<String>) : Status() {
    override fun createFragment(): BaseStatusFragment = BluetoothDisabledStatusFragment()
}

/** The paired watch is not connected. */
object DisconnectedStatus : Status() {
    override fun createFragment(): BaseStatusFragment = DisconnectedStatusFragment()
}

/** The cloud says this version of the app is deprecated: an update is waiting in the app store. */
object EolStatus : Status() {
    override fun createFragment(): BaseStatusFragment = EolStatusFragment()
}

/** The paired watch is not yet linked to the app as the phone's companion device. */
object CompanionOnboardingStatus : Status() {
    override fun createFragment(): BaseStatusFragment = CompanionOnboardingStatusFragment()
}

/** Android's battery optimisation may stop the app in the background, and the watch with it. */
object PowerOptimizationStatus : Status() {
    override fun createFragment(): BaseStatusFragment = PowerOptimizationFragment()
}

/** A walk home is on, followed by the safety contact ([observer]). */
data class ActiveWalkStatus(val observer: Observer?) : Status() {
    override fun createFragment(): BaseStatusFragment = DistressActiveWalkFragment()
}

/** A walk home waits to be taken up by the safety contact ([observer]). */
data class PendingWalkStatus(val observer: Observer?) : Status() {
    override fun createFragment(): BaseStatusFragment = PendingWalkFragment()
}

/** The invitation to be the walker's safety contact awaits its answer. */
object WaitingForResponseStatus : Status() {
    override fun createFragment(): BaseStatusFragment = WaitingForResponseFragment()
}

/** A walk home was asked for with no safety contact and no invitation out: walk me home needs setting up. */
object NoInviteStatus : Status() {
    override fun createFragment(): BaseStatusFragment = NoInviteFragment()
}

/** The watch reports its battery low or critical ([batteryState]). */
data class DeviceBatteryStatus(val batteryState: BatteryState) : Status() {
    override fun createFragment(): BaseStatusFragment = DeviceBatteryStatusFragment()
}
