/*
 * The single gallery screen, reported as a list source named Gallery.
 */
package ld

import tracking.ListViewSource

/** The gallery's screens. */
sealed class GalleryCategoryParams(override val screenName: String) : ListViewSource {
    data object Gallery : GalleryCategoryParams("Gallery")
}
