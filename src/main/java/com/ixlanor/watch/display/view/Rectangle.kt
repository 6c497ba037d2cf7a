package com.ixlanor.watch.display.view

import com.ixlanor.watch.display.DrawCommand
import com.ixlanor.watch.display.WatchFonts

/** Where a view sits in its parent when the parent places it. */
public enum class Position { Start, Center, End, Top, Bottom }

/** The direction in which a [ListView] lines up its views. */
public enum class Orientation { Vertical, Horizontal }

/**
 * A view of a phone-drawn display: a box at ([x], [y]) in its parent, [width] by [height] pixels. A coordinate left at
 * [UNSET] is given by the parent when the view is added to it, after [position].
 */
public abstract class Rectangle(
    public var x: Int,
    public var y: Int,
    public var width: Int,
    public var height: Int,
) {
    public var position: Position = Position.Start

    /** Adds the draw commands of this view, its parent's top left corner at ([left], [top]). */
    internal abstract fun draw(left: Int, top: Int, into: MutableList<DrawCommand>)

    public companion object {
        public const val UNSET: Int = Int.MIN_VALUE
    }
}

/**
 * A view holding other views, placed in it where their coordinates are not given. [fonts] measure the text of the
 * views in it.
 */
public open class Container(
    internal val fonts: WatchFonts,
    x: Int,
    y: Int,
    width: Int,
    height: Int,
) : Rectangle(x, y, width, height) {
    internal val children = mutableListOf<Rectangle>()

    /** The width left for a view added now. */
    internal open val widthLeft: Int get() = width

    internal open fun add(child: Rectangle) {
        if (child.x == UNSET) {
            child.x = when (child.position) {
                Position.Center, Position.Top, Position.Bottom -> (width - child.width) / 2
                Position.End -> width - child.width
                Position.Start -> 0
            }
        }
        if (child.y == UNSET) {
            child.y = when (child.position) {
                Position.Center -> (height - child.height) / 2
                Position.Bottom -> height - child.height
                else -> 0
            }
        }
        children += child
    }

    override fun draw(left: Int, top: Int, into: MutableList<DrawCommand>) {
        children.forEach { it.draw(left + x, top + y, into) }
    }
}

/**
 * Views one after the other, down ([Orientation.Vertical]) or across ([Orientation.Horizontal]); across the
 * direction each is placed after its [position].
 */
public open class ListView(fonts: WatchFonts, x: Int, y: Int, width: Int, height: Int) : Container(fonts, x, y, width, height) {
    public var orientation: Orientation = Orientation.Vertical
    private var next = 0

    override val widthLeft: Int get() = if (orientation == Orientation.Horizontal) width - next else width

    override fun add(child: Rectangle) {
        if (orientation == Orientation.Vertical) {
            if (child.y == UNSET) child.y = next
            if (child.x == UNSET) {
                child.x = when (child.position) {
                    Position.Center, Position.Top, Position.Bottom -> (width - child.width) / 2
                    Position.End -> width - child.width
                    Position.Start -> 0
                }
            }
            next = child.y + child.height
        } else {
            if (child.x == UNSET) child.x = next
            if (child.y == UNSET) {
                child.y = when (child.position) {
                    Position.Center -> (height - child.height) / 2
                    Position.Bottom -> height - child.height
                    else -> 0
                }
            }
            next = child.x + child.width
        }
        children += child
    }
}

/** A list of views down the screen that the watch scrolls when they are taller than it. */
public class ScrollContainer(fonts: WatchFonts, x: Int, y: Int, width: Int, height: Int) : ListView(fonts, x, y, width, height)
