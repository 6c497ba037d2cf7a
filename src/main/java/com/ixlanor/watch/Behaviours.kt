package com.ixlanor.watch

import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import com.ixlanor.watch.device.Button
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.device.Command
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.display.FirmwareCommand
import com.ixlanor.watch.display.FirmwareCommandParser
import com.ixlanor.watch.display.WalkMeHomeProtocol
import com.ixlanor.watch.display.WatchApp
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import com.ixlanor.watch.provider.preferences.Pref
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The behaviours the app has, each [add]ed once by the app, with what is in the slots of the current watch
 * ([slots]) and its quick action, a preference of the watch. Behaviours hear when the current watch connects and
 * disconnects (a dial's behaviour hears first of the slot it is in), firmware apps get the commands they send from the
 * watch, and a pusher's behaviour runs the presses of that pusher.
 */
public class Behaviours internal constructor(
    private val slots: BehaviourSlots,
    private val preferences: PreferenceProvider,
    private val currentWatch: () -> Watch,
    private val scope: CoroutineScope,
) {
    private val tag = "Behaviours"
    private val added = CopyOnWriteArrayList<Behaviour>()

    public val all: List<Behaviour> get() = added.toList()

    public fun add(behaviour: Behaviour) {
        added += behaviour
    }

    /** The behaviour of [type]; null when the app has none. */
    public fun getBehaviour(type: String): Behaviour? = added.firstOrNull { it.type == type }

    /** The behaviour in [slot] of the current watch; null for an empty slot. */
    public fun getBehaviour(slot: Slot): Behaviour? = slots.behaviourType(slot)?.let { getBehaviour(it) }

    public fun getApp(id: AppId): WatchApp? = added.filterIsInstance<WatchApp>().firstOrNull { it.id == id }

    /** The current watch's quick action, again at each change; null when it has none the app knows. */
    public fun quickActionFlow(): Flow<WatchApp?> = preferences.quickAction().map { getApp(it) }

    public fun setQuickAction(app: WatchApp) {
        writeQuickAction(app.id.code)
    }

    /** Takes [app] off the quick action; null, or an app that is not the quick action, changes nothing. */
    public fun removeQuickAction(app: WatchApp?) {
        app ?: return
        scope.launch {
            if (preferences.quickAction().first() == app.id) writeQuickActionNow(null)
        }
    }

    private fun writeQuickAction(code: Int?) {
        scope.launch { writeQuickActionNow(code) }
    }

    private suspend fun writeQuickActionNow(code: Int?) {
        try {
            currentWatch().writePreference(Pref.QuickAction, code)
        } catch (e: Exception) {
            warn(tag, throwable = e) { "Couldn't write the quick action" }
        }
    }

    /** The behaviours in the slots of the current watch, by slot. */
    internal fun inSlots(): Map<Slot, Behaviour> =
        slots.all().entries.mapNotNull { (slot, type) -> type?.let { getBehaviour(it) }?.let { slot to it } }.toMap()

    /** The dials' behaviours learn their slots before each behaviour hears of the connect. */
    internal fun connected(watch: Watch) {
        inSlots().forEach { (slot, behaviour) -> (behaviour as? WatchFaceBehavior)?.activate(slot) }
        added.forEach { it.connected(watch) }
    }

    internal fun disconnected(watch: Watch) {
        inSlots().forEach { (slot, behaviour) -> (behaviour as? WatchFaceBehavior)?.deactivated(slot) }
        added.forEach { it.disconnected(watch) }
    }

    /** A command the watch sent: a firmware app's command goes to that app, a press to the pusher's behaviour. */
    internal fun received(command: Command) {
        if (command.name == BUTTON_COMMAND) return pressed(command.payload)
        if (!command.payload.isIntegerValue) return
        val firmwareCommand: FirmwareCommand = when (command.name) {
            "wmh" -> WalkMeHomeProtocol.WalkMeHomeCommand.fromMsgPack(command.payload)
            else -> FirmwareCommandParser.parseCommand(command.name, command.payload.asInt())
        } ?: return
        val app = getApp(firmwareCommand.appId) as? FirmwareApp
        if (app == null) {
            warn(tag) { "No app for $firmwareCommand" }
            return
        }
        app.onFirmwareCommand(firmwareCommand)
    }

    /** A press of a pusher, [button id, action id]: the behaviour in that pusher's slot runs the action. */
    private fun pressed(payload: MsgPack) {
        val (buttonId, actionId) = payload.asList().map { it.asInt() }
        val slot = when (Button.parse(buttonId)) {
            Button.Top -> Slot.TopPusher
            Button.Bottom -> Slot.BottomPusher
            else -> return
        }
        val action = ButtonAction.entries.firstOrNull { it.id == actionId } ?: return
        val pusher = getBehaviour(slot) as? Pusher
        if (pusher == null) {
            warn(tag) { "No pusher behaviour in $slot for $action" }
            return
        }
        pusher.execute(action)
    }

    private companion object {
        /** The watch sends a press of a pusher under this name. */
        const val BUTTON_COMMAND = "button"
    }
}
