/*
 * Registers the image-preview behaviour under the type ImgPrev and creates its fragment for a
 * slot.
 */
package com.ixlanor.secondo.behaviour.imgprev

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.imagepreview.ImagePreview

class ImagePreviewPlugin : BehaviourPlugin<ImagePreview> {
    override val type = "ImgPrev"
    override val nameId = R.string.general_about
    override val iconResourceId = R.drawable.ic_settings

    private lateinit var imagePreviewApp: ImagePreview
    /**
     * initBehaviour must run before the first read, or the lateinit access throws. After that
     * read, the lazy keeps the first instance even if initBehaviour runs again.
     */
    override val behaviour: ImagePreview by lazy { imagePreviewApp }

    override fun initBehaviour(context: Context) {
        imagePreviewApp = ImagePreview()
    }

    override fun createFragment(slot: Slot): ImagePreviewFragment {
        return ImagePreviewFragment.newInstance(slot)
    }
}
