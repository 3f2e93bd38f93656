package com.mitanix.component_access.domain.entity

/**
 * Only the label resource and the callback are required. The icon and gravity may be null. The card
 * views name it CardAction, with label, icon and onClick.
 */
data class MessageAction(
    val actionMessageResId: Int,
    val iconDrawableRes: Int? = null,
    val iconGravity: Int? = null,
    val action: () -> Unit,
) {
    val label: Int get() = actionMessageResId
    val icon: Int? get() = iconDrawableRes
    val onClick: () -> Unit get() = action
}

typealias CardAction = MessageAction
