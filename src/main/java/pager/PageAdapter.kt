/*
 * Shows a list of drawable resource ids as full-size pages, one ImageView per item. When a new
 * list arrives, ListAdapter diffs it with SameImage, where the id is both identity and content.
 */
package pager

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** Pages of a pager that each show one image (a drawable resource). */
class PageAdapter : ListAdapter<Int, PageAdapter.PageHolder>(SameImage) {

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
        ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            /**
             * FIT_CENTER keeps the whole drawable visible at its aspect ratio.
             */
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    )

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.image.setImageResource(getItem(position))
    }

    private object SameImage : DiffUtil.ItemCallback<Int>() {
        /**
         * An id is its own content, so two equal ids count as the same unchanged page.
         */
        override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
    }
}
