package com.mitanix.baseapp.ui.view.view

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A ListAdapter whose rows report taps on their item to [onItemClick] (when set). Subclasses bind
 * the rows and call super.onBindViewHolder.
 */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    open val onItemClick: ((T) -> Unit)? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        val click = onItemClick ?: return
        if (position !in currentList.indices) return
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at in currentList.indices) click(getItem(at))
        }
    }
}
