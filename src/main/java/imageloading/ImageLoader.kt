package imageloading

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.User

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

    /** The logo on a card: the user's company photo, else the building's logo. */
    fun loadBuildingIcon(imageView: ImageView, user: User?) {
        load(imageView, user?.company?.photoUrl ?: BuildingConfig.buildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT))
    }
}
