package com.ixlanor.secondo.behaviour.phonebattery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.Scale

/**
 * The phone's battery level on a dial of 0 to 100, sent to the watch at each change while it is connected.
 */
public class PhoneBattery : RemoteComplicationBehaviour() {
    override val type: String = TYPE
    override val analyticsName: String = "phone_battery"

    private var receiver: BroadcastReceiver? = null

    /** The battery level, in percent; null before the phone told it. */
    @Volatile public var level: Int? = null
        private set

    override fun compatibleScales(): List<Scale> = listOf(Scale.ZeroToHundred)

    override fun connected(watch: Watch) {
        val hybrid = watch as? HybridWatch ?: return
        if (receiver != null) return
        val batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                val current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                if (scale <= 0 || current < 0) return
                level = current * 100 / scale
                hybrid.updateRemoteComplication()
            }
        }
        // The battery broadcast is sticky: the receiver hears the level at once.
        ContextCompat.registerReceiver(
            KronabyApplication.context,
            batteryReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        receiver = batteryReceiver
    }

    override fun disconnected(watch: Watch) {
        receiver?.let { KronabyApplication.context.unregisterReceiver(it) }
        receiver = null
    }

    override val hoursInDegrees: Float get() = angle().toFloat()

    override val minutesInDegrees: Float get() = hoursInDegrees

    override fun getRemoteData(scales: List<Scale>): IntArray = angle().let { intArrayOf(it, it) }

    /** The hands stay until the next change. */
    override val remoteDataConfig: IntArray
        get() = angle().let { intArrayOf(STAY_MINUTES, it, it) }

    private fun angle(): Int = (level ?: 0) * 360 / 100

    public companion object {
        public const val TYPE: String = "PhoneBattery"
        private const val STAY_MINUTES = 60
    }
}
