/*
 * Hosts a Compose watch face inside a classic Android view and draws a case image with main and
 * sub-dial hands whose angles come from stored hand models. The view keeps four pieces of Compose
 * state: the chosen layout, three optional hand models and a rotation snapshot built from them.
 * Callers set hand models, then call updateHandsByModel or assign watchLayout to copy their angles
 * into the snapshot, which Content reads to draw the hands. Preview composables and a size
 * modifier that enlarges low-resolution images follow the view.
 */
package com.ixlanor.secondo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Hand
import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Watch
import com.ixlanor.secondo.R
import com.ixlanor.secondo.app.animation.WatchHandsAnimation.WatchHandModel
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageHelper
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageType
import com.ixlanor.secondo.screens.watch.imageprovider.BitmapWatchImage
import com.ixlanor.secondo.screens.watch.imageprovider.ResourceWatchImage
import com.ixlanor.secondo.screens.watch.imageprovider.WatchImage
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayout as WatchImageLayout
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwo
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwoPlusOne
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwoPlusOnePlusOne
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwoPlusTwo
import com.ixlanor.secondo.screens.watch.imageprovider.defaultLayout
import com.ixlanor.watch.display.density
import kotlinx.coroutines.delay

open class WatchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AbstractComposeView(context, attrs, defStyle) {
    /**
     * Content reads every image from this layout's map, and the chosen subtype decides which
     * sub-dial hands are drawn.
     */
    private val _model = mutableStateOf<WatchImageLayout>(defaultLayout)

    @Composable
    override fun Content() {
        // Each lookup uses !!, so every layout's map must hold SKU, MAIN_HOUR_HAND and
        // MAIN_MIN_HAND entries, or composition throws NullPointerException.
        val skuImage = _model.value.map[WatchImageType.SKU]!!
        val skuImagePainter = skuImage.toPainter()
        val mainHourHandPainter = _model.value.map[WatchImageType.MAIN_HOUR_HAND]!!.toPainter()
        val mainMinuteHandPainter = _model.value.map[WatchImageType.MAIN_MIN_HAND]!!.toPainter()
        // Reading the state here makes Content recompose whenever updateHandsByModel stores a new
        // rotation.
        val rotation = rotation.value

        Watch(
            Modifier.allowImageUpscaling(LocalContext.current, skuImagePainter),
            skuImagePainter,
            { scale ->
                // Sub-dial hands depend on the layout of the watch face
                when (_model.value) {
                    is WatchLayoutTwo -> {}
                    is WatchLayoutTwoPlusOne -> {
                        val subMinuteHandPainter = _model.value.map[WatchImageType.SUB_MIN_HAND]!!.toPainter()
                        HandAnimated(subMinuteHandPainter, HandPosition.Center, rotation.sub1Hour, rotation.animated, scale)
                    }
                    is WatchLayoutTwoPlusOnePlusOne -> {
                        val subMinuteHandPainter = _model.value.map[WatchImageType.SUB_MIN_HAND]!!.toPainter()
                        // Both sub-dials share one painter and differ only by position and by
                        // using sub1Hour versus sub2Hour.
                        HandAnimated(subMinuteHandPainter, HandPosition.Right, rotation.sub1Hour, rotation.animated, scale)
                        HandAnimated(subMinuteHandPainter, HandPosition.Left, rotation.sub2Hour, rotation.animated, scale)
                    }
                    is WatchLayoutTwoPlusTwo -> {
                        // Both painters come from the same SUB_MIN_HAND entry and sit at the
                        // center, one turned by sub1Hour and the other by sub1Minute.
                        val subMinuteHandPainter1 = _model.value.map[WatchImageType.SUB_MIN_HAND]!!.toPainter()
                        val subMinuteHandPainter2 = _model.value.map[WatchImageType.SUB_MIN_HAND]!!.toPainter()
                        HandAnimated(subMinuteHandPainter1, HandPosition.Center, rotation.sub1Hour, rotation.animated, scale)
                        HandAnimated(subMinuteHandPainter2, HandPosition.Center, rotation.sub1Minute, rotation.animated, scale)
                    }
                }

                HandAnimated(mainHourHandPainter, HandPosition.Center, rotation.mainHour, rotation.animated, scale)
                HandAnimated(mainMinuteHandPainter, HandPosition.Center, rotation.mainMinute, rotation.animated, scale)
            },
        )
    }
    /**
     * These models are only stored; the hands move only after updateHandsByModel copies them into
     * rotation, and a null model yields 0 degrees.
     */
    private val _mainWatchFaceHandModel = mutableStateOf<WatchHandModel?>(null)
    private val _sub1WatchFaceHandModel = mutableStateOf<WatchHandModel?>(null)
    private val _sub2WatchFaceHandModel = mutableStateOf<WatchHandModel?>(null)

    var watchLayout: WatchImageLayout
        get() = _model.value
        set(value) {
            // The rotation is rebuilt with animated = false before the layout changes, so the new
            // face shows the stored angles without animation.
            updateHandsByModel(animated = false)
            _model.value = value
        }

    /**
     * Setting a model does not redraw the hands; call updateHandsByModel afterwards to apply it.
     */
    fun setMainWatchFaceHandModel(complicationWatchHandModel: WatchHandModel) {
        _mainWatchFaceHandModel.value = complicationWatchHandModel
    }

    fun setSubComplicationWatchHandModel1(complicationWatchHandModel: WatchHandModel) {
        _sub1WatchFaceHandModel.value = complicationWatchHandModel
    }

    fun setSubComplicationWatchHandModel2(complicationWatchHandModel: WatchHandModel) {
        _sub2WatchFaceHandModel.value = complicationWatchHandModel
    }

    @Composable
    fun WatchImage.toPainter(): Painter {
        return when (this) {
            is BitmapWatchImage -> {
                BitmapPainter(bitmap.asImageBitmap())
            }
            is ResourceWatchImage -> painterResource(res)
        }
    }

    /**
     * All angles are in degrees, and animated is passed to every HandAnimated call in Content.
     */
    data class WatchFaceRotation(
        val animated: Boolean,
        val mainHour: Float = 0f,
        val mainMinute: Float = 0f,
        val sub1Hour: Float = 0f,
        val sub1Minute: Float = 0f,
        val sub2Hour: Float = 0f,
        val sub2Minute: Float = 0f,
    )

    /**
     * Example: a main model with hoursInDegrees 90 and minutesInDegrees 180 and no sub models
     * gives mainHour 90, mainMinute 180 and 0 for the four sub angles.
     */
    fun updateHandsByModel(animated: Boolean) {
        rotation.value = WatchFaceRotation(
            animated = animated,
            mainHour = _mainWatchFaceHandModel.value?.hoursInDegrees ?: 0f,
            mainMinute = _mainWatchFaceHandModel.value?.minutesInDegrees ?: 0f,
            sub1Hour = _sub1WatchFaceHandModel.value?.hoursInDegrees ?: 0f,
            sub1Minute = _sub1WatchFaceHandModel.value?.minutesInDegrees ?: 0f,
            sub2Hour = _sub2WatchFaceHandModel.value?.hoursInDegrees ?: 0f,
            sub2Minute = _sub2WatchFaceHandModel.value?.minutesInDegrees ?: 0f,
        )
    }

    /**
     * Until the first update, every hand sits at 0 degrees and nothing is animated.
     */
    private val rotation = mutableStateOf(WatchFaceRotation(false))
}

@Composable
fun OnboardingWatchPreview() {
    // Shows only the body image; the empty lambda adds no hands.
    Watch(main = painterResource(id = R.drawable.onboarding_watch_crown_body)) {
    }
}

@Composable
fun SecondoWatchPreview() {
    Watch(main = painterResource(id = R.drawable.sketch_secondo)) {
    }
}

@Composable
fun SonicWatchPreview() {
    var handAngle by remember { mutableFloatStateOf(0f) }
    // Spin the minute hand a full turn every five seconds
    LaunchedEffect(Unit) {
        // handAngle goes 0, then 360 after five seconds, then 720 and so on; adding 360 instead of
        // reassigning 360 makes each step a new value, so the state really changes.
        delay(5000)
        while (true) {
            handAngle += 360f
            delay(5000)
        }
    }
    Watch(main = painterResource(id = R.drawable.sketch_sonic)) {
        HandAnimated(
            painterResource(id = R.drawable.sketch_main_min),
            position = HandPosition.Center,
            rotation = handAngle,
        )
        HandAnimated(
            painterResource(id = R.drawable.sketch_main_hr),
            position = HandPosition.Center,
            rotation = -20f,
        )
        Hand(
            painterResource(id = R.drawable.sketch_sub2_min),
            position = HandPosition.Left,
            rotation = { 90f },
        )
        Hand(
            painterResource(id = R.drawable.sketch_sub2_min),
            position = HandPosition.Right,
            rotation = { 90f },
        )
    }
}

@Composable
fun DetailViewWatchPreview() {
    Watch(main = painterResource(id = R.drawable.dayofweek)) {
    }
}

/**
 * pictureScale compares density with the resource scaling; above 1, the painter's intrinsic pixel
 * size is multiplied by it and then divided by density to get dp. Example: density 2 and scaling 1
 * give pictureScale 2, so a 100×80 px image becomes 200×160 px, which is 100×80 dp.
 */
fun Modifier.allowImageUpscaling(context: Context, painter: Painter): Modifier {
    val pictureScale = density / WatchImageHelper.getResourceScaling(context)

    @Suppress("MagicNumber")
    return if (pictureScale > 1f) {
        val size = painter.intrinsicSize * pictureScale
        val trimmedWidth = size.width / density
        val trimmedHeight = size.height / density
        this.size(trimmedWidth.dp, trimmedHeight.dp)
    } else {
        // At a scale of 1 or less, the modifier is returned unchanged and no size is imposed.
        this
    }
}
