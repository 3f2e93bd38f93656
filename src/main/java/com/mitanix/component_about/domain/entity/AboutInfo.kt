package com.mitanix.component_about.domain.entity

/** What the about widgets show of the building or the app. */
data class AboutInfo(val title: String?, val details: Details? = null) {
    /** The text and photos of the about card. */
    data class Details(val title: String?, val description: String? = null, val images: List<com.mitanix.baseapp.domain.entity.Image>? = null)
}

/** A contact person of the building. */
data class ContactInfo(
    val id: Long,
    val name: String? = null,
    val role: String? = null,
    val photo: com.mitanix.baseapp.domain.entity.Image? = null,
    val phone: String? = null,
    val email: String? = null,
)

/** A document of the building. */
data class DocumentInfo(val id: Long, val title: String? = null, val subtitle: String? = null, val link: Link? = null) {
    data class Link(val url: String?)
}

/** A place near the building. */
data class PlaceInfo(
    val id: Long,
    val description: String? = null,
    val images: List<com.mitanix.baseapp.domain.entity.Image>? = null,
    val category: Category = Category(),
    val tags: List<Tag> = emptyList(),
) {
    data class Category(val iconResId: Int? = null)
    data class Tag(val name: String)
}
