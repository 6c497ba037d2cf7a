/*
 * Renders watch-face complication previews as Lottie animations filled with sample data. getConfig
 * maps a complication id, slot and temperature unit to a ComplicationConfig that names the
 * animation asset, the sample texts, the tinted layers and a preview frame. ComplicationLoader
 * turns that config into a loaded composition, dynamic text, color and opacity properties and a
 * progress fraction, and reports them through onLoaded. The caller collects these results into a
 * map, and ComplicationLottie reads that map by an id_slot key to draw. Both composables rely on
 * the file-level fontMap, which the loader fills on first use so text layers can resolve their
 * font names.
 */
package com.ixlanor.secondo.screens.watchface

import android.graphics.Typeface
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.provider.lottie.asSpec
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.provider.ComplicationId
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getFirmwareString
import kotlin.math.roundToInt

/**
 * Draws nothing itself; it loads one complication and hands the result to onLoaded, so it has to
 * be in the composition for each id and slot the caller wants shown. Nothing is reported while the
 * composition is still loading or when getConfig yields null.
 */
@Composable
fun ComplicationLoader(
    complicationId: ComplicationId,
    slot: ComplicationsView.Slot,
    watchFaceTint: WatchFaceTint,
    tempUnit: FitnessProvider.Profile.Temperature,
    onLoaded: (LoadedComplication) -> Unit,
) {
    // initializeFontMap returns at once when fontMap already holds a font, so many loaders on
    // screen cost only that check after the first one.
    remember { initializeFontMap() }

    // Keyed on all three inputs so a unit change rebuilds the sample texts; a null config (None or
    // Invalid) leaves before any Lottie work starts.
    val config = remember(complicationId, slot, tempUnit) {
        complicationId.getConfig(slot, tempUnit)
    } ?: return
    // Only the asset name from this remembered spec reaches rememberLottieComposition, which loads
    // asynchronously and exposes both value and isLoading.
    val asset = remember(config.lottieFile) { LottieCompositionSpec.Asset(config.lottieFile.asSpec()) }
    val result = rememberLottieComposition(LottieCompositionSpec.Asset(asset.assetName))
    val composition = result.value

    val dynamicProperties: LottieDynamicProperties = createDynamicProperties(config, watchFaceTint)
    // Converts the preview frame number into an animation progress fraction
    val progress = remember(config.frameNumber, composition) {
        // Divides by the last frame index: with frameNumber 28 and durationFrames 57 the result is
        // 28 / 56 = 0.5. A null frame stays null and is drawn as 0f later, and a zero-length
        // animation is pinned to 0f.
        when {
            config.frameNumber == null -> null
            composition == null -> null
            composition.duration > 0f -> config.frameNumber.toInt() / (composition.durationFrames - 1)
            else -> 0f
        }
    }

    // A result is built only when a composition exists and the load has finished.
    val loaded = composition?.takeUnless { result.isLoading }?.let {
        LoadedComplication(
            composition = it,
            dynamicProperties = dynamicProperties,
            progress = progress,
        )
    }

    if (loaded != null) {
        // Keyed on loaded, so onLoaded runs once for each new loaded value instead of on every
        // recomposition.
        LaunchedEffect(loaded) {
            onLoaded(loaded)
        }
    }
}

/**
 * Only draws results already reported by ComplicationLoader and never loads anything itself.
 */
@Composable
fun ComplicationLottie(
    complicationId: ComplicationId,
    loadedComplications: Map<String, LoadedComplication>,
    modifier: Modifier = Modifier,
    slot: ComplicationsView.Slot = ComplicationsView.Slot.TOP,
) {
    // Must match the key format the caller uses when storing loaded results: the id name, an
    // underscore, then the slot name, such as a name followed by _TOP.
    val key = "${complicationId.name}_${slot.name}"
    val loadedComplication = loadedComplications[key]
    // The 2.25 aspect ratio reserves the slot's area even while no entry exists, so the layout
    // keeps its size until the load finishes.
    Box(modifier.aspectRatio(2.25f), contentAlignment = Alignment.TopStart) {
        loadedComplication?.let {
            // fontMap is read here, so text layers get the bundled fonts only after a loader has
            // filled it.
            LottieAnimation(
                composition = it.composition,
                progress = { it.progress ?: 0f },
                modifier = Modifier.fillMaxSize(),
                enableMergePaths = true,
                dynamicProperties = it.dynamicProperties,
                fontMap = fontMap,
            )
        }
    }
}

/**
 * Builds preview content for a complication. Each slot-dependent id must handle every slot, and
 * None and Invalid yield null.
 */
fun ComplicationId.getConfig(slot: ComplicationsView.Slot, tempUnit: FitnessProvider.Profile.Temperature): ComplicationConfig? {
    // Both whens are expressions without else, so adding a ComplicationId or a Slot fails to
    // compile until every branch returns a config or null.
    return when (this) {
        ComplicationId.None, ComplicationId.Invalid -> null
        // Both slots show the sample 72% at frame 28; only the asset differs.
        ComplicationId.Battery -> when (slot) {
            ComplicationsView.Slot.TOP -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationBatteryTop,
                textMappings = listOf(
                    TextMapping("percentage", "72%"),
                ),
                colorMappings = listOf(
                    strokeMapping("primary_light"),
                ),
                frameNumber = 28,
            )
            ComplicationsView.Slot.BOTTOM -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationBatteryBottom,
                textMappings = listOf(
                    TextMapping("percentage", "72%"),
                ),
                colorMappings = listOf(
                    strokeMapping("primary_light"),
                ),
                frameNumber = 28,
            )
        }

        // Reuses the HHMM time asset, replacing only the MM layer text and tinting fills at medium
        // strength.
        ComplicationId.BluetoothStatus -> ComplicationConfig(
            lottieFile = LottieFile.ComplicationTimeHHMM,
            textMappings = listOf(
                TextMapping("MM", "09"),
            ),
            colorMappings = listOf(
                colorMapping("primary_medium"),
            ),
            frameNumber = 10,
        )

        // No frameNumber is given here, so progress stays null and the first frame is shown;
        // take(4) caps each localized name at four characters.
        ComplicationId.Date -> ComplicationConfig(
            lottieFile = LottieFile.ComplicationDate,
            textMappings = listOf(
                TextMapping("Date", "28"),
                TextMapping("MonthUpper", getFirmwareString(Key.generic_mar_uc).take(4)),
                TextMapping("WeekdayUpper", getFirmwareString(Key.generic_thu_uc).take(4)),
            ),
        )

        // Weekday layers get both the stroke and the fill tinted at full strength in either slot.
        ComplicationId.DateWithWeekday -> when (slot) {
            ComplicationsView.Slot.TOP -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationDateWdLinearTop,
                textMappings = listOf(
                    TextMapping("Weekday", getFirmwareString(Key.generic_thu).take(4)),
                ),
                colorMappings = listOf(
                    strokeMapping("primary_light"),
                    colorMapping("primary_light"),
                ),
                frameNumber = 10,
            )
            ComplicationsView.Slot.BOTTOM -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationDateWdLinearBottom,
                textMappings = listOf(
                    TextMapping("Weekday", getFirmwareString(Key.generic_thu).take(4)),
                ),
                colorMappings = listOf(
                    strokeMapping("primary_light"),
                    colorMapping("primary_light"),
                ),
                frameNumber = 10,
            )
        }

        // No text mappings, so the asset's own texts show unchanged.
        ComplicationId.DateRadial -> ComplicationConfig(
            lottieFile = LottieFile.ComplicationDateRadial,
            colorMappings = listOf(
                strokeMapping("primary_light"),
                colorMapping("primary_light"),
            ),
        )

        ComplicationId.DailyGoals -> ComplicationConfig(
            lottieFile = LottieFile.ComplicationDailyGoals,
            colorMappings = listOf(
                colorMapping("primary_light"),
            ),
        )

        // primary_dark maps to the low tint, so that layer can also receive an opacity property in
        // createDynamicProperties.
        ComplicationId.SecondMatrix -> ComplicationConfig(
            lottieFile = LottieFile.ComplicationSecondMatrix,
            colorMappings = listOf(
                colorMapping("primary_light"),
                colorMapping("primary_dark"),
            ),
            frameNumber = 20,
        )

        // Sample values are Celsius strings; tempWithUnit converts them, so 26 shows as 26° or
        // 79°.
        ComplicationId.CurrentTemperature -> ComplicationConfig(
            lottieFile = LottieFile.ComplicationWeather,
            textMappings = listOf(
                TextMapping("Temp", "26".tempWithUnit(tempUnit)),
            ),
        )

        // H: and L: are layer names; each text joins a short localized label, a colon and the
        // converted value, such as 28 becoming 82° in Fahrenheit.
        ComplicationId.HighLowTemperature -> when (slot) {
            ComplicationsView.Slot.TOP -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationWeatherHighLowTop,
                textMappings = listOf(
                    TextMapping("H:", (getFirmwareString(Key.temperature_max_temp_short) + ":" + "28".tempWithUnit(tempUnit))),
                    TextMapping("L:", (getFirmwareString(Key.temperature_min_temp_short) + ":" + "19".tempWithUnit(tempUnit))),
                    TextMapping("Temp", "26".tempWithUnit(tempUnit)),
                ),
            )
            ComplicationsView.Slot.BOTTOM -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationWeatherHighLowBottom,
                textMappings = listOf(
                    TextMapping("H:", (getFirmwareString(Key.temperature_max_temp_short) + ":" + "28".tempWithUnit(tempUnit))),
                    TextMapping("L:", (getFirmwareString(Key.temperature_min_temp_short) + ":" + "19".tempWithUnit(tempUnit))),
                    TextMapping("Temp", "26".tempWithUnit(tempUnit)),
                ),
            )
        }

        // The UV text is the localized label followed by a fixed sample index of 4.
        ComplicationId.RainAndUv -> when (slot) {
            ComplicationsView.Slot.TOP -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationWeatherRainUvTop,
                textMappings = listOf(
                    TextMapping("UV", getFirmwareString(Key.weather_uv) + " 4"),
                    TextMapping("Temp", "26".tempWithUnit(tempUnit)),
                ),
            )
            ComplicationsView.Slot.BOTTOM -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationWeatherRainUvBottom,
                textMappings = listOf(
                    TextMapping("UV", getFirmwareString(Key.weather_uv) + " 4"),
                    TextMapping("Temp", "26".tempWithUnit(tempUnit)),
                ),
            )
        }

        // Only the asset differs between slots; with no mappings the animation keeps its own texts
        // and colors.
        ComplicationId.WorldTime -> when (slot) {
            ComplicationsView.Slot.TOP -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationWorldTimeCityNameTop,
            )
            ComplicationsView.Slot.BOTTOM -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationWorldTimeCityNameBottom,
            )
        }

        // Both slots share the localized weekdays text and a full-strength fill tint.
        ComplicationId.Alarm -> when (slot) {
            ComplicationsView.Slot.TOP -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationAlarmTop,
                textMappings = listOf(
                    TextMapping("Weekdays", getFirmwareString(Key.silentalarm_weekdays)),
                ),
                colorMappings = listOf(
                    colorMapping("primary_light"),
                ),
            )
            ComplicationsView.Slot.BOTTOM -> ComplicationConfig(
                lottieFile = LottieFile.ComplicationAlarmBottom,
                textMappings = listOf(
                    TextMapping("Weekdays", getFirmwareString(Key.silentalarm_weekdays)),
                ),
                colorMappings = listOf(
                    colorMapping("primary_light"),
                ),
            )
        }
    }
}

private fun String.tempWithUnit(tempUnit: FitnessProvider.Profile.Temperature): String =
    if (tempUnit == FitnessProvider.Profile.Temperature.Celsius) {
        "$this°"
    } else {
        (((this.toDouble() * 9 / 5) + 32).roundToInt().toString() + "°")
    }

/**
 * Builds one remembered property set from a config's text and color mappings, picking each color
 * from the watch-face tint by the mapping's TintType.
 */
@Composable
fun createDynamicProperties(config: ComplicationConfig, watchFaceTint: WatchFaceTint): LottieDynamicProperties {
    // Each text mapping targets layers through a key path of the single element layerName.
    val textMappings = config.textMappings.map { mapping ->
        rememberLottieDynamicProperty(
            property = LottieProperty.TEXT,
            value = mapping.text,
            keyPath = arrayOf(mapping.layerName),
        )
    }

    // flatMap lets one color mapping contribute either one property or two.
    val colorMappings = config.colorMappings.flatMap { mapping ->
        val color: Color = when (mapping.tintType) {
            TintType.FULL -> watchFaceTint.tint
            TintType.MEDIUM -> watchFaceTint.tintAlphaMedium
            TintType.LOW -> watchFaceTint.tintAlphaLow
        }

        buildList {
            add(
                rememberLottieDynamicProperty(
                    property = mapping.property,
                    value = color.toArgb(),
                    keyPath = mapping.layerPath.toTypedArray(),
                ),
            )

            // Translucent tints also need the layer opacity applied
            if (color.alpha < 0.9999f) {
                // Lottie opacity runs from 0 to 100, so an alpha of 0.5 becomes 50; the 0.9999
                // threshold treats nearly opaque tints as opaque and skips this property.
                add(
                    rememberLottieDynamicProperty(
                        property = LottieProperty.OPACITY,
                        value = (color.alpha * 100).toInt(),
                        keyPath = mapping.layerPath.toTypedArray(),
                    ),
                )
            }
        }
    }
    // Text and color properties are merged because LottieAnimation takes a single
    // dynamicProperties value.
    return rememberLottieDynamicProperties(*(textMappings + colorMappings).toTypedArray())
}

/**
 * The leading ** wildcard matches the named layer at any depth, so every layer named colorLayer
 * gets the fill color.
 */
private fun colorMapping(colorLayer: String) = ColorMapping(listOf("**", colorLayer), LottieProperty.COLOR, colorLayer.tintType)
/**
 * Same path rule as colorMapping, but it sets the stroke color instead of the fill.
 */
private fun strokeMapping(strokeLayer: String) = ColorMapping(listOf("**", strokeLayer), LottieProperty.STROKE_COLOR, strokeLayer.tintType)

/**
 * Any layer name other than the three known ones falls back to the full tint.
 */
private val String.tintType: TintType
    get() = when (this) {
        "primary_light" -> TintType.FULL
        "primary_medium" -> TintType.MEDIUM
        "primary_dark" -> TintType.LOW
        else -> TintType.FULL
    }

/**
 * Shared by every ComplicationLottie call; it starts empty and is replaced once initializeFontMap
 * loads at least one font.
 */
private var fontMap = mapOf<String, Typeface>()

/**
 * Keys are the font names Lottie looks up in fontMap for text layers.
 */
private val FONT_RESOURCE_MAP = mapOf(
    "RobotoMono-Bold" to R.font.roboto_mono_bold,
    "Inter-SemiBold" to R.font.inter_semi_bold,
)

/**
 * mapNotNull drops any font that getFont does not return; if none loads, the map stays empty and
 * the next call tries again.
 */
fun initializeFontMap() {
    if (fontMap.isEmpty()) {
        fontMap = FONT_RESOURCE_MAP.mapNotNull { (name, resId) ->
            ResourcesCompat.getFont(KronabyApplication.context, resId)?.let { typeface ->
                name to typeface
            }
        }.toMap()
    }
}
