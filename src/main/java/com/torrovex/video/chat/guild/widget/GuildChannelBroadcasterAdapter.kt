/*
 * RecyclerView adapter for a single-choice list of union members, or for one placeholder row while
 * showEmpty is set. Selection lives both in selectedPosition/previousPosition and in each member's
 * isSelected flag. A tap in a row holder updates both, notifies the check listener and redraws the
 * whole list. While nothing is selected every row is fully opaque; once one is, the other rows
 * fade to 30% alpha. The list given to setBroadcasters or to the first appendBroadcasters call is
 * kept as the same object, and later appends go into it.
 */
package com.torrovex.video.chat.guild.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.guild.channel.UnionMember
import com.app.livesdk.R
import com.app.view.FrescoImageWarpper

class GuildChannelBroadcasterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var broadcasters: MutableList<UnionMember>? = null
    private var showEmpty = false
    /**
     * -1 means no row is selected; onBindViewHolder turns that into bind's lastSelected flag.
     */
    private var selectedPosition = -1
    private var previousPosition = -1
    private var checkListener: OnCheckChangeListener? = null
    private var clickListener: OnItemClickListener? = null

    fun clear() {
        if (broadcasters != null) {
            // Empties the list object itself, which may be the caller's list, before dropping the
            // reference.
            broadcasters!!.clear()
            broadcasters = null
            selectedPosition = -1
            previousPosition = -1
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        // The placeholder replaces the whole list with exactly one row.
        return if (showEmpty) 1 else broadcasters?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (showEmpty)
            // Type 1 is the placeholder; otherwise it uses the default type from super, 0.
            1
        else
            super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // The placeholder row has no data to bind.
        if (viewType == 1) {
            //没有绑定 已经输入为空
        } else {
            val broadcasterHolder = holder as? GuildBroadcasterViewHolder
            val broadcaster = broadcasters!![position]
            // The first argument is true when nothing is selected, which keeps every row opaque.
            broadcasterHolder?.bind(selectedPosition == -1, broadcaster, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_guild_room_broadcaster_search_empty, parent, false)
            SearchEmptyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_guild_room_broadcaster, parent, false)
            GuildBroadcasterViewHolder(view)
        }
    }

    fun appendBroadcasters(newBroadcasters: MutableList<UnionMember>?) {
        // Null or empty input is ignored, so this can never clear the list.
        if (newBroadcasters == null || newBroadcasters.isEmpty()) return
        if (broadcasters == null) {
            // On the first call the given list becomes the backing list.
            broadcasters = newBroadcasters
            notifyDataSetChanged()
        } else {
            broadcasters!!.addAll(newBroadcasters)
            notifyItemRangeChanged(itemCount, newBroadcasters.size)
        }
    }

    fun setCheckListener(listener: OnCheckChangeListener?) {
        checkListener = listener
    }

    fun setClickListener(listener: OnItemClickListener?) {
        clickListener = listener
    }

    fun setShowEmpty(showEmpty: Boolean) {
        this.showEmpty = showEmpty
        notifyDataSetChanged()
    }

    private fun refresh() {
        notifyDataSetChanged()
    }

    fun setBroadcasters(previousSelected: MutableList<UnionMember>?) {
        // Same guard as appendBroadcasters: null or empty input leaves the current rows in place.
        if (previousSelected == null || previousSelected.isEmpty()) return
        broadcasters = previousSelected
        notifyDataSetChanged()
    }

    inner class GuildBroadcasterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatar = itemView.findViewById<FrescoImageWarpper>(R.id.item_guild_room_broadcaster_avatar)
        val nickname = itemView.findViewById<TextView>(R.id.item_guild_room_broadcaster_nickname)
        val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.item_guild_room_broadcaster_check_box)

        private fun select(isChecked: Boolean, member: UnionMember, position: Int) {
            checkListener?.onCheckChanged(isChecked, position, member)
            if (isChecked) {
                // Checking a row moves the old selection into previousPosition and clears that
                // member's flag, so at most one member stays selected; for example, selecting 3
                // after 1 gives previous 1 and selected 3, and unflags member 1.
                previousPosition = selectedPosition
                selectedPosition = position
                if (broadcasters != null && previousPosition != -1) {
                    broadcasters!!.get(previousPosition).isSelected = false
                }
            } else {
                // Unchecking clears both positions, so every row turns opaque again.
                previousPosition = -1
                selectedPosition = -1
            }
            member.isSelected = isChecked
            // A full refresh recomputes every row's alpha, not only the tapped one.
            refresh()
        }

        fun bind(lastSelected: Boolean, member: UnionMember?, position: Int) {
            if (member == null) return
            if (lastSelected || member.isSelected) {
                itemView.alpha = 1.0f
            } else {
                itemView.alpha = 0.3f
            }
            itemView.invalidate()
            // Tapping the row toggles the member's flag through the same select path as the
            // checkbox.
            itemView.setOnClickListener { v ->
                select(!member.isSelected, member, position)
            }
            // Detach the old listener before setting isChecked; otherwise a recycled holder's
            // listener would call select for the member it held before.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = member.isSelected
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                select(isChecked, member, position)
            }
            avatar.displayImage(member.face, 0)
            // Avatar taps report the member's userId and leave selection unchanged.
            avatar.setOnClickListener { v ->
                clickListener?.onItemClick(v, position, member.userId)
            }
            nickname.setText(member.nickname)
        }

    }

    inner class SearchEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnCheckChangeListener {
        /**
         * Called at the start of select, before positions and flags change, with the new checked
         * value.
         */
        fun onCheckChanged(checked: Boolean, position: Int, member: UnionMember)
    }

    public interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int, uid: String)
    }
    
}
