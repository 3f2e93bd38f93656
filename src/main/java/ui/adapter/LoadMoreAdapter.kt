/*
 * Adds a trailing loading row to a list adapter. The count reports one extra position, and
 * loadingMore toggles the progress bar in that row.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.DiffUtil

import com.mitanix.baseapp.ui.view.view.BaseListAdapter
import eu.sharry.swp.port7.R

import viewutils.ViewVisibility

abstract class LoadMoreAdapter<T: Any> constructor(diffCallback: DiffUtil.ItemCallback<T>) : BaseListAdapter<T, BaseViewHolder>(diffCallback) {

  var loadingMore: Boolean = false
    set(value) {
      field = value
      // The loading row is always the last position, so only it is rebound to show or hide the
      // progress bar.
      notifyItemChanged(itemCount - 1)
    }

  override fun getItemCount(): Int {
    return super.getItemCount() + 1 // Adds 1 for loading view
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)

    // Loading holders read loadingMore instead of an item, while other holders get the item at
    // their position.
    when (holder) {
      is LoadMoreAdapter<*>.LoadingViewHolder -> holder.updateVisibility()
      else -> holder.bind(getItem(position))
    }
  }

  fun ViewGroup.inflateView(layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
  }

  inner class LoadingViewHolder(view: View) : BaseViewHolder(view) {
    private val progressBar: ProgressBar = view.findViewById(R.id.progressBar)

    override fun bind(item: Any?) {}

    fun updateVisibility() {
      ViewVisibility.setVisible(progressBar, loadingMore)
    }
  }
}
