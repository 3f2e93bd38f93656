package com.mitanix.component_access.domain.entity

/**
 * A message on the access card: its style, its text (a string resource id, a styled text or a
 * String), an optional subtitle, its buttons and how to close it (if it can be). The card views
 * name the same message StatusMessage, CardMessage or ErrorMessage, its text title or message, its
 * style cardStyle and its close handler onIconClick.
 */
data class AccessItem(
    val style: StatusStyle,
    val description: Any,
    val subtitle: Int? = null,
    val actions: List<MessageAction>? = emptyList(),
    val onClose: (() -> Unit)? = null,
) {
    val title: Any get() = description
    val message: Any get() = description
    val cardStyle: StatusStyle get() = style
    val onIconClick: (() -> Unit)? get() = onClose
}

typealias StatusMessage = AccessItem
typealias CardMessage = AccessItem
typealias ErrorMessage = AccessItem
