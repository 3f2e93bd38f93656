package neighbours.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.h_2
import com.mitanix.baseapp.domain.entity.Company
import image.ImageLoader
import resources.ViewIds
import res.ViewTypes
import ui.adapter.BaseViewHolder
import ui.adapter.LoadMoreAdapter

class CompanyAdapter(
    override val title: String?,
    override val onItemClick: ((Company) -> Unit)?,
) : LoadMoreAdapter<Company>(CompanyDiffCallback) {

    /**
     * items returns the list of view ids, not the companies being shown.
     */
    override val items: List<Int>
        get() = viewIds

    private val viewIds: List<Int> = listOf(
        ViewIds.TITLE,
        ViewIds.EXTRA,
        ViewIds.SUBTITLE,
        ViewIds.ADDRESS,
        ViewIds.PHOTO
    )


    /**
     * Example: with itemCount 6, position 5 is LOADING and 0 to 4 are ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        // the last position is always the loading row
        return if (itemCount == position + 1) ViewTypes.LOADING else ViewTypes.ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Company> {
        // viewType also picks the layout to inflate; any other type throws.
        return when (viewType) {
            ViewTypes.ITEM -> CompanyViewHolder(inflateView(parent, viewType))
            ViewTypes.LOADING -> LoadingViewHolder(inflateView(parent, viewType))
            else -> throw Throwable("unknown viewType")
        }
    }

    /**
     * Matching on id lets an edited company show as a change instead of a removal and insertion.
     */
    object CompanyDiffCallback : h_2.f_2<Company>() {
        // same item: compares the ids
        override fun b(oldItem: Company, newItem: Company): Boolean {
            return oldItem.id == newItem.id
        }

        // same contents: compares the whole entity
        override fun a(oldItem: Company, newItem: Company): Boolean {
            return oldItem == newItem
        }

    }


    inner class CompanyViewHolder(view: View) : BaseViewHolder<Company>(view) {
        private val titleView: TextView = view.findViewById(ViewIds.TITLE)
        private val subtitleView: TextView = view.findViewById(ViewIds.SUBTITLE)
        private val addressView: TextView = view.findViewById(ViewIds.ADDRESS)
        private val imgPhoto = view.findViewById<ImageView>(ViewIds.PHOTO)

        override fun bind(data: Company) {
            titleView.text = data.title
            subtitleView.text = data.subtitle
            addressView.text = data.address
            // scaleType is set on every bind, so a recycled holder always shows FIT_CENTER.
            imgPhoto.scaleType = ImageView.ScaleType.FIT_CENTER
            ImageLoader.load(imgPhoto, data.photoUrl)
        }

    }


}
