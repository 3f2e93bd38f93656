/*
 * Binds the user profile card: name, company title and a circular photo from the first element of
 * the data. Tapping the layout sends navigation extras to the dashboard listener, with the photo
 * as a shared element.
 */
package app.dashboard.widget

import accesscard.pager.HeaderClickEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import dashboard.R
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import accesscard.pager.DashboardAdapter
import imageloading.ImageLoader

class UserProfileViewHolder(item: View, private val actionListener: DashboardAdapter.DashboardListener
) : BaseWidgetViewHolder(item) {

    private val profileLayout = item.findViewById<LinearLayout>(R.id.layoutMyProfile)
    private val userPhoto = item.findViewById<ImageView>(R.id.imgUserPhoto)
    private val placeholderImage = item.findViewById<ImageView>(R.id.imageViewPlaceholder)
    private val loadingProgress = item.findViewById<ProgressBar>(R.id.progressBar)
    private val nameText = item.findViewById<TextView>(R.id.txtName)
    private val companyText = item.findViewById<TextView>(R.id.txtCompany)

    override fun bind(
        widget: DashboardWidget,
        data: List<Any?>,
        onHeaderClickListener: (HeaderClickEvent) -> Unit
    ) {
        // An empty list gives a null profile, so name, company and image are all bound as null; a
        // first element of another type makes the cast throw.
        val profile = data.firstOrNull() as WidgetContent.ProfileItem?
        val user = profile?.value

        // The listener is reset on every bind, so a recycled view always sends this holder's
        // photo.
        profileLayout.setOnClickListener(::onProfileClick)
        nameText.text = user?.name
        companyText.text = user?.company?.title

        // The image is resized with equal aspect values of 4 and 4, a 1:1 ratio, and drawn as a
        // circle.
        ImageLoader.load(
            imageView = userPhoto,
            image = user?.image,
            transformation = ImageCropModes.RESIZE,
            aspectX = 4f,
            aspectY = 4f,
            imagePlaceholders = ImagePlaceholderType.PHOTO to placeholderImage,
            imageShapeType = ImageShapeType.CIRCLE
        )
    }

    /**
     * Its signature matches View.OnClickListener so it can be passed as ::onProfileClick; the
     * clicked view is not used.
     */
    private fun onProfileClick(view: View) {
        val extras = FragmentNavigator.Extras.Builder()
        // A photo without a transition name is registered under an empty string.
        extras.addSharedElement(userPhoto, ViewCompat.getTransitionName(userPhoto) ?: "")
        actionListener.onExtrasConfirmed(extras.build())
    }
}
