package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.ui.viewmodel.ParkingCustomReleaseViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import eu.sharry.swp.port7.R
import extensions.visibleIf
import fb.CanteenListItem
import org.joda.time.format.DateTimeFormat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The user's parking reservations (63): a row each, whose tap edits it (the reservation form) and
 * whose buttons release it for a range of days or delete it; a new one is made on the form.
 */
class ParkingReservationListFragment : Fragment() {
    private val viewModel by viewModel<ParkingUserReservationListViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.accdlg_parking_reservations, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = view.findViewById<LinearLayout>(R.id.parkingReservationRows)
        val create = view.findViewById<Button>(R.id.btnCreateParkingReservation)
        create.setOnClickListener { viewModel.onCreateClick() }
        viewModel.userAllowed.observe(viewLifecycleOwner) { create visibleIf it }
        viewModel.listRepository.list.observe(viewLifecycleOwner) { list ->
            rows.removeAllViews()
            list.orEmpty().forEach { reservation -> rows.addView(row(rows, reservation)) }
        }
    }

    private fun row(parent: ViewGroup, reservation: ParkingReservation): View =
        layoutInflater.inflate(R.layout.accdlg_item_parking_reservation, parent, false).apply {
            // Each action acts on its row: the row is the selected reservation when it runs.
            fun act(action: () -> Unit) = View.OnClickListener {
                viewModel.selectedReservation = CanteenListItem(reservation)
                action()
            }
            findViewById<TextView>(R.id.txtParkingReservation).apply {
                text = listOf(reservation.plate, reservation.startTime).filter { it.isNotEmpty() }.joinToString(", ")
                setOnClickListener(act(viewModel::onEditClick))
            }
            findViewById<View>(R.id.btnReleaseParkingReservation).setOnClickListener(act(viewModel::onReleaseClick))
            findViewById<View>(R.id.btnDeleteParkingReservation).setOnClickListener(act(viewModel::onDeleteClick))
        }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }
}

/**
 * Releases a parking reservation for a range of days (1805, the reservation in "parkingReservation"):
 * the days are picked in the date-range picker, then released.
 */
class ParkingCustomReleaseFragment : Fragment() {
    private val viewModel by viewModel<ParkingCustomReleaseViewModel> { parametersOf(requireArguments()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.accdlg_parking_release, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val range = view.findViewById<TextView>(R.id.txtReleaseRange)
        val release = view.findViewById<Button>(R.id.btnReleaseParking)
        view.findViewById<View>(R.id.btnPickReleaseDays).setOnClickListener {
            MaterialDatePicker.Builder.dateRangePicker().build().apply {
                addOnPositiveButtonClickListener { days: Pair<Long, Long> -> viewModel.updateSelectedRange(days.first to days.second) }
            }.show(childFragmentManager, "releaseDays")
        }
        release.setOnClickListener { viewModel.releaseReservation() }
        viewModel.rangeValid.observe(viewLifecycleOwner) { release.isEnabled = it }
        viewModel.selectedRange.observe(viewLifecycleOwner) { days ->
            // The release ends at the start of the day after the last one picked.
            range.text = days?.let { (from, to) -> "${DateTimeFormat.mediumDate().print(from)} - ${DateTimeFormat.mediumDate().print(to.minusDays(1))}" }
        }
    }
}
