package com.ixlanor.watch.behaviour.imagepreview

import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.RemoteAppImpl
import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.display.view.display
import com.ixlanor.watch.display.view.image
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.image.emptyMitmap
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.static_

/**
 * A debugging app of a display watch: one screen that shows [mitmap] with its top left corner at ([x], [y]), to see
 * an image as the watch draws it.
 */
public class ImagePreview : RemoteAppImpl() {
    override val id: AppId = AppId.ImagePreview
    override val type: String = TYPE
    override val analyticsName: String = TYPE
    override val title: KeyString = static_("Image preview")
    override val icon: Mitmap = emptyMitmap()

    public var mitmap: Mitmap = emptyMitmap()
    public var x: Int = 0
    public var y: Int = 0

    override val displays: List<Display>
        get() = listOf(display { image(mitmap, x, y) })

    public companion object {
        public const val TYPE: String = "ImgPrev"
    }
}
