/*
 * Builds, on first use, a 270 by 120 vector image and caches it for later reads; a preview
 * composable displays it. The image is a black rounded-rectangle plate with grey and white filled
 * shapes drawn over it. The public getter checks the private nullable cache declared at the bottom
 * of the file. If the cache is empty, it builds the ImageVector with the Compose builder and
 * stores it there; every later read returns that stored instance. Paths are painted in the order
 * they are added, so the black plate comes first and every later shape lands on top of it.
 */
package com.ixlanor.secondo.screens.watchface.vectors.complications

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The viewport has the same numbers as the default size, so one path unit equals one dp when the
 * image is shown at its default size. For example, the corner radius of 24 units renders as 24 dp.
 */
public val ComplicationDate: ImageVector
    get() {
        // Returning the cached vector avoids rebuilding all the path data each time this property
        // is read. The second read with !! is needed because a mutable top-level var cannot be
        // smart-cast after the null check.
        if (_Date != null) {
            return _Date!!
        }
        // apply runs the path calls against the builder, and build() turns them into an
        // ImageVector. The result is assigned to the cache before the getter returns it.
        _Date = ImageVector.Builder(
            name = "Date",
            defaultWidth = 270.dp,
            defaultHeight = 120.dp,
            viewportWidth = 270f,
            viewportHeight = 120f
        ).apply {
            // This is the black background plate, covering the full 270 by 120 area. With stroke
            // null only the fill is painted, so the cap, join and miter settings here and in every
            // later path have no visible effect.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // The outline starts 24 units in from the left on the top edge, so the straight
                // top edge runs between the two top corner arcs. From there it goes clockwise on
                // screen: top edge, right edge, bottom edge, left edge.
                moveTo(24f, 0f)
                lineTo(246f, 0f)
                // Each corner is a quarter circle of radius 24. Going from (246,0) to (270,24),
                // both coordinates change by exactly the radius. isMoreThanHalf false picks the
                // short 90-degree arc, and isPositiveArc true sweeps it so the corner bulges
                // outward on this clockwise outline.
                arcTo(
                    horizontalEllipseRadius = 24f,
                    verticalEllipseRadius = 24f,
                    theta = 0f,
                    isMoreThanHalf = false,
                    isPositiveArc = true,
                    x1 = 270f,
                    y1 = 24f
                )
                // The right edge runs from y 24 to y 96, leaving the radius free at each end for
                // the corners (120 - 24 = 96).
                lineTo(270f, 96f)
                arcTo(
                    horizontalEllipseRadius = 24f,
                    verticalEllipseRadius = 24f,
                    theta = 0f,
                    isMoreThanHalf = false,
                    isPositiveArc = true,
                    x1 = 246f,
                    y1 = 120f
                )
                // The bottom edge runs right to left, from x 246 back to 24, mirroring the top
                // edge.
                lineTo(24f, 120f)
                arcTo(
                    horizontalEllipseRadius = 24f,
                    verticalEllipseRadius = 24f,
                    theta = 0f,
                    isMoreThanHalf = false,
                    isPositiveArc = true,
                    x1 = 0f,
                    y1 = 96f
                )
                // The left edge climbs from y 96 to y 24 before the final corner returns to the
                // start point.
                lineTo(0f, 24f)
                arcTo(
                    horizontalEllipseRadius = 24f,
                    verticalEllipseRadius = 24f,
                    theta = 0f,
                    isMoreThanHalf = false,
                    isPositiveArc = true,
                    x1 = 24f,
                    y1 = 0f
                )
                // The last arc already ends at the start point (24,0), so the closing segment here
                // has zero length.
                close()
            }
            // This is the first grey shape. Every grey path uses 0xFFA7A7A7, whose leading FF
            // alpha byte makes it fully opaque over the black plate.
            path(
                fill = SolidColor(Color(0xFFA7A7A7)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // A single closed outline with no inner subpath. It spans x 29.5 to 52.38 and y
                // 49.09 to 70.91, a height of 21.82 units. The grey shapes on both sides of the
                // plate sit in roughly this same vertical band.
                moveTo(29.5f, 49.09f)
                horizontalLineTo(34.33f)
                lineTo(40.81f, 64.9f)
                horizontalLineTo(41.07f)
                lineTo(47.55f, 49.09f)
                horizontalLineTo(52.38f)
                verticalLineTo(70.91f)
                horizontalLineTo(48.59f)
                verticalLineTo(55.92f)
                horizontalLineTo(48.39f)
                lineTo(42.36f, 70.85f)
                horizontalLineTo(39.52f)
                lineTo(33.49f, 55.89f)
                horizontalLineTo(33.29f)
                verticalLineTo(70.91f)
                horizontalLineTo(29.5f)
                verticalLineTo(49.09f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFA7A7A7)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This outer outline and the subpath started by the next moveTo belong to one
                // path. Both are therefore filled together under a single NonZero rule.
                moveTo(55.27f, 70.91f)
                horizontalLineTo(59.49f)
                lineTo(61.29f, 65.53f)
                horizontalLineTo(69.49f)
                lineTo(71.3f, 70.91f)
                horizontalLineTo(75.52f)
                lineTo(67.83f, 49.09f)
                horizontalLineTo(62.95f)
                lineTo(55.27f, 70.91f)
                close()
                // NonZero leaves this inner region unfilled because it winds opposite to the outer
                // outline. The outer outline runs right along y 70.91 and returns left along y
                // 49.09. This one runs left along y 62.35 and then up to y 53.57. Inside it the
                // winding numbers +1 and -1 sum to zero.
                moveTo(68.43f, 62.35f)
                horizontalLineTo(62.36f)
                lineTo(65.3f, 53.57f)
                horizontalLineTo(65.47f)
                lineTo(68.43f, 62.35f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFA7A7A7)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // This outline mixes straight segments with cubic curves. It starts by running
                // down the left side, from y 49.09 to 70.91.
                moveTo(78.39f, 49.09f)
                verticalLineTo(70.91f)
                horizontalLineTo(82.35f)
                verticalLineTo(62.92f)
                horizontalLineTo(86.37f)
                lineTo(90.66f, 70.91f)
                horizontalLineTo(95.07f)
                lineTo(90.35f, 62.27f)
                // In curveTo the first four numbers are the two control points and the last two
                // are the end point. This curve leaves (90.35,62.27) and ends at (90.76,62.09).
                curveTo(90.49f, 62.21f, 90.63f, 62.15f, 90.76f, 62.09f)
                curveTo(91.91f, 61.53f, 92.78f, 60.74f, 93.37f, 59.71f)
                curveTo(93.97f, 58.68f, 94.27f, 57.47f, 94.27f, 56.07f)
                curveTo(94.27f, 54.68f, 93.97f, 53.46f, 93.38f, 52.41f)
                curveTo(92.8f, 51.36f, 91.94f, 50.55f, 90.8f, 49.96f)
                curveTo(89.66f, 49.38f, 88.25f, 49.09f, 86.58f, 49.09f)
                horizontalLineTo(78.39f)
                close()
                // This inner loop runs up its left side, from y 59.64 to 52.39, the opposite
                // direction to the outer outline's downward left side. Because of that opposite
                // winding, NonZero cuts it out as a hole spanning x 82.35 to about 90.24.
                moveTo(82.35f, 59.64f)
                verticalLineTo(52.39f)
                horizontalLineTo(85.97f)
                curveTo(86.96f, 52.39f, 87.76f, 52.54f, 88.39f, 52.83f)
                curveTo(89.01f, 53.11f, 89.48f, 53.53f, 89.78f, 54.09f)
                curveTo(90.09f, 54.63f, 90.24f, 55.29f, 90.24f, 56.07f)
                curveTo(90.24f, 56.84f, 90.09f, 57.5f, 89.78f, 58.03f)
                curveTo(89.49f, 58.55f, 89.02f, 58.96f, 88.4f, 59.23f)
                curveTo(87.77f, 59.5f, 86.97f, 59.64f, 85.99f, 59.64f)
                horizontalLineTo(82.35f)
                close()
            }
            // This is the first white path. The white shapes span y 42.47 to 77.53, a height of
            // 35.06 units, taller than the grey band of about 22. They sit in the middle of the
            // plate, between x 111 and 164.
            path(
                fill = SolidColor(Color.White),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // A single outline with no inner subpath. Straight segments form its bottom, and a
                // long chain of curves forms its upper part.
                moveTo(135.04f, 77.06f)
                horizontalLineTo(111.77f)
                verticalLineTo(72.61f)
                lineTo(122.81f, 60.75f)
                curveTo(123.67f, 59.81f, 124.4f, 58.96f, 124.99f, 58.2f)
                curveTo(125.58f, 57.43f, 126.07f, 56.73f, 126.44f, 56.09f)
                curveTo(126.8f, 55.46f, 127.06f, 54.88f, 127.22f, 54.33f)
                curveTo(127.39f, 53.78f, 127.47f, 53.25f, 127.47f, 52.73f)
                curveTo(127.47f, 51.97f, 127.36f, 51.29f, 127.15f, 50.7f)
                curveTo(126.93f, 50.1f, 126.62f, 49.59f, 126.23f, 49.17f)
                curveTo(125.82f, 48.77f, 125.34f, 48.45f, 124.78f, 48.23f)
                curveTo(124.23f, 48.02f, 123.62f, 47.91f, 122.95f, 47.91f)
                curveTo(122.07f, 47.91f, 121.3f, 48.03f, 120.63f, 48.28f)
                curveTo(119.97f, 48.52f, 119.43f, 48.87f, 118.99f, 49.34f)
                curveTo(118.54f, 49.82f, 118.19f, 50.42f, 117.96f, 51.14f)
                curveTo(117.72f, 51.86f, 117.61f, 52.68f, 117.61f, 53.6f)
                // This horizontal step, from x 117.61 to 111.07 at y 53.6, joins the inner run of
                // curves to the outer run that climbs back over the top.
                horizontalLineTo(111.07f)
                curveTo(111.07f, 52.09f, 111.36f, 50.66f, 111.93f, 49.31f)
                curveTo(112.51f, 47.95f, 113.33f, 46.77f, 114.4f, 45.75f)
                curveTo(115.44f, 44.73f, 116.71f, 43.94f, 118.19f, 43.36f)
                curveTo(119.69f, 42.77f, 121.35f, 42.47f, 123.16f, 42.47f)
                curveTo(124.9f, 42.47f, 126.43f, 42.71f, 127.75f, 43.2f)
                curveTo(129.1f, 43.68f, 130.22f, 44.36f, 131.13f, 45.23f)
                curveTo(132.02f, 46.11f, 132.7f, 47.16f, 133.17f, 48.4f)
                curveTo(133.64f, 49.62f, 133.87f, 50.97f, 133.87f, 52.45f)
                curveTo(133.87f, 53.58f, 133.69f, 54.66f, 133.33f, 55.69f)
                curveTo(132.99f, 56.7f, 132.5f, 57.71f, 131.86f, 58.71f)
                curveTo(131.2f, 59.71f, 130.42f, 60.73f, 129.51f, 61.78f)
                curveTo(128.61f, 62.81f, 127.6f, 63.9f, 126.49f, 65.04f)
                // The outline drops straight to the baseline part at y 71.84, then closes along
                // the bottom edge at y 77.06.
                lineTo(120.07f, 71.84f)
                horizontalLineTo(135.04f)
                verticalLineTo(77.06f)
                close()
            }
            // This white path holds three subpaths: an outer outline and two smaller closed loops
            // inside it. Because all three share one path, NonZero decides which regions are
            // filled.
            path(
                fill = SolidColor(Color.White),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // The outer outline starts at its right side and first heads down, from y 52.01
                // toward 54.66. That makes it wind clockwise on screen.
                moveTo(162.98f, 52.01f)
                curveTo(162.98f, 52.95f, 162.84f, 53.83f, 162.56f, 54.66f)
                curveTo(162.29f, 55.47f, 161.91f, 56.22f, 161.41f, 56.91f)
                curveTo(161.02f, 57.42f, 160.56f, 57.91f, 160.03f, 58.36f)
                curveTo(159.51f, 58.8f, 158.93f, 59.18f, 158.29f, 59.51f)
                curveTo(158.87f, 59.79f, 159.42f, 60.11f, 159.93f, 60.47f)
                curveTo(160.45f, 60.81f, 160.91f, 61.2f, 161.32f, 61.64f)
                curveTo(162.07f, 62.42f, 162.65f, 63.33f, 163.07f, 64.36f)
                curveTo(163.5f, 65.39f, 163.71f, 66.52f, 163.71f, 67.73f)
                curveTo(163.71f, 69.34f, 163.41f, 70.76f, 162.82f, 71.98f)
                curveTo(162.24f, 73.2f, 161.44f, 74.21f, 160.43f, 75.02f)
                curveTo(159.4f, 75.85f, 158.18f, 76.48f, 156.79f, 76.9f)
                curveTo(155.4f, 77.32f, 153.9f, 77.53f, 152.29f, 77.53f)
                curveTo(150.67f, 77.53f, 149.15f, 77.32f, 147.75f, 76.9f)
                curveTo(146.36f, 76.48f, 145.15f, 75.85f, 144.11f, 75.02f)
                curveTo(143.08f, 74.21f, 142.27f, 73.2f, 141.68f, 71.98f)
                curveTo(141.1f, 70.76f, 140.81f, 69.34f, 140.81f, 67.73f)
                curveTo(140.81f, 66.8f, 140.93f, 65.91f, 141.18f, 65.09f)
                curveTo(141.45f, 64.24f, 141.82f, 63.47f, 142.29f, 62.77f)
                curveTo(142.76f, 62.08f, 143.32f, 61.46f, 143.97f, 60.91f)
                curveTo(144.65f, 60.35f, 145.4f, 59.88f, 146.22f, 59.48f)
                curveTo(145.52f, 59.13f, 144.88f, 58.7f, 144.3f, 58.2f)
                curveTo(143.74f, 57.7f, 143.26f, 57.14f, 142.87f, 56.53f)
                curveTo(142.45f, 55.89f, 142.12f, 55.19f, 141.89f, 54.42f)
                curveTo(141.67f, 53.66f, 141.56f, 52.85f, 141.56f, 52.01f)
                curveTo(141.56f, 50.46f, 141.82f, 49.1f, 142.36f, 47.93f)
                curveTo(142.89f, 46.74f, 143.63f, 45.74f, 144.58f, 44.93f)
                curveTo(145.52f, 44.12f, 146.64f, 43.51f, 147.93f, 43.1f)
                curveTo(149.25f, 42.68f, 150.68f, 42.47f, 152.22f, 42.47f)
                curveTo(153.77f, 42.47f, 155.2f, 42.68f, 156.51f, 43.1f)
                curveTo(157.82f, 43.51f, 158.97f, 44.12f, 159.93f, 44.93f)
                curveTo(160.89f, 45.74f, 161.63f, 46.74f, 162.16f, 47.93f)
                curveTo(162.71f, 49.1f, 162.98f, 50.46f, 162.98f, 52.01f)
                close()
                // This lower inner loop, at y 62.2 to 72.3, first heads up its right side, from
                // 67.29 to 65.18. It winds counterclockwise against the outer outline, so it is
                // left unfilled.
                moveTo(157.17f, 67.29f)
                curveTo(157.17f, 66.51f, 157.05f, 65.8f, 156.82f, 65.18f)
                curveTo(156.58f, 64.55f, 156.26f, 64.02f, 155.83f, 63.56f)
                curveTo(155.4f, 63.13f, 154.87f, 62.79f, 154.26f, 62.55f)
                curveTo(153.67f, 62.32f, 153f, 62.2f, 152.25f, 62.2f)
                curveTo(151.5f, 62.2f, 150.82f, 62.32f, 150.21f, 62.55f)
                curveTo(149.61f, 62.79f, 149.11f, 63.13f, 148.68f, 63.56f)
                curveTo(148.26f, 64.02f, 147.93f, 64.55f, 147.7f, 65.18f)
                curveTo(147.47f, 65.8f, 147.35f, 66.51f, 147.35f, 67.29f)
                curveTo(147.35f, 68.1f, 147.47f, 68.83f, 147.72f, 69.47f)
                curveTo(147.97f, 70.11f, 148.32f, 70.64f, 148.78f, 71.06f)
                curveTo(149.2f, 71.47f, 149.71f, 71.78f, 150.3f, 72f)
                curveTo(150.9f, 72.2f, 151.56f, 72.3f, 152.29f, 72.3f)
                curveTo(153.01f, 72.3f, 153.67f, 72.2f, 154.26f, 71.98f)
                curveTo(154.86f, 71.74f, 155.37f, 71.41f, 155.81f, 70.97f)
                curveTo(156.23f, 70.53f, 156.56f, 70.01f, 156.79f, 69.4f)
                curveTo(157.04f, 68.77f, 157.17f, 68.07f, 157.17f, 67.29f)
                close()
                // The upper inner loop, at y 47.74 to 56.95, also starts by heading up its right
                // side. It becomes a second hole for the same reason.
                moveTo(156.49f, 52.31f)
                curveTo(156.49f, 51.63f, 156.39f, 51f, 156.18f, 50.44f)
                curveTo(155.98f, 49.88f, 155.7f, 49.39f, 155.34f, 48.98f)
                curveTo(154.97f, 48.59f, 154.51f, 48.29f, 153.98f, 48.07f)
                curveTo(153.47f, 47.85f, 152.87f, 47.74f, 152.2f, 47.74f)
                curveTo(151.54f, 47.74f, 150.96f, 47.85f, 150.44f, 48.07f)
                curveTo(149.93f, 48.27f, 149.5f, 48.57f, 149.15f, 48.96f)
                curveTo(148.79f, 49.35f, 148.52f, 49.84f, 148.33f, 50.41f)
                curveTo(148.16f, 50.98f, 148.07f, 51.61f, 148.07f, 52.31f)
                curveTo(148.07f, 53f, 148.17f, 53.63f, 148.36f, 54.21f)
                curveTo(148.54f, 54.77f, 148.82f, 55.26f, 149.2f, 55.66f)
                curveTo(149.56f, 56.07f, 150f, 56.39f, 150.51f, 56.63f)
                curveTo(151.04f, 56.84f, 151.64f, 56.95f, 152.29f, 56.95f)
                curveTo(152.95f, 56.95f, 153.54f, 56.84f, 154.05f, 56.63f)
                curveTo(154.57f, 56.39f, 155.01f, 56.07f, 155.36f, 55.66f)
                curveTo(155.72f, 55.26f, 156f, 54.77f, 156.18f, 54.21f)
                curveTo(156.39f, 53.63f, 156.49f, 53f, 156.49f, 52.31f)
                close()
            }
            // This starts the three grey paths on the right of the plate, spanning x 179.71 to
            // 240.5. Each is a separate path with the same fill.
            path(
                fill = SolidColor(Color(0xFFA7A7A7)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // Only straight segments are used here. horizontalLineTo and verticalLineTo keep
                // the current coordinate on the other axis, so every edge is axis-aligned.
                moveTo(179.71f, 52.24f)
                verticalLineTo(48.93f)
                horizontalLineTo(197.12f)
                verticalLineTo(52.24f)
                horizontalLineTo(190.37f)
                verticalLineTo(70.74f)
                horizontalLineTo(186.45f)
                verticalLineTo(52.24f)
                horizontalLineTo(179.71f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFA7A7A7)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // A straight-line outline with no holes. The band from y 58.16 to 61.48 joins the
                // two uprights at x 200.47 to 204.42 and x 214.53 to 218.5.
                moveTo(200.47f, 70.74f)
                verticalLineTo(48.93f)
                horizontalLineTo(204.42f)
                verticalLineTo(58.16f)
                horizontalLineTo(214.53f)
                verticalLineTo(48.93f)
                horizontalLineTo(218.5f)
                verticalLineTo(70.74f)
                horizontalLineTo(214.53f)
                verticalLineTo(61.48f)
                horizontalLineTo(204.42f)
                verticalLineTo(70.74f)
                horizontalLineTo(200.47f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFA7A7A7)),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // The outline goes down one side, curves around the bottom, and climbs back up the
                // other side. Both walls are 3.95 units thick (240.5 - 236.55 = 3.95, and 226.75 -
                // 222.8 = 3.95).
                moveTo(236.55f, 48.93f)
                horizontalLineTo(240.5f)
                verticalLineTo(63.18f)
                // The outer curves reach down to y 71.07, while the inner curves stop at y 67.55.
                // That gives the bottom a thickness of 3.52 units.
                curveTo(240.5f, 64.74f, 240.13f, 66.12f, 239.39f, 67.3f)
                curveTo(238.66f, 68.49f, 237.63f, 69.42f, 236.3f, 70.08f)
                curveTo(234.98f, 70.74f, 233.42f, 71.07f, 231.65f, 71.07f)
                curveTo(229.87f, 71.07f, 228.31f, 70.74f, 226.98f, 70.08f)
                curveTo(225.65f, 69.42f, 224.63f, 68.49f, 223.89f, 67.3f)
                curveTo(223.16f, 66.12f, 222.8f, 64.74f, 222.8f, 63.18f)
                verticalLineTo(48.93f)
                horizontalLineTo(226.75f)
                verticalLineTo(62.85f)
                curveTo(226.75f, 63.76f, 226.95f, 64.57f, 227.35f, 65.28f)
                curveTo(227.75f, 65.99f, 228.32f, 66.55f, 229.05f, 66.95f)
                curveTo(229.78f, 67.35f, 230.65f, 67.55f, 231.65f, 67.55f)
                curveTo(232.65f, 67.55f, 233.52f, 67.35f, 234.25f, 66.95f)
                curveTo(234.99f, 66.55f, 235.55f, 65.99f, 235.95f, 65.28f)
                curveTo(236.35f, 64.57f, 236.55f, 63.76f, 236.55f, 62.85f)
                verticalLineTo(48.93f)
                close()
            }
        }.build()
        // The cache was assigned just above, so this read returns the freshly built vector.
        return _Date!!
    }

@Preview
@Composable
private fun DatePreview() {
    // The 12 dp padding keeps the plate's rounded corners clear of the preview frame's edges.
    Box(
        modifier = Modifier.padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null contentDescription marks the image as decorative for accessibility services. With
        // no size modifier, the Image takes the vector's default size of 270 by 120 dp.
        Image(
            imageVector = ComplicationDate,
            contentDescription = null,
        )
    }
}

/**
 * This is the backing cache for the getter; it is null until the first read. Being top-level and
 * private, it is visible only in this file, and declaring it after the getter that uses it is
 * valid for top-level properties.
 */
private var _Date: ImageVector? = null
