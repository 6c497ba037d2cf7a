/*
 * A debug Compose screen for importing images, picking one, choosing how it is encoded and then
 * uploading, sending or exporting the result. All data comes from ImagePreviewModel flows,
 * collected with collectAsStateWithLifecycle, and every button or selector calls back into the
 * model. The only screen-local state is the preview background colour, which the image grid and
 * the selected-image preview share. The generic dropdown helpers keep no selection of their own.
 * ActionDropdownSelector fires a one-off action, while DropDownSelector and TextDropDownSelector
 * show a caller-held selection and report changes through onChanged.
 */
package com.ixlanor.secondo.behaviour.imgprev

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.CheckBoxStyled
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.notification.picker.AppInfo
import com.ixlanor.watch.display.toBitmap
import com.ixlanor.watch.image.FormatType

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun DebugImagePreviewScreen(model: ImagePreviewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeaderWithIcon(
            painter = painterResource(id = R.drawable.ic_settings),
            title = "Image preview",
        )
        Spacer(16.dp)
        ButtonOutlined(
            onClick = { model.openImageImportPicker() }
        ) {
            Text("Import from gallery")
        }
        // App icons are fetched by the suspend getAllAppInfos only once the menu is opened, not
        // when the screen is first composed.
        ActionDropdownSelector(
            buttonTitle = "Import App icon",
            getItems = { model.getAllAppInfos() },
            onSelected = { model.importAppIcon(it) },
            itemContent = { appInfo ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(appInfo.name)
                }
            }
        )

        // Remembered here so both ImageGrid and the selected-image row below use the same colour.
        // The colour dropdown further down is the only writer.
        var modifierColor by remember { mutableStateOf(Color.Black) }
        ImageGrid(model, modifierColor)
        // selectedImage emits a pair that is destructured into file name and bitmap. While it is
        // null, from the initial value or because nothing is selected, the whole preview block is
        // left out.
        model.selectedImage.collectAsStateWithLifecycle(null).value?.let { (imageFileName, bitmap) ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .width(128.dp)
                        .height(64.dp)
                        .padding(4.dp)
                        .background(modifierColor, RectangleShape),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The row is 128dp wide and holds two 64dp images. The left one is the
                    // imported bitmap and the right one is selectedImageReDecoded converted back
                    // with toBitmap, so the two can be compared over the same background.
                    Image(
                        painter = BitmapPainter(bitmap.asImageBitmap()),
                        contentDescription = null,
                        modifier = Modifier.size(64.dp)
                    )
                    model.selectedImageReDecoded.collectAsStateWithLifecycle(null).value?.let {
                        Image(
                            painter = BitmapPainter(it.toBitmap().asImageBitmap()),
                            contentDescription = null,
                            modifier = Modifier.size(64.dp)
                        )
                    }
                }
                Text(imageFileName)
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Preview bg color:")
            DropDownSelector(
                items = listOf(
                    Color.Black,
                    Color.Gray,
                    Color.White,
                    Color.Red,
                    Color.Green,
                    Color.Blue
                ),
                selection = modifierColor,
                onChanged = { modifierColor = it },
                itemContent = { color ->
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .padding(2.dp)
                            .background(color = color, shape = RoundedCornerShape(8.dp))
                    )
                }
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Format:")
            // getNamedFormats yields pairs, and only the FormatType half of each pair is offered.
            // The label comes from the private title extension below.
            TextDropDownSelector(
                items = FormatType.getNamedFormats().map { (_, type) -> type },
                selection = model.selectedFormat.collectAsStateWithLifecycle().value,
                itemTitle = { type -> type.title() },
                onChanged = { model.setImageFormat(it) }
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Palette:")
            // The entries are the palettePicker values of the PalettePickers enum. A title is
            // found by looking up the entry whose palettePicker equals the given one and using its
            // toString. If no entry matches, the nullable toString gives "null".
            TextDropDownSelector(
                items = ImagePreviewModel.PalettePickers.entries.map { it.palettePicker },
                selection = model.selectedPalettePicker.collectAsStateWithLifecycle().value,
                itemTitle = { palettePicker ->
                    ImagePreviewModel.PalettePickers.entries.firstOrNull { it.palettePicker == palettePicker }.toString()
                },
                onChanged = { model.setPalettePicker(it) }
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox writes straight into the model's allowChromaKey flow rather than
            // calling a model method.
            CheckBoxStyled(
                checked = model.allowChromaKey.collectAsStateWithLifecycle(false).value,
                onCheckedChange = { model.allowChromaKey.value = it }
            )
            Text("Allow green chroma key (LVGL only)")
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Pos:")
            // Both fields write directly into the model's MutableStateFlows for the send position.
            NumberTextField("X", model.sendPositionX)
            NumberTextField("Y", model.sendPositionY)
        }
        // All three actions below are enabled only when a converted image exists and the model is
        // not busy. Each onClick still null-checks imageToSend because the lambda captures the
        // value read in this composition.
        val imageToSend = model.selectedImageConverted.collectAsStateWithLifecycle(null).value
        val isBusy = model.isBusy.collectAsStateWithLifecycle(initialValue = false).value
        ButtonOutlined(
            onClick = { imageToSend?.let { model.sendImage(it) } },
            enabled = imageToSend != null && !isBusy,
        ) {
            Text("Upload & set image")
        }
        ButtonOutlined(
            onClick = { imageToSend?.let { model.sendImageNotification(it) } },
            enabled = imageToSend != null && !isBusy,
        ) {
            Text("Send as notification")
        }
        ButtonOutlined(
            onClick = { imageToSend?.let { model.exportImageFile(it) } },
            enabled = imageToSend != null && !isBusy,
        ) {
            Text("Export file")
        }

        Spacer(16.dp)
    }
}

@PreviewLightDark
@Composable
private fun DebugImagePreviewScreenPreview() {
    AndroidComposeTheme(provider = FestinaComposeThemeProvider) {
        // The preview builds its own model, which does nothing.
        DebugImagePreviewScreen(
            remember {
                // Every overridable action is a no-op. getAllAppInfos returns an empty list, so
                // the app-icon menu opens with no entries.
                object : ImagePreviewModel() {
                    override fun openImageImportPicker() {}
                    override fun deleteImage(imageName: String) {}
                    override fun exportImageFile(image: EncodedImage) {}
                    override fun sendImage(image: EncodedImage) {}
                    override suspend fun getAllAppInfos(): List<AppInfo> = emptyList()
                    override fun importAppIcon(app: AppInfo) {}
                    override fun sendImageNotification(image: EncodedImage) {}
                }
            },
        )
    }
}

/**
 * Lvgl tiles show their formatType and Gl4 tiles show their format, each followed by a suffix. The
 * when has no else branch, so a new FormatType subtype will not compile until a branch is added
 * here.
 */
private fun FormatType.title(): String =
    when (this) {
        is FormatType.Lvgl -> "$formatType (LVGL)"
        is FormatType.Gl4 -> "$format (Gl4)"
    }

/**
 * The button only opens the menu. Picking an item closes the menu first, then passes the item to
 * onSelected, and nothing about the choice is kept.
 */
@Composable
fun <T> ActionDropdownSelector(
    buttonTitle: String,
    getItems: suspend () -> List<T>,
    onSelected: (T) -> Unit,
    itemContent: @Composable RowScope.(T) -> Unit,
) {
    var isExpanded by remember { mutableStateOf(false) }
    ButtonOutlined(
        onClick = { isExpanded = true }
    ) {
        CapsText(buttonTitle)
    }
    DropdownMenu(
        expanded = isExpanded,
        onDismissRequest = { isExpanded = false },
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RectangleShape)
    ) {
        // items and the effect live inside the menu content, so they exist only while that content
        // is composed. Until getItems returns, items is null and the menu is empty.
        var items: List<T>? by remember { mutableStateOf(null) }
        // The Unit key runs the fetch once each time the menu content enters composition.
        // Recomposition while the menu stays open does not refetch.
        LaunchedEffect(Unit) {
            items = getItems()
        }
        items?.forEach { item ->
            DropdownMenuItem(
                onClick = {
                    isExpanded = false
                    onSelected(item)
                }
            ) { itemContent(item) }
        }
    }
}

/**
 * The current selection is drawn with itemContent inside a clickable row, and tapping that row
 * opens a menu that draws every item with the same itemContent. Choosing an item closes the menu
 * and calls onChanged. The display only changes if the caller feeds the new value back in as
 * selection.
 */
@Composable
fun <T> DropDownSelector(
    items: List<T>,
    selection: T,
    onChanged: (T) -> Unit,
    itemContent: @Composable RowScope.(T) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    // The Box wraps its content at the top start, and the DropdownMenu placed inside it anchors to
    // this box.
    Box(
        Modifier
            .wrapContentSize(Alignment.TopStart)
            .padding(vertical = 8.dp)
            .background(
                Color.DarkGray,
                RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 8.dp, vertical = 8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    expanded = true
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            itemContent(selection)
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RectangleShape)
        ) {
            items.forEach {
                DropdownMenuItem(
                    onClick = {
                        expanded = false
                        onChanged(it)
                    }
                ) {
                    itemContent(it)
                }
            }
        }
    }
}

@Composable
fun <T> TextDropDownSelector(
    items: List<T>,
    selection: T,
    itemTitle: (T) -> String,
    onChanged: (T) -> Unit
) {
    // Wraps DropDownSelector so that each item, including the shown selection, is rendered as a
    // Text of itemTitle.
    DropDownSelector(
        items, selection, onChanged,
        { Text(itemTitle(it)) }
    )
}

/**
 * importedImages emits a list of file-name and bitmap pairs, starting from an empty list. Each
 * pair becomes a 64dp tile on the shared background colour.
 */
@Composable
private fun ImageGrid(model: ImagePreviewModel, bgColor: Color) {
    val images = model.importedImages.collectAsStateWithLifecycle(initialValue = emptyList()).value
    FlowRow(
        modifier = Modifier.padding(8.dp)
    ) {
        images.forEach { (filename, bitmap) ->
            Box(
                modifier = Modifier
                    .width(64.dp)
                    .height(64.dp)
                    .padding(4.dp)
                    .background(bgColor, RectangleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = BitmapPainter(bitmap.asImageBitmap()),
                    contentDescription = null,
                    modifier = Modifier
                        .combinedClickable(
                            onLongClick = { model.deleteImage(filename) },
                            onClick = { model.selectImage(filename) }
                        )
                        .size(64.dp)
                )
            }
        }
    }
}

/**
 * The field edits an Int held in a MutableStateFlow, and every edit is parsed back into that flow.
 */
@Composable
fun NumberTextField(label: String, numberFlow: MutableStateFlow<Int>) {
    val number = numberFlow.collectAsStateWithLifecycle(0).value
    // Zero is shown as an empty field
    val text = if (number == 0) "" else number.toString()
    TextField(
        value = text,
        onValueChange = { numberFlow.value = it.toIntOrNull() ?: 0 },
        modifier = Modifier.width(96.dp),
        label = { Text(label) },
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
    )
}
