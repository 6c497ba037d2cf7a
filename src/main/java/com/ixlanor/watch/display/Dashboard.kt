/*
 * Declares a remote app with one display. Inside the sub-display safe area it stacks a time
 * variable, a separator line, a timezone variable and a horizontal row that pairs a "Steps:" label
 * with today's step count. A bottom pusher follows the stacked content. The analytics name and
 * title reuse the type string, and the icon is an empty image.
 */
package com.ixlanor.watch.display

import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.display.view.Orientation
import com.ixlanor.watch.display.view.bottomPusher
import com.ixlanor.watch.display.view.display
import com.ixlanor.watch.display.view.line
import com.ixlanor.watch.display.view.listView
import com.ixlanor.watch.display.view.space
import com.ixlanor.watch.display.view.subDisplaySafeArea
import com.ixlanor.watch.display.view.text
import com.ixlanor.watch.display.view.variable
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.emptyMitmap
import com.ixlanor.watch.strings.static_

class Dashboard : RemoteAppImpl() {
    override val type = "TestDashboard"
    override val analyticsName = type
    override val title = static_(type)
    override val icon = emptyMitmap()
    override val id: AppId = AppId.Dashboard

    /**
     * The custom getter builds a new display list each time it is read, so width and height are
     * evaluated again on every access.
     */
    override val displays: List<Display> get() = listOf(
        display {
            subDisplaySafeArea {
                listView(width = width, height = height) {
                    val objectHeight = 15
                    variable(VarType.Time)
                    space(height = 2)
                    line(Int.MIN_VALUE, Int.MIN_VALUE, this.width, 0) { color = Kolor(0xffff0000.toInt()) }
                    space(height = 6)
                    variable(VarType.Timezone1)
                    // The row keeps the full width but is 15 high, and its children are laid out
                    // left to right.
                    listView(width = width, height = objectHeight) {
                        orientation = Orientation.Horizontal
                        text(static_("Steps:"), paint.default)
                        variable(VarType.ActivityStepsToday)
                    }
                }
            }
            bottomPusher {
                navCommand = -1
            }
        },
    )
}
