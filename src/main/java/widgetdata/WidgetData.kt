package widgetdata

/** What a tap on a home-screen widget asks for; the app reads it from the intent's extras. */
enum class WidgetAction {
    OpenApp,
    OpenDoor,
    InviteGuest,
    Reservations,
    OrderMeal,
    RequestService,
    AddNewPost,
    ReserveParking
}

/** The widget a tap came from. */
enum class WidgetSource {
    AccessWidget,
    ParkingWidget,
    QuickActions
}
