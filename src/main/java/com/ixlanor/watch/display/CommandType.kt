package com.ixlanor.watch.display

/**
 * What a [DrawCommand] draws, by the [id] the watch knows it by.
 */
public enum class CommandType(public val id: Int) {
    Rectangle(0),
    Text(1),
    Line(2),
    Variable(3),
    ProgressBar(4),
    BottomPusher(5),
    Image(6),
}
