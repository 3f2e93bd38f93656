/*
 * Renders a parking access card by swapping among three layouts according to the view model's live
 * data: an error card when a specific parking warning is present, a "created" card showing a
 * license plate, or a request card offering to issue one. The init block observes license plates,
 * and after each plate emission it clears the container and registers an observer on access
 * messages; each message emission chooses and inflates a layout. Binding of each inflated layout
 * is posted so it runs after the view has been added. User actions leave through
 * onIssueCardClicked, the inherited onCardClicked and the actions carried by error messages.
 */
package access.ui

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.res.CardIconIds
import app.res.CardTitleIds
import res.LayoutRes
import app.res.StringRes
import app.res.StyleRes
import app.res.ViewIdRes
import com.google.android.material.card.MaterialCardView
import com.mitanix.component_access.domain.entity.ErrorMessage
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import databinding.ItemAccessCardCreatedBinding
import databinding.ItemAccessCardRequestBinding
import imageloading.ImageLoader
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import colors.ColorResolver
import extensions.hide
import extensions.show

internal class ParkingCardView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * Koin resolves the view model lazily with an empty Bundle as its parameter; the first access
     * is in init, so resolution happens during construction.
     */
    private val viewModel: ParkingViewModel by inject { parametersOf(bundleOf()) }

    /**
     * Invoked by the request card's issue button; while null, that click does nothing.
     */
    var onIssueCardClicked: (() -> Unit)? = null

    /**
     * Colour resource id shared by titles, labels, values and icon tints in both card layouts.
     */
    private val textColor = CardTitleIds.cardForeground

    /**
     * Built once on first use so both icon tints share one single-colour state list.
     */
    private val imageColorTintColorStateList: ColorStateList by lazy {
        ColorStateList.valueOf(context.getColor(textColor))
    }

    init {
        // observeForever keeps these observers active without any lifecycle owner, and a new
        // access-message observer is added on every plate emission.
        viewModel.licensePlates.observeForever { listLicensePlates ->
            this.removeAllViews()
            viewModel.accessMessages.observeForever { errorList ->
                val warningError = errorList!!.find {
                    it.style == StatusStyle.Warning && it.message == StringRes.parkingWarningMessage
                }
                if (warningError != null) {
                    showErrorView(warningError)
                } else {
                    // Plates not explicitly marked inactive take precedence
                    val licensePlate =
                        listLicensePlates?.minByOrNull { it.isActive == false }
                            ?.licensePlate
                    val inflater =
                        this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // The Boolean selector is false for active or null isActive and true for
                    // inactive, so minByOrNull prefers those; for [A inactive, B active] B is
                    // shown, if all are inactive the first is shown, and a null or empty list
                    // gives null and the request card.
                    if (licensePlate == null) {
                        // Inflated with attachToRoot false and added by hand; the cast requires
                        // that this layout generates ItemAccessCardRequestBinding.
                        val bindRequest = DataBindingUtil.inflate<ViewDataBinding>(
                            inflater, LayoutRes.itemAccessCardRequest, this, false
                        ) as ItemAccessCardRequestBinding
                        this.addView(bindRequest.root)
                        // Posting defers binding until after addView; the created-card branch
                        // below does the same.
                        bindRequest.root.post {
                            setupNoDataOnCard(bindRequest)
                        }
                    } else {
                        val bindCard = DataBindingUtil.inflate<ViewDataBinding>(
                            inflater, LayoutRes.itemAccessCardCreated, this, false
                        ) as ItemAccessCardCreatedBinding
                        this.addView(bindCard.root)
                        bindCard.root.post {
                            bindCreatedCard(bindCard, licensePlate)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the created-card layout: foreground colour on text, the plate value, a fixed content
     * icon, and the building icon for the current user.
     */
    private fun bindCreatedCard(
        binding: ItemAccessCardCreatedBinding,
        licensePlate: String
    ) {
        (binding.root as MaterialCardView).apply {
            setCardBackgroundColor(this@ParkingCardView.context.getColor(CardTitleIds.cardBackground))
        }
        binding.txtCardTitle.apply {
            setTextColor(ColorResolver.resolve(context, textColor))
            setText(StringRes.parkingCardTitle)
        }
        binding.imgPrimaryIcon.apply {
            imageTintList = imageColorTintColorStateList
        }
        binding.imgSecondaryIcon.apply {
            imageTintList = imageColorTintColorStateList
        }
        binding.layoutCardContent.findViewById<TextView>(ViewIdRes.cardLabelText).apply {
            setTextAppearance(StyleRes.cardLabelAppearance)
            setTextColor(ColorResolver.resolve(context, textColor))
        }
        binding.layoutCardContent.findViewById<TextView>(ViewIdRes.licensePlateText).apply {
            setTextAppearance(StyleRes.cardValueAppearance)
            setTextColor(ColorResolver.resolve(context, textColor))
            text = licensePlate
        }
        binding.layoutCardContent.findViewById<ImageView>(ViewIdRes.cardIconImage).apply {
            setImageResource(CardIconIds.createdCardIcon)
        }
        // Both icons are tinted above and then hidden here.
        listOf(binding.imgSecondaryIcon, binding.imgPrimaryIcon).forEach {
            it.hide()
        }

        binding.imgBuildingIcon.apply {
            // viewModel.user.value is the LiveData's current value and is null until something has
            // been set.
            ImageLoader.loadBuildingIcon(
                this,
                viewModel.user.value
            )
        }

        binding.layoutCardContent.findViewById<TextView>(ViewIdRes.cardLabelText).apply {
            setText(StringRes.parkingCardLabel)
        }
        // The listener sits on this container itself rather than on the inflated card, and it
        // forwards to the inherited onCardClicked with two null arguments.
        this.setOnClickListener { _ ->
            onCardClicked?.invoke(null, null)
        }
    }

    /**
     * Clears the container and shows the error layout, then binds it after posting: the first
     * action goes to the first button and the second action to the second, and a button with no
     * matching action is left as the layout defines it.
     */
    private fun showErrorView(errorMessage: ErrorMessage) {
        this.removeAllViews()
        val errorView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(LayoutRes.itemAccessCardError, this, false)
        this.addView(errorView)
        post {
            errorView.findViewById<TextView>(ViewIdRes.firstActionButton)?.run {
                errorMessage.actions?.firstOrNull()?.let { messageAction ->
                    bindActionButton(messageAction)
                }
            }
            errorView.findViewById<TextView>(ViewIdRes.secondActionButton)?.run {
                errorMessage.actions?.getOrNull(1)?.let { messageAction ->
                    bindActionButton(messageAction)
                }
            }
            // The message may be an Int string resource id, a SpannableString or a String; any
            // other type makes the final cast throw.
            errorView.findViewById<TextView>(ViewIdRes.errorMessageText)?.run {
                (errorMessage.message as? Int)?.let {
                    text = this@ParkingCardView.context.getString(it)
                } ?: run {
                    text = (errorMessage.message as? SpannableString)
                        ?: (errorMessage.message as String)
                }
            }
        }
    }

    /**
     * An extension function so that either action button can be bound; the label comes from the
     * action's string resource id.
     */
    private fun TextView.bindActionButton(messageAction: MessageAction) {
        this.apply {
            setText(messageAction.actionMessageResId)
            // The icon follows the gravity relative to the layout direction
            messageAction
                .iconDrawableRes?.toInt()
                ?.let { iconRes ->
                    setCompoundDrawablesWithIntrinsicBounds(
                        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                            // The slots are left, top, right and bottom. In LTR, START maps to the
                            // left slot and END to the right; in RTL they swap, so START maps to
                            // the right slot. A gravity that is neither START nor END shows no
                            // icon, because 0 means no drawable.
                            if (messageAction.iconGravity == Gravity.START) iconRes else 0
                        } else {
                            if (messageAction.iconGravity == Gravity.END) iconRes else 0
                        },
                        0,
                        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                            if (messageAction.iconGravity == Gravity.END) iconRes else 0
                        } else {
                            if (messageAction.iconGravity == Gravity.START) iconRes else 0
                        },
                        0
                    )
                }
            // A button becomes visible only when an action is bound to it.
            show()
            setOnClickListener {
                // Disabled before running the action, so repeated taps cannot run it again;
                // nothing here re-enables it until the layout is rebuilt.
                this.isEnabled = false
                messageAction.action.invoke()
            }
        }
    }

    /**
     * Fills the request layout with its background, title and message, hides the thumb-up icon,
     * and wires the issue button.
     */
    private fun setupNoDataOnCard(binding: ItemAccessCardRequestBinding) {
        binding.cardContainer.apply {
            setBackgroundResource(CardTitleIds.cardRequestBackground)
        }
        binding.txtCardTitle.apply {
            setTextColor(ColorResolver.resolve(context, textColor))
            setText(StringRes.parkingCardTitle)
        }
        binding.imgThumbUp.hide()
        binding.txtCardMessage.apply {
            setTextColor(ColorResolver.resolve(context, textColor))
            setText(StringRes.parkingNoCardMessage)
        }
        binding.btnIssueCard.apply {
            // The button text uses the card background colour rather than the foreground colour
            // used elsewhere.
            setTextColor(ColorResolver.resolve(context, CardTitleIds.cardBackground))
            setText(StringRes.parkingIssueCardButton)
        }
        binding.btnIssueCard.setOnClickListener {
            onIssueCardClicked?.invoke()
        }
    }
}
