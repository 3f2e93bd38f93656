/*
 * Shows a horizontal row of images that share the width equally, and reports taps through a
 * callback. setImages discards the previous children and adds one cropped ImageView per image,
 * loading each through ImageLoader; the callback may be set before or after, since each click
 * listener reads onImageClick only when tapped.
 */
package com.mitanix.component_gallery.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.mitanix.baseapp.domain.entity.Image
import imageloading.ImageLoader

/** A row of images, each as wide as the others; a tap on one reports the image and its position. */
class ImageGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var images: List<Image> = emptyList()
    private var onImageClick: ((Image, Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setImages(images: List<Image>) {
        this.images = images
        removeAllViews()
        images.forEachIndexed { position, image ->
            val view = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { onImageClick?.invoke(image, position) }
            }
            // Width 0 with weight 1 gives each child an equal share of the row, so four images get
            // a quarter each.
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            ImageLoader.load(view, image)
        }
    }

    fun getImages(): List<Image> = images

    fun setOnImageClickListener(listener: (Image, Int) -> Unit) {
        onImageClick = listener
    }
}
