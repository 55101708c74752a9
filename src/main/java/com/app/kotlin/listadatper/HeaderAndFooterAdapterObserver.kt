/*
 * Relays change events from a wrapped inner adapter to a HeaderAndFooterAdapter, shifting each
 * position by the owner's header count so inner rows line up after the headers. owner must be
 * assigned before any event arrives, or the lateinit access throws.
 */
package com.app.kotlin.listadatper

import androidx.recyclerview.widget.RecyclerView

class HeaderAndFooterAdapterObserver : RecyclerView.AdapterDataObserver() {

    lateinit var owner: HeaderAndFooterAdapter<*>

    override fun onChanged() {
        super.onChanged()

        owner.notifyDataSetChanged()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        owner.notifyItemRangeChanged(owner.getHeaderViewsCount() + positionStart, itemCount)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        // With 2 headers, inserting 3 rows at inner position 0 notifies the owner that 3 rows were
        // inserted at position 2.
        owner.notifyItemRangeInserted(owner.getHeaderViewsCount() + positionStart, itemCount)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)

        val headerViewsCount = owner.getHeaderViewsCount()

        owner.notifyItemRangeChanged(fromPosition + headerViewsCount, toPosition + headerViewsCount + itemCount)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        owner.notifyItemRangeRemoved(positionStart + owner.getHeaderViewsCount(), itemCount)
    }
}
