/*
 * Hosts a Compose screen for previewing images on a watch, with an anonymous ImagePreviewModel
 * doing the work behind it. Images come in from a picked file or an installed app's icon and are
 * saved to ImagePreviewStorage under the current time in milliseconds, after which the shown list
 * is reloaded from storage. Stored images can be exported as raw watch bytes to Downloads,
 * uploaded into the watch's ImagePreview behaviour, or sent as a phone notification. onCreate must
 * register the result launcher before the picker can open, and onCreateView loads the list before
 * the screen is composed.
 */
package com.ixlanor.secondo.behaviour.imgprev

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.utils.CustomActivityResult
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.secondo.screens.notification.picker.AppInfo
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.imagepreview.ImagePreview
import com.ixlanor.watch.device.PhoneNotification
import com.ixlanor.watch.device.Vibration
import com.ixlanor.watch.device.sendNotification
import com.ixlanor.watch.display.toBitmap
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.decodeToMitmap
import com.ixlanor.watch.strings.static_
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.IOException

/**
 * newInstance is the way to build it, since it fills in the slot and type arguments.
 */
class ImagePreviewFragment : BaseDetailsFragment() {

    /**
     * Set in onCreate, so calling openImageImportPicker any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityLauncher: CustomActivityResult<Intent, ActivityResult>

    private val watchManager = ProviderFactory.watch.watchManager
    /**
     * The cast runs when the fragment is constructed and throws ClassCastException if the
     * provider's watch is not a DisplayWatch.
     */
    private val watch = ProviderFactory.watch.watch as DisplayWatch
    private val model = object : ImagePreviewModel() {

        // Used both as the icon size asked of the apps provider and as the bitmap size in
        // importAppIcon, so imported icons are 40 by 40.
        private val iconSizePx = 40

        // Tries the raw watch format first and falls back to a platform image decode. Either way
        // the image is saved under a millisecond timestamp key and the list is reloaded.
        private fun importImage(intent: Intent) {
            intent.data?.let { uri ->
                lifecycleScope.launch {
                    try {
                        // A provider that returns no stream ends the import with no message.
                        val binBytes = requireContext().contentResolver.openInputStream(uri)?.use { inputStream -> inputStream.readBytes() } ?: return@launch
                        // The decoded result is discarded; the call only checks that the bytes are
                        // watch-format data, which are then stored unchanged.
                        binBytes.decodeToMitmap().toBitmap()
                        val timestamp = currentTimeMillis().toString()
                        ImagePreviewStorage.saveBinaryData(timestamp, binBytes, requireContext())
                        refreshList()
                        Toast.makeText(context, "Imported .bin file", Toast.LENGTH_SHORT).show()
                        return@launch
                    } catch (e: IllegalArgumentException) {
                        // Not a valid .bin image, fall back to decoding it as a regular image
                    }
                    // Devices below Android P lack ImageDecoder, so they take the older MediaStore
                    // call.
                    val bitmap = try { if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        @Suppress("DEPRECATION")
                        MediaStore.Images.Media.getBitmap(requireContext().contentResolver, uri)
                    } else {
                        val source = ImageDecoder.createSource(requireContext().contentResolver, uri)
                        // The copy is a mutable ARGB_8888 bitmap that can be read pixel by pixel
                        // when saved.
                        ImageDecoder.decodeBitmap(source).copy(Bitmap.Config.ARGB_8888, true) // source is most likely HARDWARE
                    } } catch (e: IOException) {
                        Toast.makeText(context, "Unsupported file", Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                    val timestamp = currentTimeMillis().toString()
                    ImagePreviewStorage.saveBitmap(timestamp, bitmap, requireContext())
                    refreshList()
                    Toast.makeText(context, "Imported image file", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Accepts any MIME type because raw .bin files have no image type, and importImage sorts
        // out the format itself.
        override fun openImageImportPicker() {
            warn("Select file ")
            val getIntent = Intent(Intent.ACTION_GET_CONTENT)
            getIntent.type = "*/*"
            getIntent.addCategory(Intent.CATEGORY_OPENABLE)
            // A cancelled pick returns no data, so nothing is imported.
            activityLauncher.launch(getIntent) { result ->
                result.data?.let {
                    importImage(it)
                }
            }
        }

        // Runs block on the lifecycle scope with isBusy held true. A second call while busy is
        // dropped silently, and the finally clears the flag even if block throws.
        private fun launchAndUpdateBusy(block: suspend () -> Unit) {
            if (isBusy.value) return
            isBusy.value = true
            lifecycleScope.launch {
                try {
                    block()
                } finally {
                    isBusy.value = false
                }
            }
        }

        override suspend fun getAllAppInfos(): List<AppInfo> {
            val importantAppsProvider = ProviderFactory.getImportantAppsProvider()
            return importantAppsProvider.fetchAllInstalledApps(
                animaGlyphApps = false,
                iconSizePx = iconSizePx,
            )
        }

        override fun importAppIcon(appInfo: AppInfo) {
            val bitmap = appInfo.appIcon.toBitmap(iconSizePx, iconSizePx)
            val timestamp = currentTimeMillis().toString()
            ImagePreviewStorage.saveBitmap(timestamp, bitmap, requireContext())
            refreshList()
            Toast.makeText(context, "Imported app icon", Toast.LENGTH_SHORT).show()
        }

        override fun exportImageFile(image: EncodedImage) {
            launchAndUpdateBusy {
                // Picks the byte layout that matches the requested format.
                val watchFileData: ByteArray = when (image.requestedFormat) {
                    is FormatType.Lvgl -> image.mitmap.bytesLvgl
                    is FormatType.Gl4 -> image.mitmap.bytesGl4
                }

                // RELATIVE_PATH and MediaStore.Downloads need API 29 (Q), so older versions only
                // get a message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val fileName = "image_preview.bin"
                    val mimeType = "application/octet-stream"
                    val relativeLocation = Environment.DIRECTORY_DOWNLOADS

                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                        put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)
                    }
                    val contentResolver = requireContext().contentResolver
                    // If insert returns null, no file is written and no message is shown.
                    val contentUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

                    contentUri?.let {
                        ByteArrayInputStream(watchFileData).use { inputStream ->
                            contentResolver.openOutputStream(contentUri)!!.use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }

                        Toast.makeText(context, "Saved image_preview.bin in Downloads", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(context, "Unsupported Android version", Toast.LENGTH_LONG).show()
                }
            }
        }

        override fun sendImage(image: EncodedImage) {
            launchAndUpdateBusy {
                if (!compatibleWithCurrentWatch(image.requestedFormat)) {
                    Toast.makeText(context, "Format not supported by FW", Toast.LENGTH_SHORT).show()
                    return@launchAndUpdateBusy
                }
                // If no ImagePreview behaviour is registered, the send ends without a message.
                val preview = watchManager.behaviours.all.filterIsInstance<ImagePreview>().firstOrNull() ?: return@launchAndUpdateBusy
                preview.mitmap = image.mitmap
                // Float positions are truncated toward zero, so 12.9 becomes 12.
                preview.x = sendPositionX.value.toInt()
                preview.y = sendPositionY.value.toInt()
                Toast.makeText(context, "Uploading", Toast.LENGTH_LONG).show()
                // The inner finally clears isBusy once the upload ends; the outer finally in
                // launchAndUpdateBusy then clears it again.
                try {
                    // This clears busy before the outer launchAndUpdateBusy finishes.
                    isBusy.value = true
                    watch.updateApp(preview)
                    Toast.makeText(context, "Done", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Toast.makeText(context, "Failed error: " + e.message, Toast.LENGTH_SHORT).show()
                } finally {
                    isBusy.value = false
                }
            }
        }

        // True only when the format matches the firmware kind. With Gl4 firmware, a Gl4 image
        // gives true xor false, which is true, and an Lvgl image gives false xor false, which is
        // false. With other firmware, an Lvgl image gives false xor true, which is true.
        private fun compatibleWithCurrentWatch(formatType: FormatType): Boolean {
            return (formatType is FormatType.Gl4) xor watch.capabilities.isGl4Fw().not()
        }

        override fun sendImageNotification(image: EncodedImage) {
            launchAndUpdateBusy {
                if (!compatibleWithCurrentWatch(image.requestedFormat)) {
                    Toast.makeText(context, "Format not supported by FW", Toast.LENGTH_SHORT).show()
                    return@launchAndUpdateBusy
                }
                // The current time in milliseconds serves as the id, so each send gets a new id
                // unless two fall in the same millisecond.
                val notification = PhoneNotification(
                    id = currentTimeMillis(),
                    400,
                    app = "image_preview",
                    title = static_("Image preview"),
                    body = static_("Image preview"),
                    imageData = image.mitmap,
                    category = "image_preview",
                    vibration = Vibration.NONE,
                    false,
                    hasDisplay = true,
                    isICSNotification = false,
                    isFirebaseNotification = false,
                )
                watch.sendNotification(notification)
            }
        }

        // Replaces the whole list with what storage now holds, so every import or delete is
        // visible only after this call.
        fun refreshList() {
            importedImagesMut.value = ImagePreviewStorage.getBitmaps(requireContext())
        }

        override fun deleteImage(image: String) {
            val removed = ImagePreviewStorage.deleteFile(image, requireContext())
            // Shows whatever deleteFile returned, whether or not a file was removed.
            Toast.makeText(context, "Deleted: " + removed, Toast.LENGTH_SHORT).show()
            refreshList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AndroidX requires result callers to be registered during creation, before the fragment
        // is started, so this cannot move to a click handler.
        activityLauncher = CustomActivityResult.registerForActivityResult(this, ActivityResultContracts.StartActivityForResult())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Loaded before composition so the first frame already lists the stored images.
        model.refreshList()
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            BrandTheme {
                DebugImagePreviewScreen(model)
            }
        }
        return composeView
    }

    companion object {
        /**
         * Packs the slot and the fixed type string "ImgPrev" into the arguments that
         * BaseDetailsFragment reads.
         */
        fun newInstance(slot: Slot): ImagePreviewFragment {
            val imagePreviewFragment = ImagePreviewFragment()
            val args = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, "ImgPrev")
            }
            imagePreviewFragment.arguments = args
            return imagePreviewFragment
        }
    }
}
