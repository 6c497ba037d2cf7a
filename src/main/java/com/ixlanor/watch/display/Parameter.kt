package com.ixlanor.watch.display

/**
 * A value of a [DrawCommand], by the [id] it is keyed with on the watch.
 */
public enum class Parameter(public val id: Int) {
    Type(0),
    X(1),
    Y(2),
    Width(3),
    Height(4),
    Opacity(5),
    Thickness(6),
    Color(7),
    Text(8),
    Font(9),
    Variable(10),
    Wrap(11),
    Command(12),
    Image(13),
}
