/*
 * Base for data-bound fragments. It inflates the subclass layout and binds its view model. On view
 * creation it registers lifecycle observers, forwards the model's loading state to the host
 * BaseActivity, and makes links clickable in an optional link text view. A companion-level map
 * collects widget actions from anywhere in the process; the next BaseFragment to pause logs every
 * collected action under its own screenInfo and then empties the map. onResume logs a screen-view
 * event unless shouldTrackScreen is false.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import bindings.BR
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.activity.BaseActivity
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import org.koin.android.ext.android.inject
import resources.ViewIds
import tracking.AnalyticsLogger
import tracking.DefaultEventParams
import tracking.ListItemAction
import tracking.ListItemActionEvent
import tracking.ListViewSource
import tracking.ScreenViewEvent

abstract class BaseFragment<DATA_BINDING : ViewDataBinding>(private val layoutResId: Int) :
    Fragment(), LifecycleObserver {

    /**
     * This map is shared by every BaseFragment instance, and being a LinkedHashMap it keeps widget
     * types in the order they were first added.
     */
    companion object {
        // Widget actions collected until the next onPause, where they are logged and cleared
        private val widgetActions: MutableMap<WidgetTypeJson, MutableList<Any>> =
            LinkedHashMap()

        /**
         * Duplicates are dropped per widget type: adding (A, 5), (A, 5), then (A, 7) leaves A
         * mapped to [5, 7].
         */
        fun addWidgetAction(key: WidgetTypeJson, value: Any) {
            if (widgetActions.containsKey(key) &&
                widgetActions[key]?.contains(value) != false
            ) return

            if (widgetActions.containsKey(key)) {
                widgetActions[key]?.add(value)
            } else {
                widgetActions[key] = mutableListOf(value)
            }
        }
    }

    private lateinit var rootView: View

    lateinit var binding: DATA_BINDING

    val analytics: FirebaseAnalytics by inject()

    abstract val screenInfo: ListViewSource
    abstract val viewModel: LoadingAwareViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dataBinding: DATA_BINDING =
            DataBindingUtil.inflate(inflater, layoutResId, container, false)
        binding =
            dataBinding.apply {
                lifecycleOwner = viewLifecycleOwner
                setVariable(BR.viewModel, viewModel)
            }
        rootView = binding.root
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // A widget type for which widgetEventInfo yields null is skipped. List item actions use
        // ListItemActionEvent, others DefaultEventParams; an identifier equal to the Long 0 is
        // sent with a null id, and any other value is sent as its string.
        widgetActions.forEach { (widgetType, identifiers) ->
            AnalyticsLogger.widgetEventInfo(widgetType)?.let { (context, action) ->
                identifiers.forEach { identifier ->
                    AnalyticsLogger.logEvent(
                        analytics,
                        when (action) {
                            is ListItemAction -> ListItemActionEvent
                            else -> DefaultEventParams
                        },
                        screenInfo,
                        bundleOf(
                            "action" to action.actionName(),
                            "context" to context,
                            "id" to if (identifier != 0L) identifier.toString() else null,
                        ),
                    )
                }
            }
        }
        // Clearing after the loop means each collected action is logged by one pause only.
        widgetActions.clear()
    }

    override fun onResume() {
        super.onResume()
        if (!shouldTrackScreen) return

        AnalyticsLogger.logEvent(
            analytics,
            ScreenViewEvent,
            screenInfo,
            bundleOf("screen_class" to screenInfo.screenClass)
        )
    }

    /**
     * Use to disable [AnalyticsLogger.logEvent] with the [ScreenViewEvent] event (default is enabled)
     */
    open val shouldTrackScreen: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(this)  // register this fragment as a lifecycle observer

        // the view model observes this fragment's lifecycle too
        lifecycle.addObserver(viewModel)

        observeLoading()

        // findViewById returns null when the layout lacks this view, so the step is skipped for
        // such layouts.
        view.findViewById<TextView>(ViewIds.linkText)?.also {
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun observeLoading() {
        // Null values are ignored, and the cast throws unless the fragment is hosted in a
        // BaseActivity.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            isLoading ?: return@observe
            (requireActivity() as BaseActivity).showLoading(isLoading)
        }
    }
}
