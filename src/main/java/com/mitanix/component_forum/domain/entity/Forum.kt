package com.mitanix.component_forum.domain.entity

import android.content.Context
import com.mitanix.baseapp.domain.entity.Image
import eu.sharry.swp.port7.R

/** A forum post (news, market, special offer, post) as the dashboard lists it; [entity] names the item it opens. */
data class Forum(
    val id: Long,
    val entity: Entity? = null,
    val details: Details? = null,
    val author: String? = null,
) {
    data class Entity(val id: Long, val type: ForumItemType)

    /** The post's text and pictures; a hidden post shows no subtitle. */
    data class Details(val text: String? = null, val images: List<Attachment>? = null, val isHidden: Boolean = false)

    data class Attachment(val image: Image?)

    /** The kind of post, from the item it opens. */
    val type: ForumItemType? get() = entity?.type

    /** The post itself, for reading its attachments. */
    val post: Post? get() = details?.let { Post(it.images) }

    data class Post(val attachments: List<Attachment>?)

    /** The label of the post's kind. */
    val titleRes: Int? get() = when (type) {
        ForumItemType.NEWS -> R.string.widget_title_news
        ForumItemType.MARKET -> R.string.widget_title_market
        ForumItemType.SPECIAL_OFFER -> R.string.widget_title_special_offers
        ForumItemType.POST -> R.string.widget_title_forum
        null -> null
    }

    /** The icon beside the label. */
    val iconRes: Int? get() = type?.iconDrawableResId

    /** The author, when the post names one and is not hidden. */
    fun subtitle(context: Context): String? = if (details?.isHidden == true) null else author
}
