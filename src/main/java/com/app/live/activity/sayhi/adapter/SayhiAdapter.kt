/*
 * Binds a list of SayhiInfo rows to data-bound item views and passes say-hi, follow and avatar
 * taps to one listener. Callers set or append the list, then patch single rows by uid later, so
 * each bind rebuilds the button states from the item's fields.
 */
package com.app.live.activity.sayhi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.app.live.activity.sayhi.bean.SayhiInfo
import com.app.livesdk.R
import com.app.livesdk.databinding.ItemSayHiBinding

class SayhiAdapter: RecyclerView.Adapter<SayhiAdapter.SayHiViewHolder>() {
    private var items: MutableList<SayhiInfo> = mutableListOf()

    var listener: SayhiActionListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SayHiViewHolder, position: Int) {
        // This lookup works because onCreateViewHolder inflates through DataBindingUtil, which
        // attaches the binding to the root view.
        val binding = DataBindingUtil.getBinding<ItemSayHiBinding>(holder.itemView)
        val item = items.get(position)
        binding?.info = item
        // The say-hi button stays enabled only while isSayHi is 0; a null value also disables it.
        binding?.btnSayHi?.let {
            it.isEnabled = item.isSayHi == 0
        }
        binding?.btnSayHi?.setOnClickListener {
            listener?.onHighFiveClick(item)
        }
        binding?.btnFollow?.let {
            it.isSelected = item.relation == 0
        }
        binding?.btnFollow?.setOnClickListener {
            // followed is true when relation is 0, the same test that selects the follow button.
            val followed = item.relation == 0
            listener?.onRelationToggle(item, followed)
        }
        binding?.ivAvatar?.displayImage(item.face, R.drawable.ic_default_live_round)
        binding?.ivAvatar?.setOnClickListener {
            listener?.onAvatarClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SayHiViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_say_hi, parent, false)

        val view = binding.root

        return SayHiViewHolder(view)
    }

    fun setItems(items: MutableList<SayhiInfo>) {
        // Keeps the caller's list itself, so appendItems later adds into that same list.
        this.items = items
        notifyDataSetChanged()
    }

    fun appendItems(items: List<SayhiInfo>?) {
        items?.let {
            // Insertion starts at the old count, e.g. 10 rows plus 5 new ones notifies positions
            // 10 to 14.
            val start = itemCount
            this.items.addAll(it)
            notifyItemRangeInserted(start, it.size)
        }
    }

    inner class SayHiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface SayhiActionListener {
        fun onRelationToggle(info: SayhiInfo?, followed: Boolean)
        fun onHighFiveClick(info: SayhiInfo?)
        fun onAvatarClick(info: SayhiInfo?)
    }

    fun updateRelation(uid: String, relation: Int) {
        val position = items.indexOfFirst { it.uid == uid }
        if (position >= 0) {
            // Only the stored field changes here; the button state follows when the row is bound
            // again.
            items[position].relation = relation
        }
        notifyItemChanged(position)
    }

    fun updateSayHiState(uid: String, state: Int) {
        val position = items.indexOfFirst { it.uid == uid }
        if (position >= 0) {
            items[position].isSayHi = state
        }
        notifyItemChanged(position)
    }
}
