/*
 * Runs a find-phone feature in which a watch pusher, crown or firmware command makes the phone
 * play a sound that gets louder on each repeat. playMusic sets the shared isPlaying flag, raises
 * the volume step by step through musicPlayer, and then calls stopMusic, which clears the flag,
 * can tell the watch to stop, and notifies the registered listeners. The chosen sound is kept in
 * storage. changeMusicIfChristmas runs before each read and each play, and swaps in the Christmas
 * sound for the holiday period and restores the earlier choice afterwards.
 */
package com.ixlanor.watch.behaviour.types

import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.firebase.AppEvents
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.Watch
import com.ixlanor.watch.assets.MitmapBackend
import com.ixlanor.watch.assets.WatchAsset
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.behaviour.interfaces.FindPhoneBehaviorInterface
import com.ixlanor.watch.behaviour.interfaces.FindPhoneListener
import com.ixlanor.watch.behaviour.interfaces.FindPhoneMusicPlayer
import com.ixlanor.watch.behaviour.interfaces.Music
import com.ixlanor.watch.behaviour.interfaces.Music.Christmas
import com.ixlanor.watch.behaviour.interfaces.Music.Normal
import com.ixlanor.watch.behaviour.interfaces.Music.NotSet
import com.ixlanor.watch.behaviour.interfaces.PlayResult
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.AppMigration
import com.ixlanor.watch.display.FindPhoneCommand
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.display.FirmwareCommand
import com.ixlanor.watch.display.QuickActionType
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.getKeyString

import java.time.Month

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FindPhoneFwApp(
    private val musicPlayer: FindPhoneMusicPlayer,
    private val findPhoneListeners: MutableSet<FindPhoneListener>,
    override val quickActionType: QuickActionType = QuickActionType.Button,
) : FirmwareApp, Pusher, FindPhoneBehaviorInterface {

    override val type = Companion.TYPE
    override val id = AppId.FindPhoneFw
    override val analyticsName: String = BEHAVIOUR_ANALYTICS_NAME

    private var watch: DisplayWatch? = null
    private var isPlaying = false

    /**
     * If the previous sound ended within this many milliseconds, playback skips the first, quieter
     * volume step.
     */
    private val timeoutBeforeVolumeResetMS = 15000
    /**
     * Each entry is one play of the sound at that volume. A fresh start plays at 0.6, 0.9 and 0.9
     * (three plays); a restart within the timeout begins at index 1 and plays at 0.9 twice.
     */
    private val volumeModel = arrayOf(0.6f, 0.9f, 0.9f)
    private val settingsSoundId = "soundId"
    private val settingsSoundIdBeforeChristmas = "soundIdBeforeChristmas"
    /**
     * Starts at 0, so the first playback after construction begins at index 0 as long as the clock
     * reads more than 15000 ms.
     */
    private var lastTimestampMusicEnded: Long = 0
    /**
     * The storage is created for this app's type, so the keys below are scoped to it.
     */
    private val storage: BasicStorage = ServiceLocator.storageFactory.createStorage(type)
    private val appAnalytics: AppEvents = ServiceLocator.analytics.appEvents

    override fun compatibleSlots(): Array<Slot> = Slot.pushers + Slot.Display

    override fun connected(watch: Watch) {
        super<FirmwareApp>.connected(watch)
        // A watch that is not a DisplayWatch is stored as null, and stopMusic then sends no stop
        // message to it.
        this.watch = watch as? DisplayWatch
    }

    override fun disconnected(watch: Watch) {
        super<FirmwareApp>.disconnected(watch)
        this.watch = null
    }

    override fun isPlaying(): Boolean = isPlaying

    override var userPreferredMusic: Music
        get() {
            // Reading this property can write to storage, because the Christmas swap runs first.
            changeMusicIfChristmas()
            return currentMusic
        }
        set(value) {
            val currentMusic = currentMusic
            if (currentMusic == value) return

            // Saves the current sound so that changeMusicIfChristmas can restore it once the
            // period is over.
            if (value == Christmas) {
                musicBeforeChristmas = currentMusic
            }

            appAnalytics.sendFindPhoneSoundChanged(currentMusic.name, value.name)
            this.currentMusic = value
        }

    override fun execute(action: ButtonAction): Boolean {
        // UltraLongPress is reported to analytics as "crown" and the other presses as "pusher".
        // The result is true only when playback starts.
        return if (action == ButtonAction.Press || action == ButtonAction.LongPress || action == ButtonAction.UltraLongPress) {
            val from = if (action == ButtonAction.UltraLongPress) "crown" else "pusher"
            return toggleSound(notifyWatch = false, actionName = from)
        } else {
            debug(tag = TAG) { "Wrong button combination to activate Find phone" }
            false
        }
    }

    override fun isChristmasPeriod(): Boolean {
        val dateTime = getLocalDateTime()
        // Uses the local date: every day of December, plus the first of January.
        return dateTime.month == Month.DECEMBER || (dateTime.month == Month.JANUARY && dateTime.dayOfMonth == 1)
    }

    override fun onFirmwareCommand(command: FirmwareCommand) {
        when (command) {
            is FindPhoneCommand.StopSound -> stopMusic()
            is FindPhoneCommand.PlaySound -> playMusic(actionName = "watchapp", scope = ServiceLocator.scope)
            else -> warn(tag = TAG) { "Received unexpected command: $command" }
        }
    }

    override fun registerFindPhoneListener(listener: FindPhoneListener) {
        findPhoneListeners += listener
    }

    override fun unregisterFindPhoneListener(listener: FindPhoneListener) {
        findPhoneListeners -= listener
    }

    @Suppress("KotlinConstantConditions")
    override fun playMusic(actionName: String, scope: CoroutineScope) {
        // isPlaying is set to true before the coroutine is launched, so a second call made before
        // playback begins returns here.
        if (isPlaying()) return
        isPlaying = true
        changeMusicIfChristmas()

        val currentMusic = currentMusic
        // Start at a higher volume if the previous sound ended recently
        var index = if (currentTimeMillis() - lastTimestampMusicEnded > timeoutBeforeVolumeResetMS) {
            0
        } else {
            1
        }
        var result: PlayResult = PlayResult.Finished

        appAnalytics.sendFindPhoneSoundPlayed(currentMusic.name, actionName)

        scope.launch(Dispatchers.Main) {
            findPhoneListeners.forEach { it.onFindPhoneStarted() }
            // Moves to the next volume step only while each play returns Finished. Any other
            // result, such as Stopped, ends the loop early.
            while (index < volumeModel.size && result == PlayResult.Finished) {
                result = musicPlayer.play(
                    music = currentMusic,
                    volume = volumeModel[index],
                )
                index++
            }
            // If stopMusic already ran (for example from a StopSound command), isPlaying is false
            // and this call does nothing.
            stopMusic(notifyWatch = true)
            // The end time is recorded only for Finished or Stopped results, so other results
            // leave the next start at the quiet step.
            if (result == PlayResult.Finished || result == PlayResult.Stopped) {
                lastTimestampMusicEnded = currentTimeMillis()
            }
        }
    }

    override fun stopMusic(notifyWatch: Boolean) {
        // Repeated calls are ignored until playback starts again.
        if (isPlaying().not()) return
        isPlaying = false

        ServiceLocator.scope.launch(Dispatchers.Main) {
            if (notifyWatch) {
                // The stop message runs in the watch's own scope. A failure is only logged and
                // does not stop the local cleanup below.
                watch?.scope?.launch {
                    try {
                        watch?.io?.writeStopFindPhone()
                    } catch (e: Exception) {
                        warn(tag = TAG, throwable = e) { "Couldn't stop find phone" }
                    }
                }
            }

            musicPlayer.stop()

            findPhoneListeners.forEach { it.onFindPhoneStopped() }
        }
    }

    /**
     * Returns true when this call starts playback and false when it stops it.
     */
    override fun toggleSound(notifyWatch: Boolean, actionName: String): Boolean {
        return if (isPlaying()) {
            debug(TAG) { "Currently playing, stop playing." }
            stopMusic(notifyWatch)
            false
        } else {
            playMusic(actionName = actionName, scope = ServiceLocator.scope)
            true
        }
    }

    private var currentMusic: Music
        get() {
            // A missing key is read as id 0.
            return Music.fromId(storage.getInt(settingsSoundId) ?: 0)
        }
        set(value) {
            storage.put(settingsSoundId, value.id)
        }

    private var musicBeforeChristmas: Music
        get() {
            // A missing key is read as id -1 and passed to Music.fromId.
            val id = storage.getInt(settingsSoundIdBeforeChristmas) ?: -1
            return Music.fromId(id)
        }
        set(value) {
            storage.put(settingsSoundIdBeforeChristmas, value.id)
        }

    /**
     * During the period, the swap happens only while no earlier sound is saved, so a sound the
     * user picks later in the period is kept. Outside the period, a stored Christmas sound is
     * replaced by the saved one, or by Normal if none was saved, and the saved value is cleared.
     */
    private fun changeMusicIfChristmas() {
        if (isChristmasPeriod()) {
            if (musicBeforeChristmas == NotSet) {
                musicBeforeChristmas = currentMusic
                currentMusic = Christmas
                debug(tag = TAG) { "Christmas is here!" }
            }
        } else {
            if (currentMusic == Christmas) {
                currentMusic = if (musicBeforeChristmas == NotSet) Normal else musicBeforeChristmas
                musicBeforeChristmas = NotSet
                debug(tag = TAG) { "Christmas is over!" }
            }
        }
    }

    override fun isSelectable(watch: Watch): Boolean {
        // The app is selectable only if the base check passes and the watch supports the
        // find-phone app migration.
        return super<FirmwareApp>.isSelectable(watch) && appMigration.isNewAppSupported(watch)
    }

    override val appMigration: AppMigration
        get() = AppMigration.MigrateFindPhoneApp

    override val icon: Mitmap
        get() = mitmapBackend.getMitmap(WatchAsset.Find_Phone_App_Icon)
    override val title: KeyString
        get() = getKeyString(Key.find_phone)

    /**
     * Fetched from ServiceLocator on first use of icon, not when the app is constructed.
     */
    private val mitmapBackend: MitmapBackend by lazy { ServiceLocator.mitmapBackend }

    companion object {
        const val TYPE = "FindPhoneFwDisplay"
        const val TAG = "FindPhoneFwApp"
        private const val BEHAVIOUR_ANALYTICS_NAME = "FindPhoneApp"
    }
}
