/*
 * Defines a test stopwatch app with one fixed screen built from a list layout. The list holds a
 * title, two full-width lines with space around them, a horizontal row pairing a label with a live
 * variable, and centred Start and Lap entries. The app's metadata all comes from one type string,
 * and its icon is an empty bitmap.
 */
package com.ixlanor.watch.display

import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.display.view.Orientation
import com.ixlanor.watch.display.view.Position
import com.ixlanor.watch.display.view.bottomPusher
import com.ixlanor.watch.display.view.display
import com.ixlanor.watch.display.view.line
import com.ixlanor.watch.display.view.listView
import com.ixlanor.watch.display.view.space
import com.ixlanor.watch.display.view.subDisplaySafeArea
import com.ixlanor.watch.display.view.text
import com.ixlanor.watch.display.view.variable
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.image.emptyMitmap
import com.ixlanor.watch.strings.Static
import com.ixlanor.watch.strings.static

internal class RemoteStopWatchTest : RemoteAppImpl() {

    /**
     * The type string is reused as the title and the analytics name, so changing it changes all
     * three.
     */
    override val type: String = "TestStopwatch"
    override val title: Static = type.static()
    override val analyticsName = type
    override val icon: Mitmap = emptyMitmap()
    override val id: AppId = AppId.Stopwatch

    /**
     * A custom getter builds a new list and new Display objects on every read instead of caching
     * one.
     */
    override val displays: List<Display> get() {
        return listOf<Display>(
            display {
                subDisplaySafeArea {
                    // The outer list fills the safe area's full width and height, and its children
                    // stack in the order they are added.
                    listView(width = width, height = height) {
                        text("StopWatch".static(), paint.default)
                        space(height = 2)
                        line(Int.MIN_VALUE, Int.MIN_VALUE, width, 0) { color = Kolor(-49152) }
                        space(height = 6)
                        // The nested list is switched to horizontal so that the label and the
                        // variable sit side by side within a 20-high row.
                        listView(width = width, height = 20) {
                            orientation = Orientation.Horizontal
                            text("Time:".static(), paint.default)
                            variable(VarType.ActivityStepsToday)
                        }
                        line(Int.MIN_VALUE, Int.MIN_VALUE, width, 0) { color = Kolor(-49152) }
                        space(height = 6)
                        text("Start".static(), paint.default) { position = Position.Center }
                        space(height = 2)
                        text("Lap".static(), paint.default) { position = Position.Center }
                    }
                }
                // The bottom pusher is configured with no other content than its nav command.
                bottomPusher {
                    navCommand = -1
                }
            }
        )
    }
}
