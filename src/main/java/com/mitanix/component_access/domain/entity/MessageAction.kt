package com.mitanix.component_access.domain.entity

/**
 * Only the label resource and the callback are required. The icon and gravity may be null.
 */
data class MessageAction(
    val actionMessageResId: Int,
    val iconDrawableRes: Int? = null,
    val iconGravity: Int? = null,
    val action: () -> Unit,
)
