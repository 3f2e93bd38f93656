/*
 * A null selection counts as not empty, so the result is false.
 */
package com.mitanix.feature_about.ui.viewmodel

internal object EmptySelectionMapper {
  fun isEmpty(it: Set<Any>?) = it?.isEmpty() ?: false
}
