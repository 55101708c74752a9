/*
 * Wraps `dataAdapter` so that header views come first, then the data rows, then the footers.
 * `getItemViewType` encodes each section into its own band of ints, and `onCreateViewHolder`
 * decodes that band to pick a header, footer or data holder. Header and footer rows hold fixed
 * views and skip binding. Data positions are shifted by the header count before being handed to
 * `dataAdapter`.
 */
package com.app.kotlin.listadatper

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

class HeaderAndFooterAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mHeaderViews: List<View> = Collections.emptyList()
    private var mFooterViews: List<View> = Collections.emptyList()

    /**
     * Must be assigned before the RecyclerView asks for counts or types, or the lateinit access
     * throws.
     */
    lateinit var dataAdapter: RecyclerView.Adapter<VH>

    /** Appends a footer below the data rows (RecyclerView.addFooter). */
    fun addFooterView(view: View) {
        // Builds a new list instead of mutating the old one, and the full refresh rebinds every
        // row.
        mFooterViews = mFooterViews + view
        notifyDataSetChanged()
    }

    fun getFooterViewsCount(): Int {
        return mFooterViews.size
    }

    fun getHeaderViewsCount(): Int {
        return mHeaderViews.size
    }

    override fun getItemCount(): Int {
        // With 0 headers, 3 data rows and 1 footer, the count is 4.
        return getFooterViewsCount() + getHeaderViewsCount() + dataAdapter.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        val realItemCount = dataAdapter.itemCount
        if (position < getHeaderViewsCount()) {
            // Header i maps to `Int.MIN_VALUE + i`.
            return Int.MIN_VALUE + position
        } else if (getHeaderViewsCount() <= position && position < getHeaderViewsCount() + realItemCount) {
            val i: Int = dataAdapter.getItemViewType(position - getHeaderViewsCount())
            // Rejects data types of `Int.MAX_VALUE / 2` and above, so the shifted value stays in a
            // band of its own.
            if (i >= Int.MAX_VALUE / 2) {
                throw IllegalArgumentException("your adapter's return value of getViewTypeCount() must < Integer.MAX_VALUE / 2")
            }
            // A data type of 2 becomes 2 + 1073741823 = 1073741825; `onCreateViewHolder` subtracts
            // the same offset to get 2 back.
            return i + Int.MAX_VALUE / 2

        } else {
            // Footer index k maps to k − `Int.MAX_VALUE`; with 0 headers and 3 rows, position 3
            // gives −`Int.MAX_VALUE`, which is footer 0.
            return position - Int.MAX_VALUE - getHeaderViewsCount() - realItemCount

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and footer rows carry ready-made views, so nothing is bound for them.
        if (position < getHeaderViewsCount() || position >= dataAdapter.itemCount + getHeaderViewsCount()) {
            return
        }

        // Unchecked cast; it relies on data view types only ever creating holders from
        // `dataAdapter`.
        dataAdapter.onBindViewHolder(holder as VH, position - getHeaderViewsCount())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Decodes the band set by `getItemViewType`: the header band first, then the footer band
        // [−`Int.MAX_VALUE`, `Int.MAX_VALUE / 2`), and everything else as data.
        if (viewType < Int.MIN_VALUE + getHeaderViewsCount()) {
            //header
            return HeaderFooterViewHolder(mHeaderViews.get(viewType - Int.MIN_VALUE))
        } else if (viewType >= -Int.MAX_VALUE && viewType < Int.MAX_VALUE / 2) {
            // Reverses the footer encoding: −`Int.MAX_VALUE` + `Int.MAX_VALUE` = index 0.
            return HeaderFooterViewHolder(mFooterViews.get(viewType + Int.MAX_VALUE))
        } else {
            return dataAdapter.onCreateViewHolder(parent, viewType - Int.MAX_VALUE / 2) as RecyclerView.ViewHolder
        }
    }
}

/** The row of one header or footer view. */
class HeaderFooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
