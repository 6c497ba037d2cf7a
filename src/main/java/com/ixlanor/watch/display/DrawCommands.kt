package com.ixlanor.watch.display

/**
 * [text] in a box at ([x], [y]), [width] by [height], in font [font] and [color]; [wrap] breaks it into lines that
 * fit the box.
 */
public data class TextCommand(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val text: String,
    val font: FontType,
    val color: Int,
    val wrap: Boolean,
) : DrawCommand() {
    override fun parameters(): Map<Parameter, Any> = mapOf(
        Parameter.Type to CommandType.Text,
        Parameter.X to x,
        Parameter.Y to y,
        Parameter.Width to width,
        Parameter.Height to height,
        Parameter.Text to text,
        Parameter.Font to font.id,
        Parameter.Color to color,
        Parameter.Wrap to wrap,
    )
}

/** A line from ([x1], [y1]) to ([x2], [y2]) in [color]. */
public data class LineCommand(val x1: Int, val y1: Int, val x2: Int, val y2: Int, val color: Int) : DrawCommand() {
    override fun parameters(): Map<Parameter, Any> = mapOf(
        Parameter.Type to CommandType.Line,
        Parameter.X to x1,
        Parameter.Y to y1,
        Parameter.Width to x2 - x1,
        Parameter.Height to y2 - y1,
        Parameter.Color to color,
    )
}

/** A value that the watch itself fills in ([variable]), in a box at ([x], [y]), [width] by [height]. */
public data class VariableCommand(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val variable: VarType,
    val font: FontType,
) : DrawCommand() {
    override fun parameters(): Map<Parameter, Any> = mapOf(
        Parameter.Type to CommandType.Variable,
        Parameter.X to x,
        Parameter.Y to y,
        Parameter.Width to width,
        Parameter.Height to height,
        Parameter.Variable to variable.id,
        Parameter.Font to font.id,
    )
}

/** A progress bar at ([x], [y]), [width] by [height], whose progress the watch animates. */
public data class ProgressBarCommand(val x: Int, val y: Int, val width: Int, val height: Int) : DrawCommand() {
    override fun parameters(): Map<Parameter, Any> = mapOf(
        Parameter.Type to CommandType.ProgressBar,
        Parameter.X to x,
        Parameter.Y to y,
        Parameter.Width to width,
        Parameter.Height to height,
    )
}

/** What the bottom pusher does on this display: the app's [command], or -1 to leave the app. */
public data class BottomPusherCommand(val command: Int) : DrawCommand() {
    override fun parameters(): Map<Parameter, Any> = mapOf(
        Parameter.Type to CommandType.BottomPusher,
        Parameter.Command to command,
    )
}

/** An image at ([x], [y]), [width] by [height], as the watch's image format encodes it ([data]). */
public class ImageCommand(val x: Int, val y: Int, val width: Int, val height: Int, val data: ByteArray) : DrawCommand() {
    override fun parameters(): Map<Parameter, Any> = mapOf(
        Parameter.Type to CommandType.Image,
        Parameter.X to x,
        Parameter.Y to y,
        Parameter.Width to width,
        Parameter.Height to height,
        Parameter.Image to data,
    )
}
