/*
 * Shows the first plastic badge from the injected PlasticCardViewModel as a card, together with
 * the signed-in user's name and photo. A single observer follows the badge list, and only while
 * the view is attached. Each update either refills the card already on screen or inflates a fresh
 * layout and fills it after a post. Filling tints the texts, sets the card number, subtitle and
 * background, binds the user, and sets up a click that passes the user photo on as a shared
 * element.
 */
package access.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigator
import app.res.CardTitleIds
import res.LayoutRes
import app.res.StringRes
import app.res.ViewIdRes
import colors.ColorResolver
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import com.mitanix.library_access.data.json.response.BadgeDataJson
import coroutines.UiLauncher
import imageloading.ImageLoader
import imageloading.loadImage
import org.koin.core.component.inject
import util.CollectionUtils
import extensions.hide

class PlasticCardView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCardView(context, attrs, defStyleAttr) {
    private val viewModel: PlasticCardViewModel by inject()

    /**
     * The observer is built once and lazily, so the instance removed on detach is the same one
     * added on attach.
     */
    private val plasticCardListObserver: Observer<List<BadgeDataJson?>?> by lazy {
        Observer<List<BadgeDataJson?>?> { onBadgesChanged(it) }
    }

    // The card follows the plastic badges while the view is attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.plasticCardList.observeForever(plasticCardListObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.plasticCardList.removeObserver(plasticCardListObserver)
        super.onDetachedFromWindow()
    }

    private fun onBadgesChanged(listBadgeJson: List<BadgeDataJson?>?) {
        // When a card is already on screen and the list yields a first badge, the existing views
        // are refilled and the method returns without inflating.
        findViewById<MaterialCardView>(ViewIdRes.cardView)?.let { card ->
            listBadgeJson?.let { CollectionUtils.first(it) }?.let { badgeJson ->
                fillBadgeView(card, badgeJson)
                return
            }
        }

        // Reached when no card view exists yet or when CollectionUtils.first gives no badge; the
        // layout is rebuilt either way and stays unfilled without a badge.
        removeAllViews()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(LayoutRes.plasticCard, this, false)
        addView(view)

        // The badge is filled in from a posted runnable, so it runs after the inflated layout has
        // been added.
        post {
            listBadgeJson?.let { CollectionUtils.first(it) }?.let { badgeJson ->
                fillBadgeView(view, badgeJson)
            }
        }
    }

    private fun fillBadgeView(view: View, badgeJson: BadgeDataJson) {
        tintCardViews(view, CardTitleIds.plasticCardText)

        val cardNumberView: TextView? = view.findViewById(ViewIdRes.cardNumberText)
        cardNumberView?.let {
            // A missing card number sets the text to null, which clears any number left by an
            // earlier fill of the same views.
            it.text =
                badgeJson.cardNumber?.let { cardNumber -> context.getString(StringRes.cardNumberFormat, cardNumber) }
        }

        val cardSubtitleView: TextView? = view.findViewById(ViewIdRes.cardSubtitleText)
        cardSubtitleView?.let {
            it.setText(StringRes.plasticCardSubtitle)
        }

        val cardLogoView: ImageView? = view.findViewById(ViewIdRes.cardLogoImage)
        cardLogoView?.let {
            it.hide()
        }

        val card: MaterialCardView? = view.findViewById(ViewIdRes.cardView)
        card?.setCardBackgroundColor(context.getColor(CardTitleIds.plasticCardBackground))

        // Clicks are taken on cardContainer, not on the MaterialCardView.
        val loadingView: ConstraintLayout? = view.findViewById(ViewIdRes.cardContainer)
        loadingView?.let {
            it.setOnClickListener { onCardClick(view, it) }
        }

        bindUser(view)
    }

    private fun onCardClick(parentView: View, view: View) {
        // Does nothing unless onCardClicked holds a listener; the listener receives null as its
        // first argument and the built navigation extras as its second.
        onCardClicked?.let { clickListener ->
            // The user photo, if present, is shared with the destination screen
            val extras = FragmentNavigator.Extras.Builder().apply {
                parentView.findViewById<ImageView>(ViewIdRes.userPhotoImage)?.let {
                    // An unset transition name falls back to an empty string.
                    addSharedElement(it, ViewCompat.getTransitionName(it) ?: "")
                }
            }.build()
            clickListener.invoke(null, extras)
        }
    }

    private fun tintCardViews(view: View, colorRes: Int) {
        // Text colours go through ColorResolver, while the sign image below uses context.getColor
        // with the same id.
        for (textViewRes in CollectionUtils.listOf(
            ViewIdRes.cardTitleText,
            ViewIdRes.cardSubtitleText,
            ViewIdRes.userNameText,
            ViewIdRes.cardNumberText
        )) {
            val cardTextView: TextView? = view.findViewById(textViewRes)
            cardTextView?.setTextColor(ColorResolver.resolve(cardTextView.context, colorRes))
        }

        val signImageView: ImageView? = view.findViewById(ViewIdRes.signImage)
        signImageView?.let {
            it.setImageTintList(ColorStateList.valueOf(context.getColor(colorRes)))
        }
    }

    private fun bindUser(view: View) {
        // The values are read once and not observed, so later changes to the user or photo show
        // only after the next fill; with no user, the name text becomes null.
        val user: User? = viewModel.signedInUser.value
        val userNameTextView: TextView? = view.findViewById(ViewIdRes.userNameText)
        userNameTextView?.text = user?.displayName

        val displayNameImageView: ImageView? = view.findViewById(ViewIdRes.displayNameImage)
        displayNameImageView?.let { it.loadImage(user?.image) }

        // The photo loads inside a UI launch from the first element of userPhoto's current value,
        // with the placeholder view paired with USER and the shape chosen by
        // BuildingConfig.useCircleAvatars.
        UiLauncher.launch {
            val userPhotoImageView: ImageView? = view.findViewById(ViewIdRes.userPhotoImage)
            userPhotoImageView?.let {
                val photo: Image? = viewModel.userPhoto.value?.first
                ImageLoader.load(
                    it,
                    photo,
                    2f,
                    2f,
                    ImagePlaceholderType.USER to view.findViewById<ImageView>(ViewIdRes.userPhotoPlaceholder),
                    if (BuildingConfig.useCircleAvatars()) ImageShapeType.CIRCLE else ImageShapeType.SQUARE,
                    ImageCropModes.RESIZE
                )
            }
        }
    }
}
