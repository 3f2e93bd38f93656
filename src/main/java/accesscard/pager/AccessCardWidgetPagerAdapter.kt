/*
 * Shows a pager of access-related cards, one page per AccessCardType item, each drawn either by a
 * classic card view or by a Compose function in a fixed 260dp box. The ordinal of each item
 * becomes its view type, and onCreateViewHolder maps that ordinal to a matching holder that wraps
 * a full-size view. On each bind, the holder hooks the card's click callbacks to the listener,
 * usually wrapped in onActionRequested with the holder's current position. The Compose holders
 * read state from view models that Koin injects once per adapter, so every page of the same kind
 * shares one view model instance.
 */
package accesscard.pager

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import access.ui.AccessCardView
import access.ui.AccessWalletView
import access.ui.ParkingCardView
import access.ui.PlasticCardView
import accesscard.pager.DashboardAdapter.DashboardListener as AccessCardActionListener
import app.wallet.viewmodel.WalletCardViewModel
import access.card.issuance.CardIssuanceState
import access.card.model.CardType
import com.mitanix.library_access.domain.entity.CardProvider
import accesscard.ui.AccessCardViewCompose as accessCardViewCompose
import accesscard.ui.ParkingCardView as parkingCardView
import accesscard.ui.PlasticCardView as plasticCardView
import accesscard.ui.WalletCardViewCompose as walletCardViewCompose
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.component_access.data.repository.AccessRepository.Companion.AccessCardType
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import theme.AppTheme

/**
 * Pager adapter whose items must all be AccessCardType values; every click reported by a card
 * reaches actionListener, never the caller of this adapter directly.
 */
internal class AccessCardWidgetPagerAdapter(
    widgetType: WidgetTypeJson,
    private val actionListener: AccessCardActionListener
) : BaseCardPagerAdapter<AccessCardWidgetPagerAdapter.BaseViewHolder>() {

    /**
     * Read once at construction, so getWidgetName keeps reporting this name for the adapter's
     * lifetime.
     */
    private val widgetName = widgetType.name

    override fun getWidgetName(): String {
        return widgetName
    }

    /**
     * One LayoutParams instance is given to every item view created below, so each page fills its
     * parent in both directions.
     */
    private val itemLayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
    )

    /**
     * The item must be an AccessCardType; for example, an item whose ordinal is 3 yields view type
     * 3, which onCreateViewHolder turns back into the holder for that enum entry.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItems()?.getOrNull(position) as AccessCardType).ordinal
    }

    /**
     * A missing item list counts as zero pages rather than an error.
     */
    override fun getItemCount(): Int {
        return getItems()?.size ?: 0
    }

    /**
     * These delegates are resolved lazily by Koin, so a view model is first fetched when a Compose
     * holder first binds and is then reused by every holder.
     */
    private val accessCardViewModel: AccessCardViewModel by inject()
    private val walletViewModel: WalletCardViewModel by inject()
    private val plasticCardViewModel: PlasticCardViewModel by inject()
    /**
     * The parking view model is built with an empty Bundle as its Koin parameter.
     */
    private val parkingViewModel: ParkingViewModel by inject { parametersOf(bundleOf()) }

    /**
     * The base class sees the bind first, then the item at this position is cast to AccessCardType
     * and handed to the holder's bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val accessItem = getItems()?.getOrNull(position)
        holder.bind(accessItem as AccessCardType)
    }

    /**
     * Each supported ordinal pairs one enum entry with one holder type and its view; Compose
     * variants start as empty ComposeViews and get their content only on bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        return when (viewType) {
            AccessCardType.WALLET.ordinal -> WalletViewHolder(
                AccessWalletView(context).apply {
                    layoutParams = itemLayoutParams
                })

            AccessCardType.WALLET_COMPOSE.ordinal -> WalletComposeViewHolder(
                ComposeView(context).apply { layoutParams = itemLayoutParams })

            AccessCardType.ACCESS.ordinal -> AccessCardViewHolder(
                AccessCardView(context).apply {
                    layoutParams = itemLayoutParams
                })

            AccessCardType.ACCESS_COMPOSE.ordinal -> AccessCardComposeViewHolder(
                ComposeView(context).apply {
                    layoutParams = itemLayoutParams
                })

            AccessCardType.PLASTIC.ordinal -> PlasticViewHolder(
                PlasticCardView(
                    context
                ).apply { layoutParams = itemLayoutParams })

            AccessCardType.PLASTIC_COMPOSE.ordinal -> PlasticComposeViewHolder(
                ComposeView(
                    context
                ).apply { layoutParams = itemLayoutParams })

            AccessCardType.PARKING.ordinal -> ParkingViewHolder(
                ParkingCardView(
                    context
                ).apply { layoutParams = itemLayoutParams })

            AccessCardType.PARKING_COMPOSE.ordinal -> ParkingComposeViewHolder(
                ComposeView(
                    context
                ).apply { layoutParams = itemLayoutParams })

            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * The safe cast means a view of another class gives a null field, and bind then quietly does
     * nothing.
     */
    internal inner class WalletViewHolder(private val view: View) : BaseViewHolder(view) {

        private val walletCardView: AccessWalletView? = view as? AccessWalletView
        override fun bind(accessItem: AccessCardType) {
            // start() runs on every bind, including rebinds of a recycled holder.
            walletCardView?.start()
            walletCardView?.onCardClicked = { provider, extras ->
                actionListener.onActionRequested(absoluteAdapterPosition) {
                    // The card must report a non-null provider here; a null one throws when the
                    // action runs.
                    actionListener.onWalletCardClick(provider!!, extras)
                }
            }
        }
    }

    internal inner class WalletComposeViewHolder(private val view: View) : BaseViewHolder(view) {
        private val composeView = view as? ComposeView

        @SuppressLint("ReportDrawnComposition")
        override fun bind(accessItem: AccessCardType) {
            // setContent replaces any earlier composition, so a recycled holder always shows
            // content wired to its newest position.
            composeView?.setContent {
                AppTheme {
                    Box(
                        modifier = Modifier
                            .height(260.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The provider passed to the click is ignored; the listener gets the
                        // provider held by accessCardViewModel, with no extras.
                        walletCardViewCompose(
                            viewModel = walletViewModel,
                            onCardClicked = { _: CardProvider ->
                                actionListener.onActionRequested(absoluteAdapterPosition) {
                                    actionListener.onWalletCardClick(
                                        accessCardViewModel.cardProvider,
                                        null
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    internal inner class AccessCardViewHolder(private val view: View) : BaseViewHolder(view) {

        private val accessCardView: AccessCardView? = view as? AccessCardView

        override fun bind(accessItem: AccessCardType) {
            // reloadAll() runs on each bind, so the card reloads its data whenever the page is
            // bound again.
            accessCardView?.reloadAll()
            // A generated-card click needs a non-null provider, for the same reason as in the
            // wallet holder.
            accessCardView?.onCardClicked = { provider, extras ->
                actionListener.onActionRequested(absoluteAdapterPosition) {
                    actionListener.onGeneratedCardClick(provider!!, extras)
                }
            }
            accessCardView?.onIssueCardClicked = { accessCardProvider ->
                actionListener.onActionRequested(absoluteAdapterPosition) {
                    actionListener.onIssueCardClick(accessCardProvider)
                }
            }
            // Unlike the other callbacks, the badge switch calls the listener directly and does
            // not go through onActionRequested.
            accessCardView?.onSwitchActiveBadgeClicked = {
                actionListener.onSwitchActiveBadgeClick()
            }
        }
    }

    internal inner class AccessCardComposeViewHolder(private val view: View) : BaseViewHolder(view) {
        private val composeView = view as? ComposeView

        @SuppressLint("ReportDrawnComposition")
        override fun bind(accessItem: AccessCardType) {
            composeView?.setContent {
                AppTheme {
                    Box(
                        modifier = Modifier
                            .height(260.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The issue and card clicks both take the provider from
                        // accessCardViewModel; the issuance state passed to the card click is
                        // ignored.
                        accessCardViewCompose(
                            viewModel = accessCardViewModel,
                            false,
                            onIssueCardClicked = {
                                actionListener.onActionRequested(absoluteAdapterPosition) {
                                    actionListener.onIssueCardClick(accessCardViewModel.cardProvider)
                                }
                            },
                            onCardClicked = { _: CardIssuanceState ->
                                actionListener.onActionRequested(absoluteAdapterPosition) {
                                    actionListener.onGeneratedCardClick(
                                        accessCardViewModel.cardProvider,
                                        null
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    internal inner class PlasticViewHolder(private val view: View) : BaseViewHolder(view) {

        private val plasticCardView: PlasticCardView? = view as? PlasticCardView

        override fun bind(accessItem: AccessCardType) {
            // Only the extras reach the listener; the provider given to the callback is unused.
            plasticCardView?.onCardClicked = { provider, extras ->
                actionListener.onActionRequested(absoluteAdapterPosition) {
                    actionListener.onPlasticCardClick(extras)
                }
            }
        }
    }

    internal inner class PlasticComposeViewHolder(private val view: View) : BaseViewHolder(view) {
        private val composeView = view as? ComposeView

        @SuppressLint("ReportDrawnComposition")
        override fun bind(accessItem: AccessCardType) {
            composeView?.setContent {
                AppTheme {
                    Box(
                        modifier = Modifier
                            .height(260.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The Compose plastic card always reports a click with null extras,
                        // whatever CardType it passes.
                        plasticCardView(
                            viewModel = plasticCardViewModel,
                            onCardClicked = { _: CardType ->
                                actionListener.onActionRequested(absoluteAdapterPosition) {
                                    actionListener.onPlasticCardClick(
                                        null
                                    )
                                }
                            })
                    }
                }
            }
        }
    }

    internal inner class ParkingViewHolder(private val view: View) : BaseViewHolder(view) {

        /**
         * A hard cast, unlike the other holders, so a view of the wrong class throws
         * ClassCastException when the holder is built.
         */
        private val parkingCardView: ParkingCardView = view as ParkingCardView
        override fun bind(accessItem: AccessCardType) {
            parkingCardView.onCardClicked = { provider, extras ->
                actionListener.onActionRequested(bindingAdapterPosition) {
                    actionListener.onParkingCardClick()
                }
            }
            // The issue button on the parking card is routed to the add-licence-plate action.
            parkingCardView.onIssueCardClicked = {
                actionListener.onActionRequested(bindingAdapterPosition) {
                    actionListener.onAddLicensePlateClick()
                }
            }
        }
    }

    internal inner class ParkingComposeViewHolder(private val view: View) : BaseViewHolder(view) {
        /**
         * A cast to a nullable type: a ComposeView passes and a view of another class throws, so
         * the null checks below never skip content.
         */
        private val composeView = view as ComposeView?

        @SuppressLint("ReportDrawnComposition")
        override fun bind(accessItem: AccessCardType) {
            composeView?.setContent {
                AppTheme {
                    Box(
                        modifier = Modifier
                            .height(260.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Both parking callbacks ignore their arguments and only tell the listener
                        // which action was asked for.
                        parkingCardView(
                            viewModel = parkingViewModel,
                            onCardClicked = { _: CardType ->
                                actionListener.onActionRequested(absoluteAdapterPosition) {
                                    actionListener.onParkingCardClick()
                                }
                            },
                            onAddLicensePlateClicked = {
                                actionListener.onActionRequested(absoluteAdapterPosition) {
                                    actionListener.onAddLicensePlateClick()
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Every holder implements bind, which onBindViewHolder calls with the item already cast to
     * AccessCardType.
     */
    internal abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(accessItem: AccessCardType)
    }
}
