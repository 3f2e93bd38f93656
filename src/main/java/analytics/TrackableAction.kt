package analytics

/** An action logged under its [value] (the "action" parameter of a screen event). */
interface TrackableAction {
    val value: String
}
