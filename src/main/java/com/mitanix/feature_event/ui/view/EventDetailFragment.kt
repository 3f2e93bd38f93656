/*
 * Shows one event from EventDetailViewModel, which is attached as an observer of the view's
 * lifecycle. Each LiveData the view model exposes fills one part of the layout once it emits: the
 * event itself, the rendered description, the tags and the custom links. A null event clears the
 * title, date and place. The calendar button passes the current Context to the view model.
 */
package com.mitanix.feature_event.ui.view

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.content.showRows
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import eu.sharry.swp.port7.R
import viewutils.Browser

/** An event (1000, 20; "eventItemId"): title, date, place, description, tags, links, add to calendar. */
class EventDetailFragment : Fragment() {
    private val viewModel: EventDetailViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_event_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adding the view model as an observer ties its lifecycle callbacks to this view. They
        // stop when the view is destroyed, even if the fragment itself stays.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        fun text(id: Int) = view.findViewById<TextView>(id)
        viewModel.event.observe(viewLifecycleOwner) { event ->
            text(R.id.eventTitle).text = event?.titleText
            // The date and the time are formatted separately and joined with a space. The medium
            // date follows the device locale, and the time follows the user's 12- or 24-hour
            // setting.
            text(R.id.eventDate).text = event?.startTime?.toDate()?.let {
                DateFormat.getMediumDateFormat(requireContext()).format(it) + " " + DateFormat.getTimeFormat(requireContext()).format(it)
            }
            text(R.id.eventPlace).text = event?.location
        }
        viewModel.markdownDescription.observe(viewLifecycleOwner) { text(R.id.eventDescription).text = it }
        // Tags become one comma-separated line, for example "music, outdoor". A null list clears
        // the text.
        viewModel.tags.observe(viewLifecycleOwner) { text(R.id.eventTags).text = it?.joinToString(", ") }
        // Each custom link becomes a row labelled with its title. Tapping a row opens that link's
        // url in the browser.
        viewModel.customLinks.observe(viewLifecycleOwner) { links ->
            view.showRows(links, { it.title }) { Browser.openUrl(requireContext(), it.url) }
        }
        view.findViewById<View>(R.id.eventAddToCalendar).setOnClickListener { viewModel.addToCalendar(requireContext()) }
    }
}
