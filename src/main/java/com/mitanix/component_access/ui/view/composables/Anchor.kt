/*
 * Names the two ends, start and end, that something can anchor to.
 */
package com.mitanix.component_access.ui.view.composables

enum class Anchor { Start, End }
