package contactanalytics

/** The screen_class value of a logged screen event. */
sealed class ScreenClass(val value: String) {
    data object Photo : ScreenClass("photo")
}
