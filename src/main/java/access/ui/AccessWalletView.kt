/*
 * Shows a wallet card whose layout follows the wallet card state held by the injected
 * WalletCardViewModel. After start() registers a forever observer, each state change clears the
 * view and inflates one layout: badge data offers a button to show the wallet card, an issuance
 * token offers adding it to Google Wallet, the issuing state shows a blinking NFC animation, and
 * any other value offers issuing a card. Each button passes the view model's card provider and a
 * WalletCardAction to SharryAccess. The observer is kept in a field so that detaching removes it
 * and reattaching registers it again.
 */
package access.ui

import access.card.issuance.IssuanceStep
import access.card.issuance.WalletCardAction
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import app.res.CardIconIds
import app.res.CardTitleIds
import res.LayoutRes
import app.res.ViewIdRes
import app.wallet.viewmodel.WalletCardViewModel
import colors.ColorResolver
import com.devs.vectorchildfinder.VectorChildFinder
import com.google.android.material.button.MaterialButton
import com.mitanix.library_access.SharryAccess
import coroutines.UiLauncher
import org.koin.core.component.inject
import extensions.hide
import extensions.show
import java.util.Timer
import java.util.TimerTask

class AccessWalletView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCardView(context, attrs, defStyleAttr) {
    private val viewModel: WalletCardViewModel by inject()

    private fun showCard(token: String) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(LayoutRes.walletCard, this, false)
        addView(view)

        // The visibility changes are posted, so they run on a later pass of the UI message queue,
        // after addView has returned.
        post {
            view.findViewById<LinearLayout>(ViewIdRes.walletInfoLayout)?.hide()
            view.findViewById<RelativeLayout>(ViewIdRes.showCardButton)?.hide()
            view.findViewById<MaterialButton>(ViewIdRes.issueCardButton)?.hide()
            view.findViewById<RelativeLayout>(ViewIdRes.addToWalletButton)?.apply {
                show()
                setOnClickListener {
                    SharryAccess.performAccessWalletAction(
                        viewModel.cardProvider,
                        WalletCardAction.AddToGoogleWalletAction
                    )
                }
            }
        }
    }

    private fun showLoading() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(LayoutRes.walletCardLoading, this, false)
        addView(view)
        // View.post defers the animation until the view is attached, so the attachment check in
        // the first tick can succeed.
        post {
            startBlinkAnimation(view)
        }
    }

    /**
     * The frame loop runs on a java.util.Timer thread, but every change to the image is handed to
     * the UI through UiLauncher.
     */
    private fun startBlinkAnimation(view: View) {
        view.findViewById<View>(ViewIdRes.cardSubtitleText).hide()

        // Highlights the animation paths "path1" to "path8" one after another
        var frame = 1
        val timer = Timer()
        // Ticks start at once and repeat every 150 ms, so one cycle through the eight paths takes
        // 8 × 150 = 1200 ms.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // The timer thread only schedules work here; the lookup, the recolouring and
                    // every read or write of frame happen inside this launch.
                    UiLauncher.launch {
                        view.findViewById<ImageView>(ViewIdRes.nfcAnimationImage)?.takeIf { it.isAttachedToWindow }?.let { imageView ->
                            try {
                                val childFinder = VectorChildFinder(
                                    imageView.context,
                                    CardIconIds.nfcAnimation,
                                    imageView
                                )
                                // Paints path<frame> with the highlight colour; a missing path or
                                // any other failure is printed, and the frame still advances.
                                childFinder.findPathByName("path$frame")
                                    .setFillColor(ColorResolver.resolve(context, CardTitleIds.nfcAnimationHighlight))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            imageView.invalidate()
                            // Wraps the counter from 8 back to 1, so the ticks go path7, path8,
                            // path1, path2.
                            if (frame == 8) {
                                frame = 1
                            } else {
                                frame += 1
                            }
                        } ?: run {
                            // Reached when the animation image is no longer found under the
                            // loading view or is no longer attached to a window.
                            timer.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // This catch keeps an exception from escaping run(), since an uncaught
                    // exception in a TimerTask ends the Timer thread and its later ticks.
                    e.printStackTrace()
                }
            }
        }, 0, 150)
    }

    /**
     * This is the fallback for every state not matched in the observer, null included; only the
     * issue button stays visible.
     */
    private fun showUnavailable() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(LayoutRes.walletCard, this, false)
        addView(view)

        post {
            view.findViewById<LinearLayout>(ViewIdRes.walletInfoLayout)?.hide()
            view.findViewById<RelativeLayout>(ViewIdRes.showCardButton)?.hide()
            view.findViewById<RelativeLayout>(ViewIdRes.addToWalletButton)?.hide()
            view.findViewById<MaterialButton>(ViewIdRes.issueCardButton)?.apply {
                show()
                setOnClickListener {
                    SharryAccess.performAccessWalletAction(
                        viewModel.cardProvider,
                        WalletCardAction.IssueWalletCardAction
                    )
                }
            }
        }
    }

    /**
     * For badge data, only the add and issue buttons are hidden; walletInfoLayout keeps its
     * inflated visibility.
     */
    private fun showCardNotFound(cardNumber: String) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(LayoutRes.walletCard, this, false)
        addView(view)

        post {
            view.findViewById<RelativeLayout>(ViewIdRes.addToWalletButton)?.hide()
            view.findViewById<MaterialButton>(ViewIdRes.issueCardButton)?.hide()
            view.findViewById<RelativeLayout>(ViewIdRes.showCardButton)?.apply {
                show()
                setOnClickListener {
                    SharryAccess.performAccessWalletAction(
                        viewModel.cardProvider,
                        WalletCardAction.ShowWalletCardAction
                    )
                }
            }
        }
    }

    /**
     * Stays null until start() runs, so attach and detach do nothing before then.
     */
    private var walletStateObserver: Observer<Any?>? = null

    private fun observeWalletState() {
        // Removing the earlier observer first keeps repeated start() calls from stacking observers
        // that would each rebuild the view.
        walletStateObserver?.let { viewModel.getWalletCardState().removeObserver(it) }
        val observer = Observer<Any?> {
            // Clearing the views also detaches any loading animation image, so the next timer tick
            // finds no attached image and cancels its timer.
            removeAllViews()

            // The BadgeData branch needs a non-null cardNumber, since !! throws otherwise. Issuing
            // is matched by equality.
            when (it) {
                is IssuanceStep.BadgeData -> showCardNotFound(it.badgeDataJson.cardNumber!!)
                is IssuanceStep.IssuanceToken -> showCard(it.issuanceToken)
                IssuanceStep.Issuing -> showLoading()
                else -> showUnavailable()
            }
        }
        walletStateObserver = observer
        viewModel.getWalletCardState().observeForever(observer)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When the LiveData already holds a value, re-adding the observer delivers that value
        // again, which rebuilds the layout.
        walletStateObserver?.let { viewModel.getWalletCardState().observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        walletStateObserver?.let { viewModel.getWalletCardState().removeObserver(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Nothing is observed or shown until this is called.
     */
    fun start() {
        observeWalletState()
    }
}
