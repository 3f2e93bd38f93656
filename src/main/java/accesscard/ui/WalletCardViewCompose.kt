/*
 * Renders the wallet access card, whose layout follows the issuance step published by
 * WalletCardViewModel. The entry composable starts the view model's wallet action, observes the
 * card state, and picks one of several private layouts; any unmatched state, including the null
 * before the first emission, shows a spinner. The issue and add-to-wallet layouts place a header,
 * a message and a button image in the ConstraintLayoutScope that AccessCardBackground supplies.
 * Their button taps call SharryAccess directly with the provider and a WalletCardAction rather
 * than going through the view model.
 */
package accesscard.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider

import access.cardview.cardstates.AccessCardBackground
import access.cardview.cardstates.showActionMessage
import access.cardview.cardstates.providerLogo

import resources.R.color as Colors
import resources.R.dimen as Dimens
import resources.R.drawable as Drawables
import resources.R.string as Strings

import app.wallet.viewmodel.WalletCardViewModel

import access.card.issuance.IssuanceStep
import access.card.issuance.WalletCardAction

/**
 * Entry point for the card; onCardClicked is only forwarded to the generated-card layout, so it
 * never fires in the other states.
 */
@Composable
fun WalletCardViewCompose(
  viewModel: WalletCardViewModel,
  onCardClicked: (CardProvider) -> Unit,
) {
  // Keyed on the view model, the effect runs once on first composition and again only when a
  // different view model instance is passed, so recompositions caused by state changes don't
  // repeat the wallet action.
  LaunchedEffect(viewModel) { viewModel.performWalletAction() }

  // Without an initial value, observeAsState yields null until the LiveData emits, and null falls
  // into the else branch below.
  val state by viewModel.getWalletCardState().observeAsState()

  // CardRevoking, ReadyToGenerate and Issuing are matched by equality, while BadgeData and
  // IssuanceToken are matched by type, and their contents are not read here.
  when (state) {
    IssuanceStep.CardRevoking -> {
      CardRevoking(provider = viewModel.cardProvider)
    }

    is IssuanceStep.BadgeData -> {
      Generated(
        provider = viewModel.cardProvider,
        viewModel = viewModel,
        onCardClicked = onCardClicked,
      )
    }

    is IssuanceStep.IssuanceToken -> {
      AddToWallet(provider = viewModel.cardProvider)
    }

    IssuanceStep.ReadyToGenerate -> {
      ReadyToGenerate(provider = viewModel.cardProvider)
    }

    IssuanceStep.Issuing -> {
      IssuingCard()
    }

    // No state yet or any other state
    else -> {
      Loading()
    }
  }
}

/**
 * Shows an error-styled message using the card-revoking title and body strings.
 */
@Composable
private fun CardRevoking(provider: CardProvider) {
  showActionMessage(
    provider,
    StatusStyle.Error,
    Strings.card_revoking_title,
    Strings.card_revoking_message,
  )
}

@Composable
private fun Generated(
  provider: CardProvider,
  viewModel: WalletCardViewModel,
  onCardClicked: (CardProvider) -> Unit,
) {
  // Until the user state has a value, the name label is left out, but both logos are still drawn.
  val user by viewModel.userState.observeAsState()

  // The fourth argument is the whole-card click handler; every other layout in this file passes
  // null there, so only the generated card reports taps through onCardClicked.
  AccessCardBackground(
    Colors.card_background,
    false,
    Drawables.card_corner,
    { onCardClicked(provider) },
    Dimens.card_corner_size,
  ) {
    // Three references are created for the building logo, provider logo and user name, in that
    // order.
    val (logoReference,
      providerLogoReference,
      userNameReference) = createRefs()

    BuildingLogo(logoReference = logoReference)

    user?.let {
      UserLabel(
        user = it,
        userNameReference = userNameReference,
      )
    }

    providerLogo(provider, providerLogoReference)
  }
}

@Composable
private fun ConstraintLayoutScope.BuildingLogo(logoReference: ConstrainedLayoutReference) {
  Image(
    painter = painterResource(Drawables.building_logo),
    contentDescription = null,
    modifier = Modifier.constrainAs(logoReference) {
      top.linkTo(parent.top)
      start.linkTo(parent.start)
    },
  )
}

@Composable
private fun ConstraintLayoutScope.UserLabel(
  user: User,
  userNameReference: ConstrainedLayoutReference,
) {
  // A null name renders as an empty string, so the label keeps its position.
  Text(
    text = user.name ?: "",
    modifier = Modifier
      .constrainAs(userNameReference) {
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
      }
      .padding(top = dimensionResource(Dimens.card_text_margin_top)),
    color = colorResource(Colors.card_text),
    fontSize = 14.sp,
    fontWeight = FontWeight.Medium,
    style = MaterialTheme.typography.bodyMedium,
  )
}

@Composable
private fun AddToWallet(provider: CardProvider) {
  // Tapping the card itself does nothing here; only the button image below is clickable.
  AccessCardBackground(Colors.card_background, false, null, null) {
    val (btnReference,
      headerTextReference,
      contentTextReference) = createRefs()

    HeaderText(headerTextReference = headerTextReference)

    // The message is pinned between the header's bottom and the button's top, so it depends on
    // both references being laid out.
    ContentText(
      contentTextReference = contentTextReference,
      topReference = headerTextReference,
      bottomReference = btnReference,
      contentTextRes = Strings.add_to_wallet_message,
    )

    val addToWalletBtn =
      Modifier
        .constrainAs(btnReference) {
          bottom.linkTo(parent.bottom)
          start.linkTo(parent.start)
        }
        .clickable {
          // No state is changed here, so what is shown next changes only when the observed card
          // state does.
          SharryAccess.performAccessWalletAction(provider, WalletCardAction.AddToGoogleWalletAction)
        }

    Image(
      painter = painterResource(Drawables.add_to_wallet),
      contentDescription = null,
      modifier = addToWalletBtn,
    )
  }
}

@Composable
private fun ReadyToGenerate(provider: CardProvider) {
  // Same layout as AddToWallet, with a different message and the button dispatching
  // IssueWalletCardAction instead of AddToGoogleWalletAction.
  AccessCardBackground(Colors.card_background, false, null, null) {
    val (btnReference,
      headerTextReference,
      contentTextReference) = createRefs()

    HeaderText(headerTextReference = headerTextReference)

    ContentText(
      contentTextReference = contentTextReference,
      topReference = headerTextReference,
      bottomReference = btnReference,
      contentTextRes = Strings.generate_card_message,
    )

    val addToWalletBtn =
      Modifier
        .constrainAs(btnReference) {
          bottom.linkTo(parent.bottom)
          start.linkTo(parent.start)
        }
        .clickable {
          SharryAccess.performAccessWalletAction(provider, WalletCardAction.IssueWalletCardAction)
        }

    Image(
      painter = painterResource(Drawables.add_to_wallet),
      contentDescription = null,
      modifier = addToWalletBtn,
    )
  }
}

@Composable
private fun ConstraintLayoutScope.HeaderText(headerTextReference: ConstrainedLayoutReference) {
  Text(
    text = stringResource(Strings.card_header).uppercase(),
    modifier = Modifier
      .constrainAs(headerTextReference) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
      }
      .padding(top = dimensionResource(Dimens.card_text_margin_top)),
    color = colorResource(Colors.card_text),
    fontSize = 12.sp,
    fontWeight = FontWeight.Medium,
    style = MaterialTheme.typography.bodyMedium,
  )
}

@Composable
private fun ConstraintLayoutScope.ContentText(
  contentTextReference: ConstrainedLayoutReference,
  topReference: ConstrainedLayoutReference,
  bottomReference: ConstrainedLayoutReference,
  contentTextRes: Int,
) {
  // Rendered in white and centred horizontally, with start and end both linked to the parent.
  Text(
    text = stringResource(contentTextRes),
    modifier = Modifier
      .padding(8.dp)
      .constrainAs(contentTextReference) {
        top.linkTo(topReference.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(bottomReference.top)
      },
    color = Color.White,
    fontSize = 14.sp,
    lineHeight = 28.sp,
    style = MaterialTheme.typography.bodyMedium,
  )
}

/**
 * Looks the same as Loading; the two are told apart only by which state selected them.
 */
@Composable
private fun IssuingCard() {
  AccessCardBackground(Colors.card_background, false, null, null) {
    CircularProgressIndicator()
  }
}

@Composable
private fun Loading() {
  AccessCardBackground(Colors.card_background, false, null, null) {
    CircularProgressIndicator()
  }
}
