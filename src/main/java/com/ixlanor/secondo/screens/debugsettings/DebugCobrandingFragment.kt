/*
 * Lets a user pick an image or a pre-encoded .bin file, turn images into bytes for the watch,
 * preview and rotate them, then send the bytes to the connected watch under a fixed name or delete
 * that file again. All screen state lives in Compose mutable-state fields. The picker callback
 * fills the preview, the bytes and the status text, and the composable reads those fields to
 * decide which sections and buttons to show. Send and delete run as coroutines in lifecycleScope.
 * Their busy flags disable the other buttons until the finally block clears them.
 */
package com.ixlanor.secondo.screens.debugsettings

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageStorage
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.device.files.getDeleteSuccess
import com.ixlanor.watch.display.MitmapCompressionSettings
import com.ixlanor.watch.display.toMitmap
import kotlinx.coroutines.launch

/**
 * Screen state is held in fields rather than remembered inside ComposeContent, so the picker
 * callback and the coroutines can write it directly and trigger recomposition.
 */
class DebugCobrandingFragment : ComposeFragment() {
    override val name: String = "DebugCobrandingFragment"

    /**
     * The processed bitmap that is shown and was encoded into binData. It is null for .bin picks
     * and after a failed load, which hides the rotate button.
     */
    private var previewBitmap by mutableStateOf<Bitmap?>(null)
    /**
     * The bytes sendToWatch transmits. Being non-null enables the send button and shows the info
     * or preview section and the Actions header.
     */
    private var binData by mutableStateOf<ByteArray?>(null)
    private var sourceFileName by mutableStateOf<String?>(null)
    /**
     * Chooses between the binary info card and the image preview, and stops rotation of raw .bin
     * data.
     */
    private var isFromBinFile by mutableStateOf(false)
    /**
     * Used only for labels: each rotate tap adds 90 modulo 360 (90, 180, 270, 0), and every new
     * pick resets it to 0.
     */
    private var rotationDegrees by mutableIntStateOf(0)
    /**
     * Also written by the load and convert helpers when they catch an exception. ComposeContent
     * colours it by keyword, so wording matters.
     */
    private var statusMessage by mutableStateOf("")
    /**
     * The two busy flags disable every button while a watch operation is running, so send and
     * delete cannot overlap.
     */
    private var isSending by mutableStateOf(false)
    private var isDeleting by mutableStateOf(false)

    /**
     * Registered as a field initializer so registration happens before the fragment is created, as
     * the Activity Result API requires. A cancelled pick yields a null uri and leaves all state
     * untouched.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // Reset before processImage so a freshly picked image is not rotated; processImage
            // skips rotation when the value is 0.
            rotationDegrees = 0
            val fileName = getFileNameFromUri(it) ?: "unknown"
            sourceFileName = fileName

            // Routing depends on the name alone, case-insensitively; "logo.BIN" takes the raw path
            // whatever its content.
            if (fileName.endsWith(".bin", ignoreCase = true)) {
                isFromBinFile = true
                val data = loadBinDataFromUri(it)
                binData = data
                // Clearing the preview hides the rotate button and any image left from an earlier
                // pick.
                previewBitmap = null
                statusMessage = if (data != null) {
                    "Binary file loaded: $fileName (${data.size} bytes) - ready to send"
                } else {
                    "Failed to load binary file: $fileName"
                }
            } else {
                isFromBinFile = false
                val bitmap = loadBitmapFromUri(it)
                if (bitmap != null) {
                    // With rotation 0 this only downsizes, e.g. a 400×200 image becomes 100×50.
                    val processedBitmap = processImage(bitmap, rotationDegrees)
                    previewBitmap = processedBitmap
                    // The processed bitmap is encoded, not the decoded one, so the bytes sent
                    // match the preview.
                    val data = convertBitmapToBin(processedBitmap)
                    binData = data
                    statusMessage = if (data != null) {
                        "Image loaded: $fileName (${bitmap.width}x${bitmap.height}) → converted to .bin (${data.size} bytes)"
                    } else {
                        "Failed to convert image to .bin format"
                    }
                } else {
                    // Both are cleared so bytes from an earlier pick cannot still be sent after a
                    // failed load.
                    previewBitmap = null
                    binData = null
                    statusMessage = "Failed to load image: $fileName"
                }
            }
        }
    }

    /**
     * Picks one of three texts: raw .bin mode, a converted image ready to send, or a general
     * explanation when nothing usable is loaded.
     */
    private fun buildResizingInfoText(): String {
        return when {
            isFromBinFile -> ".bin files are sent directly without any processing"
            previewBitmap != null && binData != null -> "Images are resized (max ${MAX_IMAGE_SIZE}×${MAX_IMAGE_SIZE}px) and converted to .bin format before sending"
            else -> "Images larger than ${MAX_IMAGE_SIZE}×${MAX_IMAGE_SIZE}px will be resized while maintaining aspect ratio, then converted to .bin format. Pre-encoded .bin files are sent as-is."
        }
    }

    /**
     * Returns null for a null bitmap or when encoding throws. The byte layout depends on the watch
     * connected at conversion time, so bytes made while one watch was connected stay in that
     * format if another is connected before sending.
     */
    private fun convertBitmapToBin(bitmap: Bitmap?): ByteArray? {
        return bitmap?.let {
            try {
                val mulBmp = it.toMitmap(MitmapCompressionSettings())

                // Check capabilities and return appropriate format
                val device = ProviderFactory.watch.watch
                // A watch that is not a DisplayWatch, or lacks the Gl4 firmware capability, gets
                // the Lvgl bytes.
                if (device is DisplayWatch && device.capabilities.isGl4Fw()) {
                    mulBmp.bytesGl4
                } else {
                    mulBmp.bytesLvgl
                }
            } catch (e: Exception) {
                // Callers that build their own failure message afterwards replace this text; the
                // rotate handler only writes on success, so there it stays visible.
                statusMessage = "Error converting to .bin: ${e.message}"
                null
            }
        }
    }

    /**
     * Sets the busy flag and status synchronously, then works in a coroutine that is cancelled
     * with the fragment's lifecycle.
     */
    private fun deleteImageFromWatch() {
        isDeleting = true
        statusMessage = "Deleting image from watch..."

        lifecycleScope.launch {
            try {
                val device = ProviderFactory.watch.watch
                if (device is DisplayWatch) {
                    val watchImageStorage = WatchImageStorage(requireContext())
                    // A null sku throws here. The catch below reports it, and neither the local
                    // nor the watch copy is removed.
                    val sku = device.sku!!
                    // The locally stored copy for this sku is removed before the watch is asked,
                    // so it is gone even if the watch delete then fails or throws.
                    watchImageStorage.removeCobrandingImage(sku)

                    val result = device.deleteImageFile(IMAGE_NAME)

                    // Any result that does not report success shows its raw status instead of an
                    // error.
                    if (result.getDeleteSuccess()) {
                        statusMessage = "Success! Image deleted from watch (/flash/ext/picture/${IMAGE_NAME}.bin)"
                    } else {
                        statusMessage = "Delete operation completed with status: ${result.status}"
                    }
                } else {
                    statusMessage = "Error: Connected watch does not support image operations (not a DisplayWatch)"
                }
            } catch (e: Exception) {
                statusMessage = "Error deleting image: ${e.message ?: "Unknown error"}"
            } finally {
                // Runs on success, failure and exception alike, so the buttons always become
                // usable again.
                isDeleting = false
            }
        }
    }

    /**
     * Prefers the provider's DISPLAY_NAME. It falls back to the URI's last path segment when the
     * cursor is null or empty, the column is missing, or the query throws. It returns null only if
     * that segment is null too.
     */
    private fun getFileNameFromUri(uri: Uri): String? = try {
        var result: String? = null
        val cursor = requireContext().contentResolver.query(uri, null, null, null, null)
        // use closes the cursor even when reading throws.
        cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    result = it.getString(nameIndex)
                }
            }
        }
        result ?: uri.lastPathSegment
    } catch (_: Exception) {
        uri.lastPathSegment
    }

    /**
     * Reads the whole stream into memory. Returns null when the resolver gives no stream or
     * opening or reading throws.
     */
    private fun loadBinDataFromUri(uri: Uri): ByteArray? = try {
        requireContext().contentResolver.openInputStream(uri)?.use { inputStream ->
            inputStream.readBytes()
        }
    } catch (e: Exception) {
        statusMessage = "Error loading .bin file: ${e.message}"
        null
    }

    /**
     * decodeStream returns null for data it cannot decode, which the picker reports as a failed
     * image load.
     */
    private fun loadBitmapFromUri(uri: Uri): Bitmap? = try {
        requireContext().contentResolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        }
    } catch (e: Exception) {
        statusMessage = "Error loading image: ${e.message}"
        null
    }

    /**
     * Rotation happens before the size check, so the limit applies to the rotated dimensions. Only
     * a positive rotation is applied.
     */
    private fun processImage(bitmap: Bitmap?, rotation: Int): Bitmap? {
        if (bitmap == null) return null
        var processed = bitmap

        if (rotation > 0) {
            processed = rotateBitmap(processed, rotation.toFloat())
        }
        // Only downsizes: an image already within MAX_IMAGE_SIZE on both sides keeps its size.
        if (processed.width > MAX_IMAGE_SIZE || processed.height > MAX_IMAGE_SIZE) {
            processed = resizeBitmapMaintainAspectRatio(processed)
        }
        return processed
    }

    /**
     * The longer side becomes MAX_IMAGE_SIZE and the other is scaled by the aspect ratio,
     * truncated by toInt. For example, 300×150 has ratio 2.0 and gives 100×50, 150×300 gives
     * 50×100, and a square goes to the else branch as 100×100.
     */
    private fun resizeBitmapMaintainAspectRatio(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val aspectRatio = width.toFloat() / height.toFloat()

        val (newWidth, newHeight) = if (width > height) {
            MAX_IMAGE_SIZE to (MAX_IMAGE_SIZE / aspectRatio).toInt()
        } else {
            (MAX_IMAGE_SIZE * aspectRatio).toInt() to MAX_IMAGE_SIZE
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    /**
     * A 90° turn swaps width and height, e.g. 100×50 becomes 50×100. Passing true enables
     * filtering on the transformed copy.
     */
    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun sendToWatch() {
        // Copied to a local so the coroutine sends the bytes present at tap time even if a later
        // pick changes binData.
        val data = binData
        if (data == null) {
            statusMessage = "Error: No data to send"
            return
        }

        isSending = true
        statusMessage = "Sending binary data to watch (${data.size} bytes)..."

        lifecycleScope.launch {
            try {
                val device = ProviderFactory.watch.watch
                if (device is DisplayWatch) {
                    // Unlike delete, sending does not touch the locally stored cobranding image.
                    device.replaceImageFileBinary(IMAGE_NAME, data)
                    statusMessage = "Success! Sent to /flash/ext/picture/${IMAGE_NAME}.bin (${data.size} bytes)"
                } else {
                    statusMessage = "Error: Connected watch does not support image transfer (not a DisplayWatch)"
                }
            } catch (e: Exception) {
                statusMessage = "Error sending to watch: ${e.message ?: "Unknown error"}"
            } finally {
                isSending = false
            }
        }
    }

    /**
     * Every mutable-state field read here causes recomposition when it changes, so the callbacks
     * only need to assign fields.
     */
    @Composable
    override fun ComposeContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title
            Text(
                text = "Debug Cobranding Image",
                style = MaterialTheme.typography.h5,
                fontWeight = FontWeight.Bold,
            )

            // Info Card
            Card(
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = MaterialTheme.colors.primary.copy(alpha = 0.1f),
                elevation = 0.dp,
            ) {
                Column(
                    modifier = Modifier.padding(12.dp),
                ) {
                    Text(
                        text = "Target Path:",
                        style = MaterialTheme.typography.caption,
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
                    )
                    Text(
                        text = "/flash/ext/picture/$IMAGE_NAME.bin",
                        style = MaterialTheme.typography.body2,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = buildResizingInfoText(),
                        style = MaterialTheme.typography.caption,
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
                    )
                }
            }

            Divider()

            // File Picker Section
            Text(
                text = "Image Selection",
                style = MaterialTheme.typography.subtitle1,
                fontWeight = FontWeight.SemiBold,
            )

            Button(
                onClick = { filePickerLauncher.launch("*/*") },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isSending && !isDeleting,
            ) {
                Text("Select Image or .bin File")
            }

            // Shown only for decoded images, since raw .bin bytes cannot be rotated here.
            if (previewBitmap != null && !isFromBinFile) {
                // Each tap rotates the current preview by 90° and re-encodes it. The preview is
                // already within MAX_IMAGE_SIZE, so a 90° turn never triggers a resize again.
                OutlinedButton(
                    onClick = {
                        rotationDegrees = (rotationDegrees + 90) % 360
                        // The preview already carries the previous rotations, so only the new step is applied
                        val processedBitmap = processImage(previewBitmap, 90)
                        previewBitmap = processedBitmap
                        val data = convertBitmapToBin(processedBitmap)
                        binData = data
                        if (data != null) statusMessage = "Image rotated to $rotationDegrees° and re-converted to .bin (${data.size} bytes)"
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isSending && !isDeleting,
                ) {
                    Icon(Icons.Filled.Refresh, "Rotate")
                    Spacer(Modifier.width(8.dp))
                    // After four taps the value wraps back to 0 and the plain label returns.
                    Text(if (rotationDegrees > 0) "Rotate 90° (currently $rotationDegrees°)" else "Rotate 90°")
                }
            }

            // When image encoding fails, binData is null, so no preview is shown even though
            // previewBitmap is set.
            if (binData != null) {
                Divider()

                if (isFromBinFile) {
                    // Binary File Info
                    Text(
                        text = "Binary File Info",
                        style = MaterialTheme.typography.subtitle1,
                        fontWeight = FontWeight.SemiBold,
                    )

                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        backgroundColor = MaterialTheme.colors.primary.copy(alpha = 0.1f),
                        elevation = 2.dp,
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = "📄 $sourceFileName",
                                style = MaterialTheme.typography.h6,
                                color = MaterialTheme.colors.primary,
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = "${binData!!.size} bytes",
                                style = MaterialTheme.typography.body1,
                                fontWeight = FontWeight.Medium,
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = "Pre-encoded binary image data",
                                style = MaterialTheme.typography.caption,
                                color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
                            )
                        }
                    }
                } else if (previewBitmap != null) {
                    // Image Preview
                    Text(
                        text = "Preview",
                        style = MaterialTheme.typography.subtitle1,
                        fontWeight = FontWeight.SemiBold,
                    )

                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        elevation = 4.dp,
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .background(Color(0xFFF5F5F5)),
                                contentAlignment = Alignment.Center,
                            ) {
                                Image(
                                    bitmap = previewBitmap!!.asImageBitmap(),
                                    contentDescription = "Preview Image",
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit,
                                )
                            }

                            Spacer(Modifier.height(12.dp))

                            // These are the processed dimensions after rotation and resizing,
                            // paired with the encoded size.
                            Text(
                                text = "${previewBitmap!!.width} × ${previewBitmap!!.height} px → ${binData!!.size} bytes (.bin)",
                                style = MaterialTheme.typography.body2,
                                color = MaterialTheme.colors.primary,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }

                Divider()
            }

            // Action Buttons
            if (binData != null) {
                Text(
                    text = "Actions",
                    style = MaterialTheme.typography.subtitle1,
                    fontWeight = FontWeight.SemiBold,
                )
            }

            // Enabled only when there are bytes to send and neither watch operation is running.
            Button(
                onClick = { sendToWatch() },
                modifier = Modifier.fillMaxWidth(),
                enabled = binData != null && !isSending && !isDeleting,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.primary,
                    disabledBackgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.12f),
                ),
            ) {
                if (isSending) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colors.onPrimary,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("Sending to Watch...")
                } else {
                    Icon(Icons.AutoMirrored.Filled.Send, null)
                    Spacer(Modifier.width(8.dp))
                    Text("Send .bin to Watch")
                }
            }

            // Delete does not need loaded data; it is enabled whenever no operation is running.
            OutlinedButton(
                onClick = { deleteImageFromWatch() },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isSending && !isDeleting,
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color(0xFFD32F2F),
                ),
            ) {
                if (isDeleting) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color(0xFFD32F2F),
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("Deleting from Watch...")
                } else {
                    Icon(Icons.Filled.Delete, null, tint = Color(0xFFD32F2F))
                    Spacer(Modifier.width(8.dp))
                    Text("Delete from Watch")
                }
            }

            // Status Message
            if (statusMessage.isNotEmpty()) {
                Divider()

                // The first matching keyword wins, and "Success" is tested before "Error" and
                // "Failed". In-progress texts such as "Sending binary data..." or a delete result
                // with a raw status match none and fall to grey.
                val (backgroundColor, textColor) = when {
                    statusMessage.contains("Success", ignoreCase = true) -> Color(0xFF4CAF50).copy(alpha = 0.1f) to Color(0xFF2E7D32)
                    statusMessage.contains("Error", ignoreCase = true) || statusMessage.contains("Failed", ignoreCase = true) -> Color(0xFFF44336).copy(alpha = 0.1f) to Color(0xFFC62828)
                    statusMessage.contains("loaded", ignoreCase = true) || statusMessage.contains("rotated", ignoreCase = true) -> MaterialTheme.colors.primary.copy(alpha = 0.1f) to MaterialTheme.colors.primary
                    else -> Color(0xFF757575).copy(alpha = 0.1f) to Color(0xFF424242)
                }

                Card(
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = backgroundColor,
                    elevation = 0.dp,
                ) {
                    Row(
                        modifier = Modifier.padding(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "ℹ️",
                            style = MaterialTheme.typography.body1,
                            modifier = Modifier.padding(end = 8.dp),
                        )
                        Text(
                            text = statusMessage,
                            style = MaterialTheme.typography.body2,
                            color = textColor,
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The same base name is used for the send, the delete and the displayed target path.
         */
        private val IMAGE_NAME = "cobrand"
        /**
         * Maximum width and height in pixels after resizing; images within it on both sides are
         * not scaled.
         */
        private const val MAX_IMAGE_SIZE = 100

        fun newInstance() = DebugCobrandingFragment()
    }
}
