package com.ixlanor.watch.display.view

import com.ixlanor.watch.display.BottomPusherCommand
import com.ixlanor.watch.display.DrawCommand
import com.ixlanor.watch.display.RemoteAppImpl
import com.ixlanor.watch.display.WatchFonts
import kotlin.math.sqrt

/**
 * One screen of a phone-drawn app: the views on the watch's round display, [SIZE] pixels across, and what its bottom
 * pusher does.
 */
public class Display(fonts: WatchFonts) : Container(fonts, 0, 0, SIZE, SIZE) {
    internal var pusher: BottomPusher? = null

    /** The draw commands of the whole screen, the bottom pusher's last. */
    public fun drawCommands(): List<DrawCommand> = mutableListOf<DrawCommand>().also { commands ->
        draw(0, 0, commands)
        pusher?.let { commands += BottomPusherCommand(it.navCommand) }
    }

    public companion object {
        public const val SIZE: Int = 390
    }
}

/** What the bottom pusher does on a display: the app's [navCommand], or -1 to leave the app. */
public class BottomPusher {
    public var navCommand: Int = 0
}

/** A screen of this app, its text measured with the app's [RemoteAppImpl.paint]. */
public fun RemoteAppImpl.display(init: Display.() -> Unit): Display = Display(paint).apply(init)

/** The largest square inside the round display, where nothing is cut off. */
public fun Display.subDisplaySafeArea(init: Container.() -> Unit): Container {
    val side = (width / sqrt(2.0)).toInt()
    return Container(fonts, (width - side) / 2, (height - side) / 2, side, side).apply(init).also { add(it) }
}

/** The upper half of the display. */
public fun Display.topContainer(init: Container.() -> Unit): Container =
    Container(fonts, 0, 0, width, height / 2).apply(init).also { add(it) }

/** The lower half of the display. */
public fun Display.bottomContainer(init: Container.() -> Unit): Container =
    Container(fonts, 0, height / 2, width, height - height / 2).apply(init).also { add(it) }

public fun Display.bottomPusher(init: BottomPusher.() -> Unit): BottomPusher = BottomPusher().apply(init).also { pusher = it }
