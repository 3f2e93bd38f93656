/*
 * Holds prebuilt composable lambdas for the wallet card. Two of them are ConstraintLayoutScope
 * contents that draw the background image under a CardDecoration in the wallet content colour, and
 * one of those also adds a label at the bottom centre. The third draws the HID provider label.
 * Because they are vals in an object, each lambda is created once and the same instance is handed
 * to every caller.
 */
package accesscard.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.mitanix.library_access.domain.entity.CardProvider
import decoration.CardDecoration
import resources.R

/**
 * Composable lambdas used by the wallet card view.
 */
internal object WalletCardViewSingletons {

    /**
     * AccessCardBackground content: background image, decoration and a label.
     */
    val cardBackgroundContent1: @Composable ConstraintLayoutScope.() -> Unit = {
        val (imageRef, labelRef) = createRefs()
        CardBackgroundImage(imageRef)
        Box(modifier = Modifier.fillMaxWidth()) {
            // The decoration and the label below both use wallet_card_content, so they keep the
            // same colour.
            CardDecoration(colorRes = R.color.wallet_card_content)
        }

        // Content: Text
        Text(
            text = stringResource(R.string.wallet_card_label),
            style = MaterialTheme.typography.bodyMedium,
            fontSize = 14.sp,
            color = colorResource(R.color.wallet_card_content),
            modifier = Modifier
                .constrainAs(labelRef) {
                    // Linking start and end to the parent centres the label horizontally, and the
                    // bottom link pins it to the card's bottom edge. The padding then adds space
                    // inside that placement.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .padding(
                    top = dimensionResource(R.dimen.wallet_card_label_padding_top),
                    bottom = dimensionResource(R.dimen.wallet_card_label_padding_bottom)
                )
        )
    }

    /**
     * AccessCardBackground content: background image and decoration only.
     */
    val cardBackgroundContent2: @Composable ConstraintLayoutScope.() -> Unit = {
        val (imageRef) = createRefs()
        CardBackgroundImage(imageRef)
        Box(modifier = Modifier.fillMaxWidth()) {
            // This is the same background and decoration as cardBackgroundContent1, without the
            // label and its reference.
            CardDecoration(colorRes = R.color.wallet_card_content)
        }
    }

    /**
     * Label for the HID card provider.
     */
    val hidLabelContent: @Composable () -> Unit = {
        CardProviderLabel(CardProvider.hid)
    }
}
