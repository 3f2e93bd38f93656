/*
 * Maps a set to its size; the parameter is not nullable.
 */
package com.mitanix.feature_about.ui.viewmodel

internal object SelectionSizeMapper {
  fun countOf(it: Set<Any>) = it.size
}
