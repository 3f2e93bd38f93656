/*
 * Callers ask for forum, news and gallery screens through these methods; forum screens are reached
 * by list type, by list row, or by item type with a numeric id.
 */
package ej

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import fb.CanteenListItem

/**
 * Navigation of the forum, news and gallery.
 */
interface FeedNavigator {
    fun openForumList(type: ForumListType?)

    fun openForumPosts()

    fun openForumCategories()

    fun openForumItem(forum: CanteenListItem)

    fun openForumListItem(forumListItem: CanteenListItem)

    fun openForumItemDetail(forumItemType: ForumItemType, forumItemId: Long)

    fun openNews()

    fun openGallery(selectedImage: Image, list: List<Image>?)
}
