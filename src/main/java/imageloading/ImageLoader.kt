package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    /** Loads the image at [url] into [imageView]; no url clears it. */
    fun load(imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(null)
        } else {
            Glide.with(imageView).load(url).into(imageView)
        }
    }
}
