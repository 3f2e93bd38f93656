package com.mitanix.component_access.domain.entity

/** A message on the access card: its style, its text, how to close it (if it can be) and its buttons. */
data class AccessItem(
    val style: StatusStyle,
    val description: Int,
    val onClose: (() -> Unit)? = null,
    val actions: List<MessageAction> = emptyList(),
)
