package dashboard.widget

/** A content block the backend puts on a dashboard; blocks with the same [key] form one widget. */
data class ContentBlock(
    val id: Long,
    val key: String?,
    val title: String?,
    val subtitle: String? = null,
    val images: List<com.mitanix.baseapp.domain.entity.Image>? = null,
)
