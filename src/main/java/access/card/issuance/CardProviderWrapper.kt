/*
 * Tags a CardProvider as primary, secondary or tertiary, so a caller can tell the roles apart by
 * subtype.
 */
package access.card.issuance

import com.mitanix.library_access.domain.entity.CardProvider

sealed class CardProviderWrapper(val provider: CardProvider) {

    /**
     * These are plain classes, so two wrappers of one provider are not equal.
     */
    class PrimaryProvider(cardProvider: CardProvider) :
        CardProviderWrapper(cardProvider)

    class SecondaryProvider(cardProvider: CardProvider) :
        CardProviderWrapper(cardProvider)

    class TertiaryProvider(cardProvider: CardProvider) :
        CardProviderWrapper(cardProvider)
}
