/*
 * Fragment for the finished parking reservation screen. It gives BaseFragment its layout and
 * screen info, and gets its view model from Koin, passing the arguments bundle as a parameter when
 * one exists.
 */
package com.mitanix.component_access.ui.view.fragment

import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import databinding.ParkingReservationFinishedBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.LayoutRes
import screens.Screens

class ParkingReservationFinishedFragment : BaseFragment<ParkingReservationFinishedBinding>(LayoutRes.parkingReservationFinished) {
    override val viewModel: ParkingReservationFinishedViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override val screenInfo = Screens.ParkingReservationFinished
}
