package com.ixlanor.watch.display

import com.ixlanor.watch.display.view.BottomPusher
import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.strings.KeyString

/**
 * The usual screen of an app ([basicView]): a [title], an optional [description] and [progressBar], the app's own
 * [actions] and what its [bottomPusher] does.
 */
public class BasicView(public val title: KeyString) {
    public var description: KeyString? = null
    public var progressBar: Boolean = false
    public var actions: (Display.() -> Unit)? = null
    public var bottomPusher: BottomPusher.() -> Unit = {}
}
