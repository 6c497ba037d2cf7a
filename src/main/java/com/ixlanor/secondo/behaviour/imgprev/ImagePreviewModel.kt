/*
 * Keeps the image-preview screen state as flows. The imported bitmaps, the selected name, the
 * output format, the palette picker and the chroma-key flag combine into the selected image. That
 * image is downscaled if needed, encoded to a Mitmap with those settings, and then decoded again
 * from the encoded bytes. The setters write private flows, and every derived flow recomputes when
 * they change. Importing, deleting, exporting and sending are left to subclasses, which get the
 * EncodedImage built here.
 */
package com.ixlanor.secondo.behaviour.imgprev

import android.graphics.Bitmap
import com.ixlanor.secondo.screens.notification.picker.AppInfo
import com.ixlanor.watch.display.MitmapCompressionSettings
import com.ixlanor.watch.display.toMitmap
import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Gl4Codec
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.image.decodeToMitmap
import com.ixlanor.watch.image.pickers.CommonColorPalettePicker
import com.ixlanor.watch.image.pickers.MedianCutPalettePicker
import com.ixlanor.watch.image.pickers.NotificationColorPalettePicker
import com.ixlanor.watch.image.pickers.PalettePicker
import com.ixlanor.watch.image.pickers.TintColorPalettePicker
import com.ixlanor.watch.image.pickers.kmeans.KmeansPalettePicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

abstract class ImagePreviewModel {

    // Images
    val importedImagesMut = MutableStateFlow<List<Pair<String, Bitmap>>>(emptyList())
    val importedImages = importedImagesMut.asStateFlow()
    /**
     * Defaults to the Gl4 4-bit packed palette format until setImageFormat is called.
     */
    private val _selectedFormat = MutableStateFlow<FormatType>(FormatType.Gl4(Gl4Codec.Format.PALETTE_4BIT_PACK))
    val selectedFormat = _selectedFormat.asStateFlow()
    private val _selectedPalettePicker = MutableStateFlow<PalettePicker>(KmeansPalettePicker)
    val selectedPalettePicker = _selectedPalettePicker.asStateFlow()
    val allowChromaKey = MutableStateFlow(false)
    val sendPositionX = MutableStateFlow(0)
    val sendPositionY = MutableStateFlow(0)
    val isBusy = MutableStateFlow(false)

    // Derived state of above
    private val _selectedImageName = MutableStateFlow<String?>(null)
    /**
     * Emits null when no name is selected or the name is missing from the list, for example after
     * a deletion. If names repeat, the first matching pair wins.
     */
    val selectedImage = combine(_selectedImageName, importedImages) { selectedName, list ->
        list.firstOrNull { it.first == selectedName }
    }
    /**
     * Re-encodes whenever any of the four inputs changes. All four sources are state flows, so
     * combine emits as soon as it is collected.
     */
    val selectedImageConverted = combine(selectedImage, selectedFormat, selectedPalettePicker, allowChromaKey) { image, format, palettePicker, chromaKey ->
        image?.second?.let {
            var bitmap = image.second
            // A bitmap larger than Display.SIZE in either dimension is scaled to exactly
            // Display.SIZE by Display.SIZE, so its aspect ratio is not kept. Smaller bitmaps pass
            // through at their own size.
            if (bitmap.width > Display.SIZE || bitmap.height > Display.SIZE) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Display.SIZE, Display.SIZE, true)
            }
            // The subtype of the format decides which settings slot it fills, so the Mitmap is
            // built for the codec that was picked.
            val mitmapCompressionSettings = when (format) {
                is FormatType.Lvgl -> MitmapCompressionSettings(lvgl = format, palettePicker = palettePicker, keyColorAsChroma = chromaKey)
                is FormatType.Gl4 -> MitmapCompressionSettings(gl4 = format, palettePicker = palettePicker, keyColorAsChroma = chromaKey)
            }
            // requestedFormat tells the re-decode step which byte form to read.
            EncodedImage(bitmap.toMitmap(mitmapCompressionSettings), format)
        }
    }.flowOn(Dispatchers.IO)
    /**
     * Decodes the encoded bytes back into a Mitmap, so the preview shows what the chosen encoding
     * actually produces. This map runs in the collector's context, because flowOn moves only the
     * upstream work to IO.
     */
    val selectedImageReDecoded = selectedImageConverted.map {
        it?.let {
            val bytes = when (it.requestedFormat) {
                is FormatType.Lvgl -> it.mitmap.bytesLvgl
                is FormatType.Gl4 -> it.mitmap.bytesGl4
            }
            bytes.decodeToMitmap()
        }
    }

    /**
     * A name that is not in importedImages is still accepted, and it makes selectedImage emit
     * null.
     */
    fun selectImage(imageName: String) {
        _selectedImageName.value = imageName
    }

    fun setImageFormat(format: FormatType) {
        _selectedFormat.value = format
    }

    fun setPalettePicker(palettePicker: PalettePicker) {
        _selectedPalettePicker.value = palettePicker
    }

    abstract fun openImageImportPicker()
    abstract fun deleteImage(imageName: String)
    abstract fun exportImageFile(image: EncodedImage)
    abstract fun sendImage(image: EncodedImage)
    abstract suspend fun getAllAppInfos(): List<AppInfo>
    abstract fun importAppIcon(app: AppInfo)
    abstract fun sendImageNotification(image: EncodedImage)

    data class EncodedImage(
        val mitmap: Mitmap,
        val requestedFormat: FormatType,
    )

    /**
     * Each entry wraps one PalettePicker for selection. TintRed tints with a fixed opaque red.
     */
    enum class PalettePickers(val palettePicker: PalettePicker) {
        Kmeans(KmeansPalettePicker),
        MedianCut(MedianCutPalettePicker),
        CommonColor(CommonColorPalettePicker),
        Notification(NotificationColorPalettePicker),
        TintRed(TintColorPalettePicker(Kolor(0xFFFF0000.toInt()))),
    }
}
