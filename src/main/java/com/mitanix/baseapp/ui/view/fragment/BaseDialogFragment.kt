/*
 * Base for data-bound dialog fragments. It inflates the subclass's layout, binds the subclass's
 * view model to the layout's viewModel variable, and updates shared UI from that model and from
 * MessageBus. Loading state is watched from onCreateView: true shows the progress bar and loading
 * image only if loading still holds 100 ms later, while false hides them at once. After the view
 * exists, onViewCreated sets the window animation and background, registers the fragment and view
 * model as observers of the fragment lifecycle, and starts showing MessageBus snackbars over the
 * dialog content.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleObserver
import bindings.BR
import colors.ColorResolver
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import extensions.hide
import extensions.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import messaging.MessageBus
import org.koin.android.ext.android.inject
import res.ColorIds
import res.ThemeIds
import resources.ViewIds
import tracking.AnalyticsLogger
import tracking.ListViewSource
import tracking.ScreenViewEvent

/**
 * Subclasses pass the layout to inflate and provide screenInfo and viewModel; viewModel is read
 * during onCreateView, so it must be ready by then.
 */
abstract class BaseDialogFragment<DATA_BINDING : ViewDataBinding>(private val layoutResId: Int) :
    AppCompatDialogFragment(), LifecycleObserver {

    private lateinit var rootView: View
    lateinit var binding: DATA_BINDING

    val analytics: FirebaseAnalytics by inject()

    abstract val screenInfo: ListViewSource

    abstract val viewModel: LoadingAwareViewModel

    /** The dialog's theme; a dialog with its own theme overrides it. */
    open val dialogTheme: Int get() = ThemeIds.dialogTheme

    /**
     * Returning dialogTheme here lets a subclass change the dialog style by overriding only that
     * property.
     */
    override fun getTheme(): Int {
        return dialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dataBinding: DATA_BINDING =
            DataBindingUtil.inflate(inflater, layoutResId, container, false)
        binding = dataBinding
        binding.lifecycleOwner = viewLifecycleOwner
        // The layout must declare a viewModel variable for this to bind; the generated setVariable
        // returns false instead of failing when the variable is absent.
        binding.setVariable(BR.viewModel, viewModel)
        rootView = binding.root
        // This observer is tied to the view's lifecycle, and is added each time the view is
        // created.
        observeLoading()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not just the first, so each return to the dialog counts as a new
        // screen view.
        AnalyticsLogger.logEvent(
            analytics,
            ScreenViewEvent,
            screenInfo,
            bundleOf("screen_class" to screenInfo.screenClass)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            attributes?.windowAnimations = ThemeIds.dialogAnimation
            setDialogBackgroundRes(backgroundResId)
        } // window animation and background
        // onViewCreated runs again whenever the view is recreated; LifecycleRegistry ignores an
        // observer that is already registered, so repeat calls add nothing.
        lifecycle.addObserver(this)  // register this fragment as a lifecycle observer

        // the view model observes this fragment's lifecycle too
        lifecycle.addObserver(viewModel)

        observeSnackbar()
    }

    /**
     * Shows messages from [MessageBus] as a snackbar over the dialog content.
     */
    private fun observeSnackbar() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed and keeps
        // observers from stacking up across view recreations.
        MessageBus.snackbarMessage.observe(viewLifecycleOwner) { snackMessage ->
            dialog?.window?.findViewById<View>(android.R.id.content)?.let { view ->
                val rootView = this@BaseDialogFragment
                val inputManager =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The soft keyboard is dismissed before the snackbar appears; the window token
                // comes from the fragment's view, which is null once that view is gone.
                if (inputManager.isActive) {
                    inputManager.hideSoftInputFromWindow(
                        rootView.view?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
                val snack = Snackbar.make(view, snackMessage, Snackbar.LENGTH_SHORT)
                    .apply {
                        // Set text color programmatically
                        val snackbarTextId = ViewIds.snackbarText
                        val textView = this.view.findViewById<TextView>(snackbarTextId)
                        val textViewContext = textView.context
                        textView.setTextColor(ColorResolver.resolve(textViewContext, ColorIds.snackbarText))
                        this.view.setBackgroundColor(context.getColor(ColorIds.snackbarBackground))
                    }
                snack.show()
            }
        }
    }

    private fun observeLoading() {
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            when (isLoading) {
                true -> scheduleLoadingWatcher()
                false -> hideLoadingIndicators()

                else -> { // null leaves the indicators as they are
                }
            }
        }
    }

    /**
     * Example: loading goes true at 0 ms and false at 60 ms; the hide runs at 60 ms, and at 100 ms
     * this coroutine sees false and returns, so the indicators never appear. It runs in the
     * fragment's lifecycleScope, which outlives the view, hence the null-safe lookups below.
     */
    private fun scheduleLoadingWatcher(): Job {
        return lifecycleScope.launch {
            delay(100.milliseconds)
            if (viewModel.loading.value != true) return@launch

            // If the view was destroyed during the delay, view is null and neither indicator is
            // touched.
            lifecycleScope.launch(Dispatchers.Main) {
                view?.findViewById<ProgressBar>(ViewIds.progressBar)?.show()
                view?.findViewById<ImageView>(ViewIds.loadingImage)?.show()
            }
        }
    }

    /**
     * Hiding is immediate, and a layout lacking either view makes that call a no-op.
     */
    private fun hideLoadingIndicators() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.hide()
        view?.findViewById<ImageView>(ViewIds.loadingImage)?.hide()
    }

    /**
     * Override background for subclass if needed. Applied in [onViewCreated]
     *
     * @return Color res
     */
    @get:ColorRes
    open val backgroundResId: Int = ColorIds.dialogBackground

    /**
     * Set dialog background color
     *
     * @param colorResId color resource
     */
    fun setDialogBackgroundRes(@ColorRes colorResId: Int) {
        // Does nothing when the fragment has no dialog or window yet.
        dialog?.window?.setBackgroundDrawableResource(colorResId)
    }
}
