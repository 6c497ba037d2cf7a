/*
 * Builds watch screens from a BasicView description and picks the layout from the app's display
 * type. When there is no display watch, or it reports no type, the sub-display layout is used.
 * basicView applies the caller's init block to a fresh BasicView and then lays out the title, the
 * optional description, the progress bar, the actions and the bottom pusher for the chosen type.
 * displayTypeView uses the same fallback so that callers can choose between two layout lambdas in
 * the same way.
 */
package com.ixlanor.watch.display

import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.display.view.Position
import com.ixlanor.watch.display.view.Rectangle
import com.ixlanor.watch.display.view.bottomContainer
import com.ixlanor.watch.display.view.bottomPusher
import com.ixlanor.watch.display.view.display
import com.ixlanor.watch.display.view.progressbar
import com.ixlanor.watch.display.view.scrollContainer
import com.ixlanor.watch.display.view.subDisplaySafeArea
import com.ixlanor.watch.display.view.text
import com.ixlanor.watch.display.view.topContainer
import com.ixlanor.watch.strings.KeyString

fun RemoteAppImpl.basicView(title: KeyString, init: BasicView.() -> Unit): Display {
    val impl = this
    // The init block runs before any layout is built, so every view field read below already holds
    // the caller's settings.
    val view = BasicView(title).apply(init)

    // Without a known display type the sub-display layout is used
    return when (impl.displayWatch?.displayType ?: DisplayType.Sub) {
        DisplayType.Sub -> {
            display {
                subDisplaySafeArea {
                    val description = view.description
                    text(view.title, impl.paint.title, false)
                    if (description != null) {
                        scrollContainer(width) {
                            y = 40
                            text(description, impl.paint.normal)
                        }
                    }
                    // The actions get the outer Display through the labelled receiver, not the
                    // safe-area scope, so what they add belongs to the whole display.
                    view.actions?.invoke(this@display)
                }
                if (view.progressBar) {
                    progressbar(y = 50)
                }
                bottomPusher { view.bottomPusher(this) }
            }
        }
        DisplayType.Full -> {
            display {
                topContainer {
                    text(view.title, impl.paint.title, true) { position = Position.Top }
                }
                bottomContainer {
                    // In the full layout the progress bar is stretched to the container width and
                    // placed above the description.
                    if (view.progressBar) {
                        progressbar(width = width)
                    }
                    view.description?.let { description ->
                        scrollContainer(width) { text(description, impl.paint.normal) }
                    }
                }
                // Here the actions are invoked after both containers, directly on the display.
                view.actions?.invoke(this)
                bottomPusher { view.bottomPusher(this) }
            }
        }
    }
}

/**
 * Returns the Rectangle from whichever lambda matches; both lambdas run on this Display, and the
 * null fallback matches basicView.
 */
fun Display.displayTypeView(remoteAppImpl: RemoteAppImpl, sub: Display.() -> Rectangle, full: Display.() -> Rectangle): Rectangle {
    return when (remoteAppImpl.displayWatch?.displayType ?: DisplayType.Sub) {
        DisplayType.Sub -> sub()
        DisplayType.Full -> full()
    }
}
