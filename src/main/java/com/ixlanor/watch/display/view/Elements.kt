package com.ixlanor.watch.display.view

import com.ixlanor.watch.display.CanvasPaint
import com.ixlanor.watch.display.DrawCommand
import com.ixlanor.watch.display.FontType
import com.ixlanor.watch.display.ImageCommand
import com.ixlanor.watch.display.LineCommand
import com.ixlanor.watch.display.ProgressBarCommand
import com.ixlanor.watch.display.TextCommand
import com.ixlanor.watch.display.VarType
import com.ixlanor.watch.display.VariableCommand
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.Static
import com.ixlanor.watch.strings.Translated
import com.ixlanor.watch.strings.getFirmwareString
import kotlin.math.ceil

/** Text as the watch shows it: a key in the watch's language, static text as given. */
internal fun KeyString.firmware(): String = when (this) {
    is Static -> string
    is Translated -> values.fold(getFirmwareString(key)) { text, value -> text.replaceFirst("{?}", value) }
}

/** [text] written with [paint]; with [wrap] it breaks into lines as wide as its parent. */
public class Text(
    public val text: String,
    public val paint: CanvasPaint,
    public val wrap: Boolean,
    width: Int,
) : Rectangle(Rectangle.UNSET, Rectangle.UNSET, width, 0) {
    init {
        val lineHeight = ceil(paint.measureHeight(text)).toInt()
        if (wrap) {
            height = lineHeight * lines(width)
        } else {
            this.width = minOf(width, ceil(paint.measureWidth(text)).toInt())
            height = lineHeight
        }
    }

    // Words go on a line while they fit; a word wider than the line has a line of its own.
    private fun lines(width: Int): Int {
        var lines = 1
        var line = ""
        text.split(' ').forEach { word ->
            val longer = if (line.isEmpty()) word else "$line $word"
            if (line.isNotEmpty() && paint.measureWidth(longer) > width) {
                lines++
                line = word
            } else {
                line = longer
            }
        }
        return lines
    }

    override fun draw(left: Int, top: Int, into: MutableList<DrawCommand>) {
        into += TextCommand(left + x, top + y, width, height, text, paint.font?.fontType ?: FontType.Default, paint.color, wrap)
    }
}

/** A line from its corner ([x], [y]) to ([x] + [width], [y] + [height]). */
public class Line(x: Int, y: Int, width: Int, height: Int) : Rectangle(x, y, width, height) {
    public var color: Kolor = Kolor(-1)

    override fun draw(left: Int, top: Int, into: MutableList<DrawCommand>) {
        into += LineCommand(left + x, top + y, left + x + width, top + y + height, color.argb)
    }
}

/** Empty room between views. */
public class Space(width: Int, height: Int) : Rectangle(Rectangle.UNSET, Rectangle.UNSET, width, height) {
    override fun draw(left: Int, top: Int, into: MutableList<DrawCommand>) {}
}

/** A value the watch fills in, one line of the default font high. */
public class Variable(public val type: VarType, width: Int, height: Int) : Rectangle(Rectangle.UNSET, Rectangle.UNSET, width, height) {
    override fun draw(left: Int, top: Int, into: MutableList<DrawCommand>) {
        into += VariableCommand(left + x, top + y, width, height, type, FontType.Default)
    }
}

/** A progress bar that the watch animates. */
public class ProgressBar(x: Int, y: Int, width: Int, height: Int) : Rectangle(x, y, width, height) {
    override fun draw(left: Int, top: Int, into: MutableList<DrawCommand>) {
        into += ProgressBarCommand(left + x, top + y, width, height)
    }
}

/** An image, as big as [mitmap], in the format the image was made for. */
public class Image(public val mitmap: Mitmap, x: Int, y: Int) : Rectangle(x, y, mitmap.width, mitmap.height) {
    override fun draw(left: Int, top: Int, into: MutableList<DrawCommand>) {
        val data = if (mitmap.format is FormatType.Lvgl) mitmap.bytesLvgl else mitmap.bytesGl4
        into += ImageCommand(left + x, top + y, width, height, data)
    }
}

public fun Container.text(text: KeyString, paint: CanvasPaint, wrap: Boolean = false, init: Text.() -> Unit = {}): Text =
    Text(text.firmware(), paint, wrap, widthLeft).apply(init).also { add(it) }

public fun Container.line(x: Int, y: Int, width: Int, height: Int, init: Line.() -> Unit = {}): Line =
    Line(x, y, width, height).apply(init).also { add(it) }

public fun Container.image(mitmap: Mitmap, x: Int, y: Int): Image = Image(mitmap, x, y).also { add(it) }

public fun Container.space(width: Int = 0, height: Int = 0): Space = Space(width, height).also { add(it) }

public fun Container.variable(type: VarType): Variable =
    Variable(type, widthLeft, ceil(fonts.default.measureHeight(type.name)).toInt()).also { add(it) }

public fun Container.progressbar(
    x: Int = Rectangle.UNSET,
    y: Int = Rectangle.UNSET,
    width: Int = this.width,
    height: Int = PROGRESS_BAR_HEIGHT,
): ProgressBar = ProgressBar(x, y, width, height).also { add(it) }

public fun Container.listView(
    x: Int = Rectangle.UNSET,
    y: Int = Rectangle.UNSET,
    width: Int,
    height: Int,
    init: ListView.() -> Unit,
): ListView = ListView(fonts, x, y, width, height).apply(init).also { add(it) }

/** A scrolled list [width] wide, reaching to the bottom of its parent from where it is put. */
public fun Container.scrollContainer(width: Int, init: ScrollContainer.() -> Unit): ScrollContainer =
    ScrollContainer(fonts, Rectangle.UNSET, Rectangle.UNSET, width, 0).apply(init).also {
        if (it.y != Rectangle.UNSET) it.height = height - it.y
        add(it)
        if (it.height == 0) it.height = height - it.y
    }

private const val PROGRESS_BAR_HEIGHT = 8
