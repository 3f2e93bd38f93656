package navigation

import com.mitanix.component_access.domain.entity.LicensePlateItem
import com.mitanix.component_access.domain.entity.ParkingReservation
import org.koin.core.context.GlobalContext

/** Where the access and parking screens lead (implemented by the app's navigator). */
interface AccessNavigator {
    /** The form that adds a plate ([licensePlate] null) or edits [licensePlate]. */
    fun navigateToLicensePlate(licensePlate: LicensePlateItem?, preselectActive: Boolean)

    /** The parking reservation form: a new one ([parkingReservation] null) or an edit. */
    fun navigateToReservationPage(parkingReservation: ParkingReservation?)

    /** The screen that releases [parkingReservation]'s spot for a chosen range of days. */
    fun navigateToReleaseReservation(parkingReservation: ParkingReservation)

    /** The release went through: back to where the release screen was opened from. */
    fun onParkingReservationReleased()

    /** Leaves the finished-reservation screen. */
    fun finishReservation()

    fun openDashboard()

    companion object {
        /** The app's navigator, as the wallet card's dialog uses it. */
        val Wallet: eg.Navigator get() = GlobalContext.get().get()
    }
}
