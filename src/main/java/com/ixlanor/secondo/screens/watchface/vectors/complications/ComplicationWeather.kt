/*
 * Builds a 270 by 120 weather complication as a Compose ImageVector and hands it out through a
 * lazily filled cache. The getter of complicationWeather checks the private _complicationWeather
 * field. Only when that field is null does it run the builder, store the result there and return
 * it, so later reads return that same instance. The paths are painted in the order they are added:
 * a black rounded rectangle, a sun disc ringed by twelve rays on the left, then three white glyph
 * shapes to its right. WeatherPreview draws the vector inside a padded Box through the same
 * getter.
 */
package com.ixlanor.secondo.screens.watchface.vectors.complications

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Callers read this getter rather than the backing field. The first read builds every path below,
 * and later reads cost only a null check and a return.
 */
val complicationWeather: ImageVector
    get() {
        // _complicationWeather is a mutable top-level property, so Kotlin will not smart-cast it
        // to non-null after this check. The !! here and on the final return is what yields a plain
        // ImageVector.
        if (_complicationWeather != null) {
            return _complicationWeather!!
        }
        // The default size equals the viewport, 270 by 120, so one path unit maps to one dp when
        // the image is drawn at its intrinsic size. Changing only defaultWidth or defaultHeight
        // scales every coordinate below. Changing only the viewport crops or shrinks the artwork
        // instead.
        _complicationWeather = ImageVector.Builder(
            name = "Weather",
            defaultWidth = 270.0.dp,
            defaultHeight = 120.0.dp,
            viewportWidth = 270.0f,
            viewportHeight = 120.0f,
        ).apply {
            // Rounded background
            path(
                fill = SolidColor(Color.Black),
                fillAlpha = 1.0f,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                // Each corner is a quarter circle of radius 24. The straight top edge runs from x
                // 24 to 246, so 24 + 222 + 24 = 270 fills the width, and the sides run from y 24
                // to 96, so 24 + 72 + 24 = 120. This path is added first, so everything after it
                // paints on top.
                moveTo(24f, 0f)
                lineTo(246f, 0f)
                // largeArc false picks the short quarter turn, and sweep true turns clockwise on
                // screen, carrying the edge from (246, 0) round to (270, 24). The other three arcs
                // repeat this at each corner.
                arcTo(24f, 24f, 0f, false, true, 270f, 24f)
                lineTo(270f, 96f)
                arcTo(24f, 24f, 0f, false, true, 246f, 120f)
                lineTo(24f, 120f)
                arcTo(24f, 24f, 0f, false, true, 0f, 96f)
                lineTo(0f, 24f)
                arcTo(24f, 24f, 0f, false, true, 24f, 0f)
                close()
            }
            // Sun disc
            path(
                fill = SolidColor(Color(0xFFF9ED85)),
                fillAlpha = 1.0f,
                strokeAlpha = 1.0f,
                strokeLineWidth = 2.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
                stroke = SolidColor(Color(0xFFF9ED85)),
            ) {
                // The absolute move sets the centre (92.53, 60). The relative move then steps 10
                // left to (82.53, 60), the leftmost point of a radius 10 circle.
                moveTo(92.53f, 60.0f)
                moveToRelative(-10.0f, 0.0f)
                // Two half turns of radius 10 between points exactly 20 apart close a full circle:
                // first right to (102.53, 60), then back. The 2-wide stroke in the fill colour
                // adds 1 on each side, so the visible edge reaches radius 11.
                arcToRelative(10.0f, 10.0f, 0.0f, true, true, 20.0f, 0.0f)
                arcToRelative(10.0f, 10.0f, 0.0f, true, true, -20.0f, 0.0f)
            }
            // Sun rays
            path(
                fill = SolidColor(Color(0xFFF9ED85)),
                fillAlpha = 1.0f,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = EvenOdd,
            ) {
                // Twelve separate capsules, each 2 wide with rounded ends, sit one every 30
                // degrees around the disc centre (92.53, 60). Each spans radius 13 to 17; for
                // example, this top ray runs from y 43 to 47, which is 60 − 17 to 60 − 13. That
                // leaves a 2-unit gap outside the stroked disc edge at radius 11. No two capsules
                // overlap, so EvenOdd fills each one whole.
                moveTo(92.53f, 43f)
                curveTo(91.98f, 43f, 91.53f, 43.45f, 91.53f, 44f)
                verticalLineTo(46f)
                curveTo(91.53f, 46.55f, 91.98f, 47f, 92.53f, 47f)
                curveTo(93.08f, 47f, 93.53f, 46.55f, 93.53f, 46f)
                verticalLineTo(44f)
                curveTo(93.53f, 43.45f, 93.08f, 43f, 92.53f, 43f)
                close()
                moveTo(92.53f, 73f)
                curveTo(91.98f, 73f, 91.53f, 73.45f, 91.53f, 74f)
                verticalLineTo(76f)
                curveTo(91.53f, 76.55f, 91.98f, 77f, 92.53f, 77f)
                curveTo(93.08f, 77f, 93.53f, 76.55f, 93.53f, 76f)
                verticalLineTo(74f)
                curveTo(93.53f, 73.45f, 93.08f, 73f, 92.53f, 73f)
                close()
                // The tilted rays are listed in opposite pairs mirrored through the centre. This
                // one, near (100.2, 47), pairs with the next one near (84.9, 73), because 2 ×
                // 92.53 − 100.2 ≈ 84.9 and 2 × 60 − 47 = 73.
                moveTo(99.66f, 45.64f)
                curveTo(99.94f, 45.17f, 100.55f, 45f, 101.03f, 45.28f)
                curveTo(101.51f, 45.55f, 101.67f, 46.17f, 101.39f, 46.64f)
                lineTo(100.39f, 48.38f)
                curveTo(100.12f, 48.85f, 99.51f, 49.02f, 99.03f, 48.74f)
                curveTo(98.55f, 48.47f, 98.39f, 47.85f, 98.66f, 47.38f)
                lineTo(99.66f, 45.64f)
                close()
                moveTo(86.03f, 71.26f)
                curveTo(85.55f, 70.98f, 84.94f, 71.15f, 84.66f, 71.62f)
                lineTo(83.66f, 73.36f)
                curveTo(83.39f, 73.83f, 83.55f, 74.45f, 84.03f, 74.72f)
                curveTo(84.51f, 75.0f, 85.12f, 74.83f, 85.39f, 74.36f)
                lineTo(86.39f, 72.62f)
                curveTo(86.67f, 72.15f, 86.51f, 71.53f, 86.03f, 71.26f)
                close()
                moveTo(105.88f, 51.13f)
                curveTo(106.36f, 50.86f, 106.97f, 51.02f, 107.25f, 51.5f)
                curveTo(107.53f, 51.98f, 107.36f, 52.59f, 106.88f, 52.87f)
                lineTo(105.15f, 53.87f)
                curveTo(104.67f, 54.14f, 104.06f, 53.98f, 103.79f, 53.5f)
                curveTo(103.51f, 53.02f, 103.67f, 52.41f, 104.15f, 52.13f)
                lineTo(105.88f, 51.13f)
                close()
                moveTo(81.27f, 66.5f)
                curveTo(80.99f, 66.02f, 80.38f, 65.86f, 79.9f, 66.13f)
                lineTo(78.17f, 67.13f)
                curveTo(77.69f, 67.41f, 77.53f, 68.02f, 77.8f, 68.5f)
                curveTo(78.08f, 68.98f, 78.69f, 69.14f, 79.17f, 68.87f)
                lineTo(80.9f, 67.87f)
                curveTo(81.38f, 67.59f, 81.55f, 66.98f, 81.27f, 66.5f)
                close()
                // The horizontal rays lie on y 60. This right one spans x 106.53 to 108.53 plus
                // 1-unit rounded caps, which is 105.53 to 109.53, or 92.53 + 13 to 92.53 + 17.
                moveTo(108.53f, 59.0f)
                curveTo(109.08f, 59.0f, 109.53f, 59.45f, 109.53f, 60.0f)
                curveTo(109.53f, 60.55f, 109.08f, 61.0f, 108.53f, 61.0f)
                horizontalLineTo(106.53f)
                curveTo(105.97f, 61.0f, 105.53f, 60.55f, 105.53f, 60.0f)
                curveTo(105.53f, 59.45f, 105.97f, 59.0f, 106.53f, 59.0f)
                horizontalLineTo(108.53f)
                close()
                moveTo(79.53f, 60.0f)
                curveTo(79.53f, 59.45f, 79.08f, 59.0f, 78.53f, 59.0f)
                horizontalLineTo(76.53f)
                curveTo(75.98f, 59.0f, 75.53f, 59.45f, 75.53f, 60.0f)
                curveTo(75.53f, 60.55f, 75.98f, 61.0f, 76.53f, 61.0f)
                horizontalLineTo(78.53f)
                curveTo(79.08f, 61.0f, 79.53f, 60.55f, 79.53f, 60.0f)
                close()
                moveTo(106.88f, 67.13f)
                curveTo(107.36f, 67.41f, 107.53f, 68.02f, 107.25f, 68.5f)
                curveTo(106.97f, 68.98f, 106.36f, 69.14f, 105.88f, 68.87f)
                lineTo(104.15f, 67.87f)
                curveTo(103.67f, 67.59f, 103.51f, 66.98f, 103.79f, 66.5f)
                curveTo(104.06f, 66.02f, 104.67f, 65.86f, 105.15f, 66.13f)
                lineTo(106.88f, 67.13f)
                close()
                moveTo(81.27f, 53.5f)
                curveTo(81.55f, 53.02f, 81.38f, 52.41f, 80.9f, 52.13f)
                lineTo(79.17f, 51.13f)
                curveTo(78.69f, 50.86f, 78.08f, 51.02f, 77.8f, 51.5f)
                curveTo(77.53f, 51.98f, 77.69f, 52.59f, 78.17f, 52.87f)
                lineTo(79.9f, 53.87f)
                curveTo(80.38f, 54.14f, 80.99f, 53.98f, 81.27f, 53.5f)
                close()
                moveTo(101.39f, 73.36f)
                curveTo(101.67f, 73.83f, 101.51f, 74.45f, 101.03f, 74.72f)
                curveTo(100.55f, 75.0f, 99.94f, 74.83f, 99.66f, 74.36f)
                lineTo(98.66f, 72.62f)
                curveTo(98.39f, 72.15f, 98.55f, 71.53f, 99.03f, 71.26f)
                curveTo(99.51f, 70.98f, 100.12f, 71.15f, 100.39f, 71.62f)
                lineTo(101.39f, 73.36f)
                close()
                moveTo(86.03f, 48.74f)
                curveTo(86.51f, 48.47f, 86.67f, 47.85f, 86.39f, 47.38f)
                lineTo(85.39f, 45.64f)
                curveTo(85.12f, 45.17f, 84.51f, 45.0f, 84.03f, 45.28f)
                curveTo(83.55f, 45.55f, 83.39f, 46.17f, 83.66f, 46.64f)
                lineTo(84.66f, 48.38f)
                curveTo(84.94f, 48.85f, 85.55f, 49.02f, 86.03f, 48.74f)
                close()
            }
            // The white paths from here on form the right-hand glyphs. Together they span y 42.47
            // to 77.53, and (42.47 + 77.53) / 2 = 60 lines them up vertically with the sun centre.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1.0f,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                // This is the outer contour of a small ring centred near (191.19, 48.86) and about
                // 12.6 wide. It runs left, top, right, bottom, which is clockwise on screen.
                moveTo(184.91f, 48.89f)
                curveTo(184.91f, 48.02f, 185.07f, 47.2f, 185.4f, 46.43f)
                curveTo(185.75f, 45.65f, 186.21f, 44.96f, 186.79f, 44.37f)
                curveTo(187.36f, 43.79f, 188.04f, 43.33f, 188.8f, 42.98f)
                curveTo(189.57f, 42.64f, 190.39f, 42.47f, 191.26f, 42.47f)
                curveTo(192.1f, 42.47f, 192.9f, 42.64f, 193.65f, 42.98f)
                curveTo(194.42f, 43.33f, 195.08f, 43.79f, 195.65f, 44.37f)
                curveTo(196.21f, 44.96f, 196.65f, 45.65f, 196.98f, 46.43f)
                curveTo(197.31f, 47.2f, 197.47f, 48.02f, 197.47f, 48.89f)
                curveTo(197.47f, 49.78f, 197.31f, 50.61f, 196.98f, 51.38f)
                curveTo(196.65f, 52.14f, 196.21f, 52.81f, 195.65f, 53.39f)
                curveTo(195.08f, 53.97f, 194.42f, 54.42f, 193.65f, 54.75f)
                curveTo(192.9f, 55.08f, 192.1f, 55.24f, 191.26f, 55.24f)
                curveTo(190.39f, 55.24f, 189.57f, 55.08f, 188.8f, 54.75f)
                curveTo(188.04f, 54.42f, 187.36f, 53.97f, 186.79f, 53.39f)
                curveTo(186.21f, 52.81f, 185.75f, 52.14f, 185.4f, 51.38f)
                curveTo(185.07f, 50.61f, 184.91f, 49.78f, 184.91f, 48.89f)
                close()
                // The inner contour runs left, bottom, right, top, opposite to the outer one.
                // Under NonZero fill the opposite windings cancel inside it, leaving a hole about
                // 194.1 − 188.31 = 5.79 wide. Reversing either contour would fill the ring solid.
                moveTo(188.31f, 48.89f)
                curveTo(188.31f, 49.31f, 188.39f, 49.7f, 188.54f, 50.06f)
                curveTo(188.7f, 50.41f, 188.92f, 50.7f, 189.2f, 50.95f)
                curveTo(189.46f, 51.22f, 189.77f, 51.43f, 190.11f, 51.59f)
                curveTo(190.47f, 51.73f, 190.85f, 51.8f, 191.26f, 51.8f)
                curveTo(191.65f, 51.8f, 192.02f, 51.73f, 192.36f, 51.59f)
                curveTo(192.72f, 51.45f, 193.03f, 51.24f, 193.28f, 50.98f)
                curveTo(193.53f, 50.73f, 193.72f, 50.42f, 193.86f, 50.06f)
                curveTo(194.02f, 49.7f, 194.1f, 49.31f, 194.1f, 48.89f)
                curveTo(194.1f, 48.47f, 194.02f, 48.08f, 193.86f, 47.72f)
                curveTo(193.72f, 47.34f, 193.53f, 47.02f, 193.28f, 46.73f)
                curveTo(193.03f, 46.47f, 192.72f, 46.27f, 192.36f, 46.13f)
                curveTo(192.02f, 45.97f, 191.65f, 45.89f, 191.26f, 45.89f)
                curveTo(190.85f, 45.89f, 190.47f, 45.97f, 190.11f, 46.13f)
                curveTo(189.77f, 46.27f, 189.46f, 46.47f, 189.2f, 46.73f)
                curveTo(188.92f, 47.02f, 188.7f, 47.34f, 188.54f, 47.72f)
                curveTo(188.39f, 48.08f, 188.31f, 48.47f, 188.31f, 48.89f)
                close()
            }
            // This path is painted after the ring but does not overlap it: its right edge at
            // 173.45 stays left of the ring's 184.91.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1.0f,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                // This is the outer contour of the middle glyph, 150.18 to 173.45 wide and 42.66
                // to 77.53 tall. Its outer part runs from the right side round the bottom, up the
                // left and back across the top, which is clockwise on screen.
                moveTo(168.32f, 42.66f)
                verticalLineTo(48.07f)
                horizontalLineTo(167.94f)
                curveTo(166.22f, 48.07f, 164.7f, 48.3f, 163.37f, 48.75f)
                curveTo(162.06f, 49.2f, 160.94f, 49.84f, 160.02f, 50.67f)
                curveTo(159.08f, 51.5f, 158.34f, 52.49f, 157.79f, 53.65f)
                curveTo(157.26f, 54.8f, 156.93f, 56.09f, 156.79f, 57.52f)
                curveTo(157.15f, 57.13f, 157.56f, 56.74f, 158.03f, 56.37f)
                curveTo(158.5f, 55.98f, 159.03f, 55.63f, 159.62f, 55.31f)
                curveTo(160.2f, 55.02f, 160.83f, 54.77f, 161.52f, 54.59f)
                curveTo(162.21f, 54.4f, 162.95f, 54.3f, 163.75f, 54.3f)
                curveTo(165.37f, 54.3f, 166.79f, 54.62f, 167.99f, 55.24f)
                curveTo(169.21f, 55.85f, 170.22f, 56.68f, 171.04f, 57.73f)
                curveTo(171.85f, 58.79f, 172.45f, 60.02f, 172.84f, 61.43f)
                curveTo(173.25f, 62.82f, 173.45f, 64.29f, 173.45f, 65.84f)
                curveTo(173.45f, 67.49f, 173.18f, 69.03f, 172.65f, 70.45f)
                curveTo(172.12f, 71.88f, 171.36f, 73.11f, 170.38f, 74.16f)
                curveTo(169.4f, 75.2f, 168.2f, 76.03f, 166.79f, 76.64f)
                curveTo(165.39f, 77.23f, 163.81f, 77.53f, 162.06f, 77.53f)
                curveTo(160.23f, 77.53f, 158.58f, 77.2f, 157.11f, 76.52f)
                curveTo(155.65f, 75.84f, 154.4f, 74.89f, 153.39f, 73.69f)
                curveTo(152.35f, 72.48f, 151.56f, 71.06f, 151.0f, 69.42f)
                curveTo(150.45f, 67.77f, 150.18f, 65.96f, 150.18f, 64.01f)
                verticalLineTo(61.5f)
                curveTo(150.18f, 58.8f, 150.54f, 56.3f, 151.28f, 54.0f)
                curveTo(152.01f, 51.69f, 153.1f, 49.69f, 154.56f, 48.0f)
                curveTo(156.01f, 46.33f, 157.82f, 45.02f, 159.97f, 44.09f)
                curveTo(162.13f, 43.13f, 164.62f, 42.66f, 167.45f, 42.66f)
                horizontalLineTo(168.32f)
                close()
                // The inner counter runs top, left, bottom, right, which is counter-clockwise on
                // screen, so NonZero leaves it unfilled. It sits between y 59.53 and 72.28, inside
                // the lower half of the outer contour.
                moveTo(161.85f, 59.53f)
                curveTo(161.22f, 59.53f, 160.64f, 59.63f, 160.09f, 59.81f)
                curveTo(159.54f, 59.98f, 159.04f, 60.23f, 158.59f, 60.56f)
                curveTo(158.2f, 60.86f, 157.84f, 61.2f, 157.51f, 61.59f)
                curveTo(157.2f, 61.98f, 156.93f, 62.41f, 156.71f, 62.88f)
                verticalLineTo(64.8f)
                curveTo(156.71f, 66.05f, 156.84f, 67.15f, 157.09f, 68.09f)
                curveTo(157.35f, 69.02f, 157.72f, 69.8f, 158.19f, 70.41f)
                curveTo(158.66f, 71.03f, 159.21f, 71.5f, 159.85f, 71.81f)
                curveTo(160.5f, 72.13f, 161.19f, 72.28f, 161.94f, 72.28f)
                curveTo(162.71f, 72.28f, 163.4f, 72.13f, 164.03f, 71.81f)
                curveTo(164.65f, 71.48f, 165.18f, 71.04f, 165.62f, 70.48f)
                curveTo(166.06f, 69.91f, 166.4f, 69.25f, 166.63f, 68.48f)
                curveTo(166.86f, 67.7f, 166.98f, 66.85f, 166.98f, 65.93f)
                curveTo(166.98f, 65.01f, 166.86f, 64.16f, 166.63f, 63.38f)
                curveTo(166.4f, 62.59f, 166.06f, 61.91f, 165.62f, 61.34f)
                curveTo(165.18f, 60.77f, 164.65f, 60.34f, 164.0f, 60.02f)
                curveTo(163.38f, 59.7f, 162.66f, 59.53f, 161.85f, 59.53f)
                close()
            }
            // This glyph is the leftmost of the three; the gap from its right edge at 144.5 to the
            // middle glyph at 150.18 is 5.68.
            path(
                fill = SolidColor(Color.White),
                fillAlpha = 1.0f,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                // This single contour has no inner hole. It is 120.53 to 144.5 wide and runs from
                // y 42.47 down to a flat base at 77.06, starting at the base's right end and
                // heading left along it.
                moveTo(144.5f, 77.06f)
                horizontalLineTo(121.23f)
                verticalLineTo(72.61f)
                lineTo(132.27f, 60.75f)
                curveTo(133.13f, 59.81f, 133.85f, 58.96f, 134.45f, 58.2f)
                curveTo(135.04f, 57.43f, 135.53f, 56.73f, 135.9f, 56.09f)
                curveTo(136.26f, 55.46f, 136.52f, 54.88f, 136.68f, 54.33f)
                curveTo(136.85f, 53.78f, 136.93f, 53.25f, 136.93f, 52.73f)
                curveTo(136.93f, 51.97f, 136.82f, 51.29f, 136.6f, 50.7f)
                curveTo(136.39f, 50.1f, 136.08f, 49.59f, 135.69f, 49.17f)
                curveTo(135.29f, 48.77f, 134.8f, 48.45f, 134.24f, 48.23f)
                curveTo(133.69f, 48.02f, 133.08f, 47.91f, 132.41f, 47.91f)
                curveTo(131.54f, 47.91f, 130.76f, 48.03f, 130.09f, 48.28f)
                curveTo(129.43f, 48.52f, 128.89f, 48.87f, 128.45f, 49.34f)
                curveTo(128.0f, 49.82f, 127.65f, 50.42f, 127.42f, 51.14f)
                curveTo(127.18f, 51.86f, 127.07f, 52.68f, 127.07f, 53.6f)
                horizontalLineTo(120.53f)
                curveTo(120.53f, 52.09f, 120.82f, 50.66f, 121.39f, 49.31f)
                curveTo(121.97f, 47.95f, 122.79f, 46.77f, 123.86f, 45.75f)
                curveTo(124.9f, 44.73f, 126.17f, 43.94f, 127.65f, 43.36f)
                curveTo(129.15f, 42.77f, 130.81f, 42.47f, 132.62f, 42.47f)
                curveTo(134.35f, 42.47f, 135.89f, 42.71f, 137.21f, 43.2f)
                curveTo(138.56f, 43.68f, 139.68f, 44.36f, 140.59f, 45.23f)
                curveTo(141.48f, 46.11f, 142.16f, 47.16f, 142.63f, 48.4f)
                curveTo(143.1f, 49.62f, 143.33f, 50.97f, 143.33f, 52.45f)
                curveTo(143.33f, 53.58f, 143.15f, 54.66f, 142.79f, 55.69f)
                curveTo(142.45f, 56.7f, 141.96f, 57.71f, 141.32f, 58.71f)
                curveTo(140.66f, 59.71f, 139.88f, 60.73f, 138.97f, 61.78f)
                curveTo(138.07f, 62.81f, 137.06f, 63.9f, 135.95f, 65.04f)
                // The diagonal stroke meets the base at (129.53, 71.84). The base is therefore
                // 77.06 − 71.84 = 5.22 thick before the path returns up the right side and closes.
                lineTo(129.53f, 71.84f)
                horizontalLineTo(144.5f)
                verticalLineTo(77.06f)
                close()
            }
        }.build()
        // This is reached only after the assignment above, so the field is non-null here. The !!
        // is needed for the same smart-cast reason as at the top.
        return _complicationWeather!!
    }

/**
 * Draws the vector at its intrinsic 270 by 120 dp inside a Box padded by 12 dp on every side. When
 * space allows, the Box therefore measures 294 by 144 dp.
 */
@Composable
private fun WeatherPreview() {
    Box(
        modifier = Modifier.padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // With no size modifier, Image sizes itself to the vector's default size. A null
        // contentDescription marks the image as decorative for accessibility services.
        Image(
            imageVector = complicationWeather,
            contentDescription = null,
        )
    }
}

/**
 * This is the backing cache for complicationWeather, null until the first read. Only the getter in
 * this file assigns it, and nothing here resets it, so once built the same vector is returned from
 * then on.
 */
private var _complicationWeather: ImageVector? = null
