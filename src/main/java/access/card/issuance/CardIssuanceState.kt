/*
 * Models each state of a card issuance as one sealed hierarchy, so a `when` over it can be checked
 * for completeness. States that hold card data are classes that pass an SdkAccessCard and a
 * BadgeDataJson up to the base constructor. The other states are data objects that pass nothing,
 * which leaves both properties null. Placeholder alone can build default card data when none is
 * given.
 */
package access.card.issuance

import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.SdkAccessCard
import org.joda.time.DateTime

/**
 * Both properties default to null, so any state may lack them, and readers must null-check card
 * and json.
 */
sealed class CardIssuanceState(val card: SdkAccessCard? = null, val json: BadgeDataJson? = null) {
    open class Placeholder(
        sdkCard: SdkAccessCard,
        apiCard: BadgeDataJson?,
    ) : CardIssuanceState(sdkCard, apiCard) {
        /**
         * Both DateTime values come from DateTime.now() at construction, so each no-argument
         * Placeholder gets its own timestamps. Every BadgeDataJson field is null except one empty
         * string.
         */
        constructor() : this(
            SdkAccessCard("", true, DateTime.now(), DateTime.now()),
            BadgeDataJson(null,
                null,
                null,
                null,
                null,
                null,
                null,
                "",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null))
    }

    /**
     * Validated is the only state whose parameters are both non-null types, so it cannot be built
     * without both objects.
     */
    class Validated(
        sdkCard: SdkAccessCard,
        apiCard: BadgeDataJson
    ) : CardIssuanceState(sdkCard, apiCard)

    /**
     * These states are plain classes, not data classes, so two instances with the same card
     * compare unequal; match them by type, not by equality.
     */
    class Issued(
        sdkCard: SdkAccessCard?,
        apiCard: BadgeDataJson?
    ) : CardIssuanceState(sdkCard, apiCard)

    class Generated(
        sdkCard: SdkAccessCard?,
        apiCard: BadgeDataJson?
    ) : CardIssuanceState(sdkCard, apiCard)

    class Pending(
        sdkCard: SdkAccessCard?,
        apiCard: BadgeDataJson?
    ) : CardIssuanceState(sdkCard, apiCard)

    class Active(
        sdkCard: SdkAccessCard?,
        apiCard: BadgeDataJson?
    ) : CardIssuanceState(sdkCard, apiCard)

    class Activated(
        sdkCard: SdkAccessCard?,
        apiCard: BadgeDataJson?
    ) : CardIssuanceState(sdkCard, apiCard)

    class NetworkError(
        sdkCard: SdkAccessCard?,
        apiCard: BadgeDataJson?
    ) : CardIssuanceState(sdkCard, apiCard)

    data object ActivationFailed : CardIssuanceState()

    data object Suspended : CardIssuanceState()

    data object Revoked : CardIssuanceState()

    data object NotSupportedDevice : CardIssuanceState()

    class Expired(
        sdkCard: SdkAccessCard?,
        apiCard: BadgeDataJson?
    ) : CardIssuanceState(sdkCard, apiCard)


    data object BlackListedDevice : CardIssuanceState()
    data object CardRevoking : CardIssuanceState()

    data object Unknown : CardIssuanceState()

    data object Issuing : CardIssuanceState()


    data object IssuingFailed : CardIssuanceState()

    data object WaitingForRetryIssuing : CardIssuanceState()

    data object DifferentUser : CardIssuanceState()


    data object ReadyToGenerate : CardIssuanceState()

    data object AccessCardPermissionNotGranted : CardIssuanceState()

    data object AppAccessNotGranted : CardIssuanceState()

    data object DifferentDevice : CardIssuanceState()

    /** The error and notice states the error card tells of. */
    data object Failed : CardIssuanceState()

    data object RetryableError : CardIssuanceState()

    data object ActionRequired : CardIssuanceState()

    data object SupportRequired : CardIssuanceState()

    data object Unsupported : CardIssuanceState()

    data object SyncError : CardIssuanceState()

    data object Blocked : CardIssuanceState()

    data object Inactive : CardIssuanceState()

    data object Restricted : CardIssuanceState()
}
