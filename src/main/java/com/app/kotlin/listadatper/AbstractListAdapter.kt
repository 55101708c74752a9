/*
 * Holds a mutable list of rows for a RecyclerView and binds each row by storing it in its holder,
 * then lets subclasses add binding through bindData. Item clicks report a position and the
 * holder's current item.
 */
package com.app.kotlin.listadatper

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractListAdapter<T : Any, VH : ViewHolder<T>> : RecyclerView.Adapter<VH>() {

    var onItemClickListener: ((Int, T) -> Unit)? = null

    val list: MutableList<T> = mutableListOf()

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = list[position]
        holder.bind(data)

        // The listener is attached only on a view's first bind. It reads holder.data, so a
        // recycled view reports the item it was bound to last.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(position, holder.data)
            }
        }

        bindData(holder, data, position)
    }

    /** Replaces the rows. */
    fun setData(items: List<T>) {
        list.clear()
        list.addAll(items)
    }

    /** Appends rows (the next page). */
    fun addData(items: List<T>) {
        list.addAll(items)
    }

    fun getData(): List<T> = list

    open fun bindData(holder: VH, data: T, position: Int) {
    }
}
