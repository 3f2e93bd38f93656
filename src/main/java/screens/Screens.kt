package screens

import tracking.ScreenInfo

/** The access part's screens, as analytics names them. */
enum class Screens(override val screenName: String) : ScreenInfo {
    AddLicensePlate("add_license_plate"),
    ParkingReservationFinished("parking_reservation_finished"),
    PlasticCard("plastic_card_dialog"),
    WalletCard("wallet_card_dialog"),
}
