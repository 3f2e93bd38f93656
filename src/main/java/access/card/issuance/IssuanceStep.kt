/*
 * Steps of an issuance flow as a sealed hierarchy; only IssuanceToken and BadgeData carry a
 * payload, and the others are data objects.
 */
package access.card.issuance

import com.mitanix.library_access.data.json.response.BadgeDataJson

sealed class IssuanceStep {
    data object ReadyToGenerate : IssuanceStep()
    data object Unknown : IssuanceStep()
    data object IssuingFailed : IssuanceStep()
    class IssuanceToken(val issuanceToken: String) : IssuanceStep()

    class BadgeData(val badgeDataJson: BadgeDataJson) : IssuanceStep()
    data object Issuing : IssuanceStep()
    data object CardRevoking : IssuanceStep()
}
