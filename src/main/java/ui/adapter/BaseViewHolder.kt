/*
 * Base RecyclerView holder whose subclasses bind an untyped list item.
 */
package ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: Any?)
}
