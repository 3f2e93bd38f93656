/*
 * Shows a place's details and turns its contact fields into actions. The view model observes the
 * view's lifecycle, and its place fills the title, website, e-mail and phone texts. Three boolean
 * flags show or hide the website, e-mail and phone rows. Taps open the website through Browser, or
 * a mail composer or the dialer through intents, and each start refreshes the places repository
 * taken from Koin.
 */
package com.mitanix.feature_about.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel.Companion.viewModelWithArguments
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import eu.sharry.swp.port7.R
import org.koin.android.ext.android.get
import viewutils.Browser
import wb.PlacesRepository

/** A place (53, 40, 1410; "placeId"): name, opening hours, description, website, e-mail and phone. */
internal class RetailerDetailFragment : Fragment() {
    private val viewModel: RetailerDetailViewModel by viewModelWithArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_place_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        fun text(id: Int) = view.findViewById<TextView>(id)
        // A null place clears all four texts instead of leaving the earlier values.
        viewModel.place.observe(viewLifecycleOwner) { place ->
            text(R.id.placeTitle).text = place?.name
            text(R.id.placeWebsite).text = place?.website
            text(R.id.placeEmail).text = place?.email
            text(R.id.placePhone).text = place?.phone
        }
        viewModel.placeName.observe(viewLifecycleOwner) { text(R.id.placeHours).text = it }
        viewModel.placeDescription.observe(viewLifecycleOwner) { text(R.id.placeDescription).text = it }
        // Only an explicit true shows a row; false and null both use GONE, so the row takes no
        // space.
        fun shown(flag: LiveData<Boolean?>, id: Int) = flag.observe(viewLifecycleOwner) { text(id).visibility = if (it == true) View.VISIBLE else View.GONE }
        shown(viewModel.placeWebsite, R.id.placeWebsite)
        shown(viewModel.placeEmail, R.id.placeEmail)
        shown(viewModel.placePhone, R.id.placePhone)
        // The handlers read the place at tap time, so later updates need no new listeners.
        text(R.id.placeWebsite).setOnClickListener { Browser.openUrl(requireContext(), viewModel.place.value?.website) }
        text(R.id.placeEmail).setOnClickListener { open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${viewModel.place.value?.email}"))) }
        text(R.id.placePhone).setOnClickListener { open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${viewModel.place.value?.phone}"))) }
    }

    override fun onStart() {
        super.onStart()
        // The places as the backend has them now (the detail picks its place from them).
        get<PlacesRepository>().refresh()
    }

    /**
     * Used for the e-mail and phone taps; a tap with no matching app does nothing instead of
     * crashing.
     */
    private fun open(intent: Intent) = try {
        startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        // No app on the device handles it.
    }
}
