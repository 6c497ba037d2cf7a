/*
 * Builds a fixed 270 by 120 vector image with three layers: a black rounded panel, a row of twelve
 * bar marks across its upper part, and five glyph outlines along its lower part. Three of the
 * glyphs are light grey and two are white. Only the wider third bar takes its colour from the
 * WatchFaceTint argument; every other fill is a hard-coded colour. Paths are painted in the order
 * they are added, so the panel must stay first or it would cover everything else. A private
 * composable at the end shows the result with a red tint.
 */
package com.ixlanor.secondo.screens.watchface.vectors.complications

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.screens.watchface.WatchFaceTint

/**
 * Creates and builds a new ImageVector on every call, with nothing cached here, so a different
 * tint just means calling again. The tint is read once, when the marker path is added, so the
 * built vector keeps that colour afterwards.
 */
fun ComplicationDateWdLinearTop(watchFaceTint: WatchFaceTint): ImageVector {
    // The viewport matches the default size, so one path unit equals one dp at default size. Every
    // coordinate below assumes this 270 by 120 space, so changing the viewport without rescaling
    // them would crop or shrink the drawing.
    return ImageVector.Builder(
        name = "DateLinearTop",
        defaultWidth = 270.dp,
        defaultHeight = 120.dp,
        viewportWidth = 270f,
        viewportHeight = 120f
    ).apply {
        // The panel path. Stroke is null, so the stroke width, cap, join and miter values here and
        // in every later path have no visible effect; only the fill and fill type matter.
        path(
            fill = SolidColor(Color(0xFF000000)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Traces a rounded rectangle clockwise, with straight edges inset by 24 from each
            // corner and quarter arcs of radius 24 joining them. For example, the top edge runs
            // from x 24 to 246, and the next arc turns from (246, 0) to (270, 24).
            moveTo(24.0f, 0.0f)
            lineTo(246.0f, 0.0f)
            // Radius 24 with largeArc false and sweep true picks the short clockwise turn centred
            // at (246, 24). With sweep false the centre would move to (270, 0), and the arc would
            // cut a notch into the corner.
            arcTo(24.0f, 24.0f, 0.0f, false, true, 270.0f, 24.0f)
            lineTo(270.0f, 96.0f)
            arcTo(24.0f, 24.0f, 0.0f, false, true, 246.0f, 120.0f)
            lineTo(24.0f, 120.0f)
            arcTo(24.0f, 24.0f, 0.0f, false, true, 0.0f, 96.0f)
            lineTo(0.0f, 24.0f)
            arcTo(24.0f, 24.0f, 0.0f, false, true, 24.0f, 0.0f)
            // The last arc already ends at the start point (24, 0), so close() only marks the
            // contour as closed.
            close()
        }
        // First of the dim grey bars. Each bar is 4 wide and 16 tall, from y 24 to 40, so the
        // row's top sits where the panel's corner arcs end.
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Relative steps go right 4, down 16 and left 4, then close back to the start. Only
            // moveTo differs between the plain bars, so moving a bar means editing just that
            // point.
            moveTo(65.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // The first two bars sit 12 apart, at 65 and 77. That leaves an 8-unit gap between the
            // first bar's right edge at 69 and this one's left edge.
            moveTo(77.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        // Tinted marker
        path(
            fill = SolidColor(watchFaceTint.tint),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Twice as wide as the grey bars, running from x 89 to 97. It starts 8 after the
            // previous bar ends at 81 and ends 8 before the next one starts at 105, so the gaps
            // stay equal despite the extra width.
            moveTo(89.0f, 24.0f)
            horizontalLineToRelative(8.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-8.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Because the marker is 4 units wider, the bars after it sit 4 off the 12-step grid of
            // the first two. They start at 105 instead of 101, then continue at 117, 129 and so on
            // in steps of 12.
            moveTo(105.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Counting from the left, this is the sixth of twelve marks: eleven grey bars at 65,
            // 77 and 105 through 201, plus the tinted one.
            moveTo(117.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(129.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(141.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(153.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(165.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(177.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(189.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF515151)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // The last bar ends at x 205, so the row spans 65 to 205 and leaves 65 units on each
            // side of the 270-wide panel. Adding or widening a mark without shifting the others
            // would break that centring.
            moveTo(201.0f, 24.0f)
            horizontalLineToRelative(4.0f)
            verticalLineToRelative(16.0f)
            horizontalLineToRelative(-4.0f)
            close()
        }
        // The light grey glyphs start here, using absolute coordinates. The three grey glyphs and
        // the first white glyph share a flat bottom at y 97.56; the last glyph's rounded bottom
        // reaches 98.03.
        path(
            fill = SolidColor(Color(0xFFA7A7A7)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // One closed outline made of a crossbar and a stem. The crossbar spans x 65.13 to
            // 89.02 between y 68.47 and 73.54, and the stem spans x 74.04 to 80.12 down to 97.56.
            // Its left edge lines up with the first bar above, which starts at 65.
            moveTo(65.13f, 73.54f)
            verticalLineTo(68.47f)
            horizontalLineTo(89.02f)
            verticalLineTo(73.54f)
            horizontalLineTo(80.12f)
            verticalLineTo(97.56f)
            horizontalLineTo(74.04f)
            verticalLineTo(73.54f)
            horizontalLineTo(65.13f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFFA7A7A7)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Starts on the inner side of a left stem at y 84.95 and goes down to the base. It
            // climbs that stem to the top at 68.47, then curves over to a right stem that also
            // ends at 97.56.
            moveTo(98.9f, 84.95f)
            verticalLineTo(97.56f)
            horizontalLineTo(92.85f)
            verticalLineTo(68.47f)
            horizontalLineTo(98.73f)
            verticalLineTo(79.59f)
            horizontalLineTo(98.98f)
            // Curves use absolute control points, so rescaling this glyph means scaling every
            // coordinate, control points included.
            curveTo(99.47f, 78.31f, 100.27f, 77.3f, 101.37f, 76.57f)
            curveTo(102.47f, 75.83f, 103.84f, 75.46f, 105.5f, 75.46f)
            curveTo(107.02f, 75.46f, 108.34f, 75.79f, 109.46f, 76.45f)
            curveTo(110.6f, 77.11f, 111.48f, 78.05f, 112.11f, 79.28f)
            curveTo(112.74f, 80.5f, 113.05f, 81.97f, 113.04f, 83.67f)
            verticalLineTo(97.56f)
            horizontalLineTo(106.99f)
            verticalLineTo(84.75f)
            curveTo(107.0f, 83.41f, 106.66f, 82.36f, 105.97f, 81.61f)
            curveTo(105.29f, 80.86f, 104.33f, 80.49f, 103.1f, 80.49f)
            curveTo(102.28f, 80.49f, 101.55f, 80.66f, 100.91f, 81.01f)
            curveTo(100.29f, 81.36f, 99.8f, 81.88f, 99.44f, 82.55f)
            curveTo(99.09f, 83.21f, 98.91f, 84.01f, 98.9f, 84.95f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFFA7A7A7)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Shaped much like the previous path turned over. The curves form a bowl along the
            // bottom, reaching y 97.85, between two stems whose tops are at 75.74.
            moveTo(131.8f, 88.27f)
            verticalLineTo(75.74f)
            horizontalLineTo(137.85f)
            verticalLineTo(97.56f)
            horizontalLineTo(132.04f)
            verticalLineTo(93.6f)
            horizontalLineTo(131.81f)
            curveTo(131.32f, 94.88f, 130.5f, 95.91f, 129.35f, 96.68f)
            curveTo(128.22f, 97.46f, 126.83f, 97.85f, 125.19f, 97.85f)
            curveTo(123.73f, 97.85f, 122.45f, 97.52f, 121.34f, 96.85f)
            curveTo(120.24f, 96.19f, 119.37f, 95.25f, 118.74f, 94.03f)
            curveTo(118.13f, 92.8f, 117.82f, 91.34f, 117.81f, 89.64f)
            verticalLineTo(75.74f)
            horizontalLineTo(123.86f)
            verticalLineTo(88.56f)
            curveTo(123.87f, 89.84f, 124.21f, 90.86f, 124.89f, 91.61f)
            curveTo(125.58f, 92.36f, 126.49f, 92.73f, 127.64f, 92.73f)
            curveTo(128.37f, 92.73f, 129.05f, 92.57f, 129.68f, 92.24f)
            curveTo(130.32f, 91.89f, 130.83f, 91.39f, 131.21f, 90.73f)
            curveTo(131.61f, 90.07f, 131.81f, 89.25f, 131.8f, 88.27f)
            close()
        }
        // The white glyphs are the brightest fills. They begin at x 152.23, past the grey glyphs'
        // right edge at 137.85, so their paint order against the grey glyphs does not change the
        // picture.
        path(
            fill = SolidColor(Color(0xFFFFFFFF)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // A single contour that starts and ends at the bottom-right corner (176.2, 97.56). It
            // runs along the base to x 152.93, up and over the curved top at 62.97, and back down
            // to the base line.
            moveTo(176.2f, 97.56f)
            horizontalLineTo(152.93f)
            verticalLineTo(93.11f)
            lineTo(163.97f, 81.25f)
            curveTo(164.83f, 80.31f, 165.55f, 79.46f, 166.15f, 78.7f)
            curveTo(166.74f, 77.93f, 167.23f, 77.23f, 167.6f, 76.59f)
            curveTo(167.96f, 75.96f, 168.22f, 75.38f, 168.38f, 74.83f)
            curveTo(168.55f, 74.28f, 168.63f, 73.75f, 168.63f, 73.23f)
            curveTo(168.63f, 72.47f, 168.52f, 71.79f, 168.3f, 71.2f)
            curveTo(168.09f, 70.6f, 167.78f, 70.09f, 167.39f, 69.67f)
            curveTo(166.99f, 69.27f, 166.5f, 68.95f, 165.94f, 68.73f)
            curveTo(165.39f, 68.52f, 164.78f, 68.41f, 164.11f, 68.41f)
            curveTo(163.24f, 68.41f, 162.46f, 68.53f, 161.79f, 68.78f)
            curveTo(161.13f, 69.02f, 160.59f, 69.37f, 160.15f, 69.84f)
            curveTo(159.7f, 70.32f, 159.35f, 70.92f, 159.12f, 71.64f)
            curveTo(158.88f, 72.36f, 158.77f, 73.18f, 158.77f, 74.1f)
            horizontalLineTo(152.23f)
            curveTo(152.23f, 72.59f, 152.52f, 71.16f, 153.09f, 69.81f)
            curveTo(153.67f, 68.45f, 154.49f, 67.27f, 155.55f, 66.25f)
            curveTo(156.6f, 65.23f, 157.87f, 64.44f, 159.35f, 63.86f)
            curveTo(160.85f, 63.27f, 162.51f, 62.97f, 164.32f, 62.97f)
            curveTo(166.05f, 62.97f, 167.59f, 63.21f, 168.91f, 63.7f)
            curveTo(170.26f, 64.18f, 171.38f, 64.86f, 172.29f, 65.73f)
            curveTo(173.18f, 66.61f, 173.86f, 67.66f, 174.33f, 68.9f)
            curveTo(174.8f, 70.12f, 175.03f, 71.47f, 175.03f, 72.95f)
            curveTo(175.03f, 74.08f, 174.85f, 75.16f, 174.49f, 76.19f)
            curveTo(174.15f, 77.2f, 173.66f, 78.21f, 173.02f, 79.21f)
            curveTo(172.36f, 80.21f, 171.58f, 81.23f, 170.67f, 82.28f)
            curveTo(169.77f, 83.31f, 168.76f, 84.4f, 167.65f, 85.54f)
            lineTo(161.23f, 92.34f)
            horizontalLineTo(176.2f)
            verticalLineTo(97.56f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFFFFFFFF)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // The outer contour of a glyph made of three subpaths. It starts on the right at
            // (204.14, 72.51) and heads down first, passing the bottom at 98.03, the left side and
            // the top at 62.97. That direction is clockwise on screen.
            moveTo(204.14f, 72.51f)
            curveTo(204.14f, 73.45f, 204.0f, 74.33f, 203.72f, 75.16f)
            curveTo(203.45f, 75.97f, 203.07f, 76.72f, 202.57f, 77.41f)
            curveTo(202.18f, 77.92f, 201.72f, 78.41f, 201.19f, 78.86f)
            curveTo(200.67f, 79.3f, 200.09f, 79.68f, 199.45f, 80.01f)
            curveTo(200.03f, 80.29f, 200.58f, 80.61f, 201.09f, 80.97f)
            curveTo(201.61f, 81.31f, 202.07f, 81.7f, 202.48f, 82.14f)
            curveTo(203.23f, 82.92f, 203.81f, 83.83f, 204.24f, 84.86f)
            curveTo(204.66f, 85.89f, 204.87f, 87.02f, 204.87f, 88.23f)
            curveTo(204.87f, 89.84f, 204.57f, 91.26f, 203.98f, 92.48f)
            curveTo(203.4f, 93.7f, 202.6f, 94.71f, 201.59f, 95.52f)
            curveTo(200.55f, 96.35f, 199.34f, 96.98f, 197.95f, 97.4f)
            curveTo(196.56f, 97.82f, 195.06f, 98.03f, 193.45f, 98.03f)
            curveTo(191.83f, 98.03f, 190.31f, 97.82f, 188.91f, 97.4f)
            curveTo(187.52f, 96.98f, 186.3f, 96.35f, 185.27f, 95.52f)
            curveTo(184.24f, 94.71f, 183.43f, 93.7f, 182.84f, 92.48f)
            curveTo(182.26f, 91.26f, 181.97f, 89.84f, 181.97f, 88.23f)
            curveTo(181.97f, 87.3f, 182.09f, 86.41f, 182.34f, 85.59f)
            curveTo(182.61f, 84.74f, 182.98f, 83.97f, 183.45f, 83.27f)
            curveTo(183.91f, 82.58f, 184.48f, 81.96f, 185.13f, 81.41f)
            curveTo(185.8f, 80.85f, 186.55f, 80.38f, 187.38f, 79.98f)
            curveTo(186.68f, 79.63f, 186.04f, 79.2f, 185.46f, 78.7f)
            curveTo(184.9f, 78.2f, 184.42f, 77.64f, 184.03f, 77.03f)
            curveTo(183.61f, 76.39f, 183.28f, 75.69f, 183.05f, 74.92f)
            curveTo(182.83f, 74.16f, 182.72f, 73.35f, 182.72f, 72.51f)
            curveTo(182.72f, 70.96f, 182.99f, 69.6f, 183.52f, 68.43f)
            curveTo(184.05f, 67.24f, 184.79f, 66.24f, 185.74f, 65.43f)
            curveTo(186.68f, 64.62f, 187.8f, 64.01f, 189.09f, 63.6f)
            curveTo(190.41f, 63.18f, 191.84f, 62.97f, 193.38f, 62.97f)
            curveTo(194.93f, 62.97f, 196.36f, 63.18f, 197.67f, 63.6f)
            curveTo(198.99f, 64.01f, 200.13f, 64.62f, 201.09f, 65.43f)
            curveTo(202.05f, 66.24f, 202.79f, 67.24f, 203.32f, 68.43f)
            curveTo(203.87f, 69.6f, 204.14f, 70.96f, 204.14f, 72.51f)
            close()
            // Inner subpath, traced upward from its right side, which is counter-clockwise and
            // opposite to the outer contour. Under PathFillType.NonZero this opposite winding
            // leaves the region unfilled, so the black panel shows through. Tracing it the same
            // way as the outer contour would fill the hole.
            moveTo(198.33f, 87.79f)
            curveTo(198.33f, 87.01f, 198.21f, 86.3f, 197.98f, 85.68f)
            curveTo(197.74f, 85.05f, 197.41f, 84.52f, 196.99f, 84.06f)
            curveTo(196.55f, 83.63f, 196.03f, 83.29f, 195.42f, 83.05f)
            curveTo(194.83f, 82.82f, 194.16f, 82.7f, 193.41f, 82.7f)
            curveTo(192.66f, 82.7f, 191.98f, 82.82f, 191.37f, 83.05f)
            curveTo(190.77f, 83.29f, 190.27f, 83.63f, 189.84f, 84.06f)
            curveTo(189.42f, 84.52f, 189.09f, 85.05f, 188.86f, 85.68f)
            curveTo(188.63f, 86.3f, 188.51f, 87.01f, 188.51f, 87.79f)
            curveTo(188.51f, 88.6f, 188.63f, 89.33f, 188.88f, 89.97f)
            curveTo(189.13f, 90.61f, 189.49f, 91.14f, 189.94f, 91.56f)
            curveTo(190.36f, 91.97f, 190.87f, 92.28f, 191.46f, 92.5f)
            curveTo(192.05f, 92.7f, 192.72f, 92.8f, 193.45f, 92.8f)
            curveTo(194.17f, 92.8f, 194.83f, 92.7f, 195.42f, 92.48f)
            curveTo(196.02f, 92.24f, 196.53f, 91.91f, 196.97f, 91.47f)
            curveTo(197.39f, 91.03f, 197.72f, 90.51f, 197.95f, 89.9f)
            curveTo(198.2f, 89.27f, 198.33f, 88.57f, 198.33f, 87.79f)
            close()
            // Second inner subpath, also counter-clockwise. It spans y 68.24 to 77.45, above the
            // first hole's 82.7 to 92.8, so the two holes do not overlap.
            moveTo(197.65f, 72.81f)
            curveTo(197.65f, 72.13f, 197.55f, 71.5f, 197.34f, 70.94f)
            curveTo(197.14f, 70.38f, 196.86f, 69.89f, 196.5f, 69.48f)
            curveTo(196.13f, 69.09f, 195.67f, 68.79f, 195.14f, 68.57f)
            curveTo(194.63f, 68.35f, 194.03f, 68.24f, 193.36f, 68.24f)
            curveTo(192.7f, 68.24f, 192.12f, 68.35f, 191.6f, 68.57f)
            curveTo(191.09f, 68.77f, 190.66f, 69.07f, 190.31f, 69.46f)
            curveTo(189.95f, 69.85f, 189.68f, 70.34f, 189.49f, 70.91f)
            curveTo(189.32f, 71.48f, 189.24f, 72.11f, 189.24f, 72.81f)
            curveTo(189.24f, 73.5f, 189.33f, 74.13f, 189.52f, 74.71f)
            curveTo(189.7f, 75.27f, 189.99f, 75.76f, 190.36f, 76.16f)
            curveTo(190.72f, 76.57f, 191.16f, 76.89f, 191.67f, 77.13f)
            curveTo(192.2f, 77.34f, 192.8f, 77.45f, 193.45f, 77.45f)
            curveTo(194.11f, 77.45f, 194.7f, 77.34f, 195.21f, 77.13f)
            curveTo(195.73f, 76.89f, 196.16f, 76.57f, 196.52f, 76.16f)
            curveTo(196.88f, 75.76f, 197.16f, 75.27f, 197.34f, 74.71f)
            curveTo(197.55f, 74.13f, 197.65f, 73.5f, 197.65f, 72.81f)
            close()
        }
    }.build()
}

/**
 * Shows the vector inside 12 dp of padding with a red tint, so only the marker bar shows red. It
 * is private and takes no parameters.
 */
@Composable
private fun DateWdLinearTopPreview() {
    Box(modifier = Modifier.padding(12.dp)) {
        // A null contentDescription marks the image as decorative for accessibility. Image takes
        // its size from the vector's default of 270 by 120 dp.
        Image(ComplicationDateWdLinearTop(WatchFaceTint.from(Color.Red)), null)
    }
}
