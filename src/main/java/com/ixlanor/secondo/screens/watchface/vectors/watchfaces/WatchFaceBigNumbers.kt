/*
 * Builds a fixed 390 by 390 watch face picture as a Compose ImageVector, with colours partly taken
 * from a WatchFaceTint, and shows it in an IDE preview. watchFaceBigNumbers is the only public
 * entry point. It stacks filled paths inside one group on top of a black disc, so each later path
 * paints over the earlier ones. The only input is the tint, read through tint, tintAlphaLow and
 * tintAlphaMedium; the other colours are fixed grey, white, black or transparent.
 */
package com.ixlanor.secondo.screens.watchface.vectors.watchfaces

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.screens.watchface.WatchFaceTint

/**
 * Design-time preview only; being private, it is not reachable from the rest of the program.
 */
@Preview
@Composable
private fun Preview() {
    // The 12 dp padding keeps the round edge clear of the preview frame, and Color.Red is passed
    // through WatchFaceTint.from as a sample tint.
    Box(Modifier.padding(12.dp), contentAlignment = Alignment.TopStart) {
        Image(watchFaceBigNumbers(WatchFaceTint.from(Color.Red)), "")
    }
}

/**
 * Every call runs the builder again and returns a fresh ImageVector; nothing is cached here. Paths
 * appear in paint order, so moving one changes what covers what.
 */
fun watchFaceBigNumbers(
    watchFaceTint: WatchFaceTint,
): ImageVector {
    // The viewport equals the default size, 390 by 390 in both. So one path unit is one dp at
    // default size, and the centre is at 195, 195; every coordinate below is in these units.
    return ImageVector.Builder(
        name = "Big numbers",
        defaultWidth = 390.dp,
        defaultHeight = 390.dp,
        viewportWidth = 390f,
        viewportHeight = 390f,
    ).apply {
        // Everything sits in one untransformed group, so draw order alone decides layering:
        // background first, then the tinted shapes and marks, then the side controls.
        group {
            path(fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                // Starts at the centre, then steps 195 left to the disc's left edge at 0, 195.
                moveTo(195f, 195f)
                moveToRelative(-195f, 0f)
                // Two half-circle arcs of radius 195 are needed, because an arc whose end equals
                // its start draws nothing. The first arc goes to 390, 195 and the second comes
                // back. The disc exactly fills the viewport and leaves the four corners
                // transparent.
                arcToRelative(195f, 195f, 0f, true, true, 390f, 0f)
                arcToRelative(195f, 195f, 0f, true, true, -390f, 0f)
            }

            // The small shapes along y 59.18 to 81 sit above the large shapes, which keep a 3 unit
            // gap around them. For example, this outline's lowest point 212.13, 81.33 is matched
            // by 212.13, 84.33 on the right large shape.
            path(fill = SolidColor(watchFaceTint.tintAlphaLow), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(217.03f, 59.18f)
                horizontalLineTo(220.99f)
                verticalLineTo(73.44f)
                curveTo(220.99f, 75f, 220.62f, 76.37f, 219.88f, 77.56f)
                curveTo(219.15f, 78.75f, 218.12f, 79.67f, 216.79f, 80.34f)
                curveTo(215.46f, 81f, 213.91f, 81.33f, 212.13f, 81.33f)
                curveTo(210.35f, 81.33f, 208.8f, 81f, 207.47f, 80.34f)
                curveTo(206.14f, 79.67f, 205.11f, 78.75f, 204.38f, 77.56f)
                curveTo(203.65f, 76.37f, 203.28f, 75f, 203.28f, 73.44f)
                verticalLineTo(59.18f)
                horizontalLineTo(207.23f)
                verticalLineTo(73.11f)
                curveTo(207.23f, 74.01f, 207.43f, 74.82f, 207.83f, 75.53f)
                curveTo(208.24f, 76.25f, 208.8f, 76.8f, 209.53f, 77.21f)
                curveTo(210.27f, 77.61f, 211.13f, 77.8f, 212.13f, 77.8f)
                curveTo(213.13f, 77.8f, 214.00f, 77.61f, 214.73f, 77.21f)
                curveTo(215.47f, 76.8f, 216.04f, 76.25f, 216.44f, 75.53f)
                curveTo(216.84f, 74.82f, 217.03f, 74.01f, 217.03f, 73.11f)
                verticalLineTo(59.18f)
                close()
            }

            // Built only from horizontal and vertical lines; close joins back to the start at
            // 180.96, 81.
            path(fill = SolidColor(watchFaceTint.tintAlphaLow), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(180.96f, 81f)
                verticalLineTo(59.18f)
                horizontalLineTo(184.91f)
                verticalLineTo(68.42f)
                horizontalLineTo(195.02f)
                verticalLineTo(59.18f)
                horizontalLineTo(198.98f)
                verticalLineTo(81f)
                horizontalLineTo(195.02f)
                verticalLineTo(71.73f)
                horizontalLineTo(184.91f)
                verticalLineTo(81f)
                horizontalLineTo(180.96f)
                close()
            }

            path(fill = SolidColor(watchFaceTint.tintAlphaLow), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(160.19f, 62.49f)
                verticalLineTo(59.18f)
                horizontalLineTo(177.6f)
                verticalLineTo(62.49f)
                horizontalLineTo(170.86f)
                verticalLineTo(81f)
                horizontalLineTo(166.94f)
                verticalLineTo(62.49f)
                horizontalLineTo(160.19f)
                close()
            }

            // Has two subpaths: a body with an inner contour, and then a separate slanted piece.
            // Under the default NonZero fill, the overlap between them just merges.
            path(fill = SolidColor(watchFaceTint.tintAlphaLow), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(212.34f, 331f)
                verticalLineTo(309.18f)
                horizontalLineTo(220.53f)
                curveTo(222.2f, 309.18f, 223.61f, 309.47f, 224.74f, 310.05f)
                curveTo(225.89f, 310.64f, 226.75f, 311.45f, 227.33f, 312.51f)
                curveTo(227.92f, 313.55f, 228.22f, 314.77f, 228.22f, 316.16f)
                curveTo(228.22f, 317.56f, 227.92f, 318.77f, 227.32f, 319.8f)
                curveTo(226.73f, 320.83f, 225.86f, 321.62f, 224.71f, 322.18f)
                curveTo(223.56f, 322.73f, 222.15f, 323.01f, 220.47f, 323.01f)
                horizontalLineTo(214.65f)
                verticalLineTo(319.73f)
                horizontalLineTo(219.94f)
                curveTo(220.92f, 319.73f, 221.72f, 319.59f, 222.35f, 319.32f)
                curveTo(222.97f, 319.05f, 223.43f, 318.65f, 223.73f, 318.12f)
                curveTo(224.04f, 317.59f, 224.19f, 316.93f, 224.19f, 316.16f)
                curveTo(224.19f, 315.39f, 224.04f, 314.73f, 223.73f, 314.18f)
                curveTo(223.43f, 313.62f, 222.96f, 313.2f, 222.34f, 312.92f)
                curveTo(221.71f, 312.63f, 220.91f, 312.48f, 219.92f, 312.48f)
                horizontalLineTo(216.3f)
                verticalLineTo(331f)
                horizontalLineTo(212.34f)
                close()
                moveTo(223.62f, 321.11f)
                lineTo(229.02f, 331f)
                horizontalLineTo(224.61f)
                lineTo(219.3f, 321.11f)
                horizontalLineTo(223.62f)
                close()
            }

            path(fill = SolidColor(watchFaceTint.tintAlphaLow), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(193.44f, 331f)
                horizontalLineTo(189.22f)
                lineTo(196.9f, 309.18f)
                horizontalLineTo(201.78f)
                lineTo(209.47f, 331f)
                horizontalLineTo(205.25f)
                lineTo(199.42f, 313.66f)
                horizontalLineTo(199.25f)
                lineTo(193.44f, 331f)
                close()
                // Second subpath: a bar joining the two slanted sides, 11.5 wide from 193.58 to
                // 205.08 and about 3.17 tall.
                moveTo(193.58f, 322.45f)
                horizontalLineTo(205.08f)
                verticalLineTo(325.62f)
                horizontalLineTo(193.58f)
                verticalLineTo(322.45f)
                close()
            }

            path(fill = SolidColor(watchFaceTint.tintAlphaLow), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(163.45f, 309.18f)
                horizontalLineTo(168.29f)
                lineTo(174.76f, 324.99f)
                horizontalLineTo(175.02f)
                lineTo(181.49f, 309.18f)
                horizontalLineTo(186.33f)
                verticalLineTo(331f)
                horizontalLineTo(182.54f)
                verticalLineTo(316.01f)
                horizontalLineTo(182.34f)
                lineTo(176.31f, 330.94f)
                horizontalLineTo(173.47f)
                lineTo(167.44f, 315.98f)
                horizontalLineTo(167.24f)
                verticalLineTo(331f)
                horizontalLineTo(163.45f)
                verticalLineTo(309.18f)
                close()
            }

            path(fill = SolidColor(watchFaceTint.tintAlphaLow), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                // Left large shape, spanning x 80.88 to 191.04 and y 68.36 to 320. Its top dips to
                // y 84 between x 163.94 and 173.86, which is 3 units either side of the small top
                // shape's stem at 166.94 to 170.86 and 3 below its end at 81.
                moveTo(163.94f, 84f)
                horizontalLineTo(173.86f)
                verticalLineTo(68.37f)
                curveTo(175.27f, 68.4f, 176.64f, 68.61f, 177.96f, 68.96f)
                verticalLineTo(84f)
                horizontalLineTo(187.91f)
                verticalLineTo(75.98f)
                // Rounds the top right corner, from 187.91, 75.98 down onto the straight right
                // edge at x 191.04.
                curveTo(189.88f, 78.83f, 191.04f, 82.28f, 191.04f, 86f)
                verticalLineTo(137.12f)
                // The inner diagonal runs from 191.04, 137.12 down to 132, 278.6, and the outline
                // then returns along y 278.6. The far diagonal later climbs from 87, 278.96 to
                // 149.64, 130.28, so the two bound a slanted band.
                lineTo(132f, 278.6f)
                horizontalLineTo(191.04f)
                verticalLineTo(316.79f)
                // The bottom edge steps around the small bottom shapes. It rises to 306.18, which
                // is 3 above their top at 309.18, and has a V notch to 174.89, 317.39. It then
                // runs out to x 160.45, which is 163.45 minus 3.
                lineTo(189.91f, 320f)
                horizontalLineTo(189.33f)
                verticalLineTo(306.18f)
                horizontalLineTo(179.48f)
                lineTo(174.89f, 317.39f)
                lineTo(170.3f, 306.18f)
                horizontalLineTo(160.45f)
                verticalLineTo(320f)
                horizontalLineTo(87f)
                verticalLineTo(278.96f)
                lineTo(149.64f, 130.28f)
                verticalLineTo(109.76f)
                horizontalLineTo(122.28f)
                verticalLineTo(138.56f)
                horizontalLineTo(80.88f)
                verticalLineTo(86f)
                // Rounded top left corner, from 80.88, 86 up to 98.16, 68.36.
                curveTo(80.88f, 76.28f, 88.8f, 68.36f, 98.16f, 68.36f)
                horizontalLineTo(163.94f)
                verticalLineTo(84f)
                close()
            }

            // EvenOdd makes the two inner rectangles holes. A point inside one is enclosed by both
            // the outline and the rectangle, an even count, so it stays unpainted. Under NonZero,
            // the result would instead depend on which way each contour winds. Each hole is 27.72
            // wide, from 235.84 to 263.56.
            path(fill = SolidColor(watchFaceTint.tintAlphaLow), fillAlpha = 1f, stroke = null, strokeAlpha = 1f, pathFillType = PathFillType.EvenOdd) {
                moveTo(286.96f, 69.08f)
                curveTo(296.68f, 69.08f, 304.96f, 76.64f, 304.96f, 86f)
                verticalLineTo(177.08f)
                // The outline comes to a point at 286.96, 194.36 on the right and at 212.08,
                // 194.36 on the left, pinching the shape into an upper and a lower lobe.
                curveTo(304.96f, 186.8f, 296.68f, 194.36f, 286.96f, 194.36f)
                curveTo(296.68f, 194.36f, 304.96f, 202.28f, 304.96f, 211.64f)
                verticalLineTo(302.72f)
                curveTo(304.96f, 312.08f, 296.68f, 320f, 286.96f, 320f)
                horizontalLineTo(230.54f)
                // The bottom edge bends around the nearest small bottom shapes 3 units out; for
                // example, 220.53, 306.18 lies 3 above 220.53, 309.18.
                curveTo(231.01f, 318.79f, 231.22f, 317.5f, 231.22f, 316.16f)
                curveTo(231.22f, 314.33f, 230.83f, 312.59f, 229.95f, 311.03f)
                curveTo(229.05f, 309.43f, 227.74f, 308.21f, 226.1f, 307.38f)
                curveTo(224.44f, 306.53f, 222.53f, 306.18f, 220.53f, 306.18f)
                horizontalLineTo(209.35f)
                verticalLineTo(319.77f)
                curveTo(209.11f, 319.73f, 208.88f, 319.69f, 208.65f, 319.64f)
                lineTo(203.9f, 306.18f)
                horizontalLineTo(195.16f)
                curveTo(194.93f, 305.06f, 194.8f, 303.9f, 194.8f, 302.72f)
                verticalLineTo(211.64f)
                curveTo(194.8f, 202.28f, 202.72f, 194.36f, 212.08f, 194.36f)
                curveTo(202.72f, 194.36f, 194.8f, 186.8f, 194.8f, 177.08f)
                verticalLineTo(86f)
                curveTo(194.8f, 85.32f, 194.84f, 84.66f, 194.92f, 84f)
                horizontalLineTo(201.98f)
                verticalLineTo(79.38f)
                // The top edge follows the curved base of the small shape above it, 3 units lower:
                // 212.13, 84.33 against its 212.13, 81.33, and x 223.99 against its 220.99.
                curveTo(203.01f, 80.95f, 204.42f, 82.16f, 206.12f, 83.02f)
                lineTo(206.13f, 83.03f)
                curveTo(207.95f, 83.93f, 209.98f, 84.33f, 212.13f, 84.33f)
                curveTo(214.28f, 84.33f, 216.31f, 83.93f, 218.13f, 83.03f)
                lineTo(218.14f, 83.02f)
                curveTo(219.93f, 82.12f, 221.39f, 80.82f, 222.43f, 79.13f)
                lineTo(222.43f, 79.13f)
                curveTo(223.5f, 77.42f, 223.99f, 75.49f, 223.99f, 73.44f)
                verticalLineTo(69.08f)
                horizontalLineTo(286.96f)
                close()
                // The lower hole runs from y 214.88 to 278.96, and the upper hole from 110.12 to
                // 173.84.
                moveTo(235.84f, 278.96f)
                horizontalLineTo(263.56f)
                verticalLineTo(214.88f)
                horizontalLineTo(235.84f)
                verticalLineTo(278.96f)
                close()
                moveTo(235.84f, 173.84f)
                horizontalLineTo(263.56f)
                verticalLineTo(110.12f)
                horizontalLineTo(235.84f)
                verticalLineTo(173.84f)
                close()
            }

            // Tint-coloured mark at the upper left. Corner 40.85, 75.57 lies 195 from the centre,
            // on the disc edge, and 81.95, 88.96 lies about 155 away, so the mark reaches about 40
            // units inward. Its curved sides follow arcs around the centre.
            path(fill = SolidColor(watchFaceTint.tint), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(81.95f, 88.96f)
                curveTo(78.62f, 92.51f, 75.46f, 96.22f, 72.47f, 100.07f)
                lineTo(40.85f, 75.57f)
                curveTo(44.61f, 70.73f, 48.58f, 66.06f, 52.78f, 61.59f)
                lineTo(81.95f, 88.96f)
                close()
            }

            // Tint-coloured mark near the upper right rim, with curved short sides like the upper
            // left one.
            path(fill = SolidColor(watchFaceTint.tint), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(338.76f, 64.85f)
                curveTo(341.21f, 67.89f, 343.56f, 71.01f, 345.83f, 74.22f)
                lineTo(312.05f, 103.95f)
                curveTo(310.35f, 101.53f, 308.57f, 99.18f, 306.73f, 96.88f)
                lineTo(338.76f, 64.85f)
                close()
            }

            // White mark toward the lower right. Points 266.37, 376.47 and 260.64, 378.62 both lie
            // 195 from the centre, on the disc edge, and the inner end lies about 139 away.
            path(fill = SolidColor(Color.White), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(266.37f, 376.47f)
                curveTo(264.47f, 377.22f, 262.56f, 377.93f, 260.64f, 378.62f)
                lineTo(241.79f, 325.89f)
                curveTo(243.16f, 325.4f, 244.52f, 324.89f, 245.87f, 324.36f)
                lineTo(266.37f, 376.47f)
                close()
            }

            // Grey 12 by 12 square from 337.29 to 349.29 and 155 to 167, centred on x 343.29 like
            // the circles below it.
            path(fill = SolidColor(Color(0xFF515151)), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(340.29f, 155f)
                lineTo(346.29f, 155f)
                // Each corner is an arc of radius 3 with the sweep flag set, so each corner bulges
                // outward as the outline goes clockwise.
                arcTo(3f, 3f, 0f, false, true,
                      349.29f, 158f)
                lineTo(349.29f, 164f)
                arcTo(3f, 3f, 0f, false, true,
                      346.29f, 167f)
                lineTo(340.29f, 167f)
                arcTo(3f, 3f, 0f, false, true,
                      337.29f, 164f)
                lineTo(337.29f, 158f)
                arcTo(3f, 3f, 0f, false, true,
                      340.29f, 155f)
                close()
            }

            // A stroked ring rather than a filled one: a transparent fill with a 2 unit line on a
            // radius 7 circle, so the ink covers radius 6 to 8 around 343.29, 179.
            path(stroke = SolidColor(watchFaceTint.tint), fill = SolidColor(Color.Transparent),
                    strokeLineWidth = 2f) {
                moveTo(343.29f, 179f)
                moveToRelative(-7f, 0f)
                // The same two-half-arc circle as the background disc, since a single arc back to
                // its start would draw nothing.
                arcToRelative(7f, 7f, 0f, true, true, 14f, 0f)
                arcToRelative(7f, 7f, 0f, true, true, -14f, 0f)
            }

        // The first of three grey dots of radius 6, at y 197, 213 and 229, so they are 16 apart in
        // the column below the square and the ring.
        path(fill = SolidColor(Color(0xFF515151)), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(343.29f, 197f)
                moveToRelative(-6f, 0f)
                arcToRelative(6f, 6f, 0f, true, true, 12f, 0f)
                arcToRelative(6f, 6f, 0f, true, true, -12f, 0f)
            }

            path(fill = SolidColor(Color(0xFF515151)), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(343.29f, 213f)
                moveToRelative(-6f, 0f)
                arcToRelative(6f, 6f, 0f, true, true, 12f, 0f)
                arcToRelative(6f, 6f, 0f, true, true, -12f, 0f)
            }

            path(fill = SolidColor(Color(0xFF515151)), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(343.29f, 229f)
                moveToRelative(-6f, 0f)
                arcToRelative(6f, 6f, 0f, true, true, 12f, 0f)
                arcToRelative(6f, 6f, 0f, true, true, -12f, 0f)
            }


            // Tab on the right edge, drawn last in tintAlphaMedium, spanning y 155 to 235 and x
            // 365 to the rim. At y 155, the rim of radius 195 reaches x 195 + sqrt(195² − 40²) ≈
            // 385.85, which matches the start point 385.89.
            path(fill = SolidColor(watchFaceTint.tintAlphaMedium), fillAlpha = 1f, stroke = null, strokeAlpha = 1f) {
                moveTo(385.89f, 155f)
                // The two curves meet at 390, 195, the disc's rightmost point, and approximate the
                // rim between y 155 and 235.
                curveTo(388.58f, 167.91f, 390f, 181.29f, 390f, 195f)
                curveTo(390f, 208.71f, 388.58f, 222.09f, 385.89f, 235f)
                horizontalLineTo(377f)
                // The inner corners are rounded with radius 12, which is 377 − 365.
                curveTo(370.37f, 235f, 365f, 229.63f, 365f, 223f)
                verticalLineTo(167f)
                curveTo(365f, 160.37f, 370.37f, 155f, 377f, 155f)
                horizontalLineTo(385.89f)
                close()
            }
        }
    }.build()
}
