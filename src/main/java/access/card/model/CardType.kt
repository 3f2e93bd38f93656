package access.card.model

import com.mitanix.component_access.domain.entity.StatusStyle
import com.mitanix.library_access.domain.entity.CardProvider

/**
 * What a card's header names: the card provider of a mobile key (with the style of the message the
 * card shows, if any), the parking card or the plastic card. The card views also name it CardIcon
 * and CardLabel.
 */
sealed class CardType {

    class CardDescriptor(val provider: CardProvider, val style: StatusStyle? = null) : CardType()

    class Provider(val provider: CardProvider) : CardType()

    class Parking : CardType()

    class Plastic : CardType()
}
