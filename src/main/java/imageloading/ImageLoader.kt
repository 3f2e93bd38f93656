package imageloading

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.User

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import java.io.IOException
import java.net.URL
import java.util.WeakHashMap

object ImageLoader {
    private val ratioListeners = WeakHashMap<View, View.OnLayoutChangeListener>()

    /** Loads the image at [url] into [imageView]; no url clears it. */
    fun load(imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(null)
        } else {
            Glide.with(imageView).load(url).into(imageView)
        }
    }

    /** Downloads the image at [url] (call off the main thread); null when it can't be read. */
    fun loadBitmap(url: String): Bitmap? = try {
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: IOException) {
        null
    }

    /** The logo on a card: the user's company photo, else the building's logo. */
    fun loadBuildingIcon(imageView: ImageView, user: User?) {
        load(imageView, user?.company?.photoUrl ?: BuildingConfig.buildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT))
    }

    /**
     * Loads [image] into [imageView]. The placeholder view of [imagePlaceholders] shows while
     * there is no image (none given, or it failed to load) and hides once it is shown. [aspectX] and
     * [aspectY] fix the view's height to its width times aspectX / aspectY; [imageShapeType] CIRCLE
     * cuts it round, [transformation] RESIZE fits it in instead of cropping. [target] gets the
     * loaded drawable.
     */
    fun load(
        imageView: ImageView,
        image: Image?,
        aspectX: Float? = null,
        aspectY: Float? = null,
        imagePlaceholders: Pair<ImagePlaceholderType, ImageView?>? = null,
        imageShapeType: ImageShapeType = ImageShapeType.SQUARE,
        transformation: ImageCropModes = ImageCropModes.CROP,
        target: ((Drawable) -> Unit)? = null,
    ) {
        val placeholder = imagePlaceholders?.second
        if (aspectX != null || aspectY != null) applyRatio(imageView, (aspectX ?: 1f) / (aspectY ?: 1f))
        val source: Any? = image?.uri ?: image?.imagePath ?: image?.desktopUrl
        if (source == null) {
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(null)
            placeholder?.visibility = View.VISIBLE
            return
        }
        var request = Glide.with(imageView).load(source)
        request = if (imageShapeType == ImageShapeType.CIRCLE) request.circleCrop()
        else if (transformation == ImageCropModes.RESIZE) request.fitCenter() else request.centerCrop()
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<Drawable>, isFirstResource: Boolean): Boolean {
                placeholder?.visibility = View.VISIBLE
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, t: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                placeholder?.visibility = View.GONE
                target?.invoke(resource)
                return false
            }
        }).into(imageView)
    }

    /** Keeps the view's height at its width divided by [ratio] (width / height). */
    internal fun applyRatio(imageView: ImageView, ratio: Float) {
        if (ratio <= 0f) return
        ratioListeners.remove(imageView)?.let { imageView.removeOnLayoutChangeListener(it) }
        val listener = View.OnLayoutChangeListener { view, left, _, right, _, _, _, _, _ ->
            val height = ((right - left) / ratio).toInt()
            if (right > left && view.layoutParams.height != height) {
                view.layoutParams = view.layoutParams.apply { this.height = height }
            }
        }
        ratioListeners[imageView] = listener
        imageView.addOnLayoutChangeListener(listener)
    }
}

/** Loads [image] into this view, with the placeholder view of [placeholder] shown while there is none. */
fun ImageView.loadImage(
    image: Image?,
    placeholder: Pair<ImagePlaceholderType, ImageView?>? = null,
    shapeType: ImageShapeType = ImageShapeType.SQUARE,
) = ImageLoader.load(this, image, imagePlaceholders = placeholder, imageShapeType = shapeType)

/** Loads [image] into this view at the width / height [ratio]; returns the view. */
fun ImageView.loadImageWithRatio(image: Image, ratio: Float): ImageView {
    ImageLoader.load(this, image, aspectX = ratio, aspectY = 1f)
    return this
}
