/*
 * Shows a list of fans in a ListView, one row per FansInfo with avatar, name, closeness value and
 * a follow button. setData replaces the whole list and asks the view to redraw, and getView then
 * builds or reuses each row through a ViewHolder kept in the row's tag. Taps on the follow button
 * come back to the adapter's own onClick, which finds the row's FansInfo from the button's tag and
 * passes the requested follow state to the registered listener.
 */
package com.app.user.welvilio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.app.live.uicommon.R
import app.welvilio.request.FansInfo
import com.app.user.view.RoundImageView

class FansListAdapter(private val mContext: Context) : BaseAdapter(), View.OnClickListener {
    private val items: MutableList<FansInfo> = mutableListOf()
    private var listener: OnFansItemClickListener? = null

    /**
     * The list is cleared and refilled, so this replaces the rows and never appends; later changes
     * to the caller's list show only after another call.
     */
    fun setData(data: List<FansInfo>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnFansItemClickListener) {
        this.listener = listener
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A row is inflated only when no recycled view is given. Both branches call bindView, because
     * a recycled row still shows another position's data.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.fans_list_item_layout, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
            bindView(viewHolder, position)
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
            bindView(viewHolder, position)
        }
        return view
    }

    /**
     * The row's FansInfo is stored as the button's tag so onClick can tell which row was tapped;
     * the adapter itself is the click listener for every row.
     */
    private fun bindView(viewHolder: ViewHolder, position: Int) {
        val item = items[position]
        viewHolder.avatarView?.loadImage(item.avatar, R.drawable.default_icon)
        viewHolder.nameTv?.text = item.name
        // String concatenation turns closeValue into text before it is set.
        viewHolder.intimateTv?.text = "" + item.closeValue

        if (item.follow) {
            viewHolder.btnView?.setBackgroundResource(R.drawable.icon_list_following)
        } else {
            viewHolder.btnView?.setBackgroundResource(R.drawable.follow)
        }
        viewHolder.btnView?.setOnClickListener(this)
        viewHolder.btnView?.tag = item
    }

    /**
     * The listener gets the opposite of the row's current flag, so follow=true passes false.
     * item.follow is not changed here; the button image updates only after setData gets new data.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.fans_item_btn && v.tag != null && v.tag is FansInfo) {
            val item = v.tag as FansInfo
            listener?.onFollowClick(v, !item.follow, item)
        }
    }

    /**
     * The layout must contain the first three ids with these view types, since the casts throw
     * otherwise; btnView is read without a cast.
     */
    internal class ViewHolder(itemView: View) {
        var avatarView: RoundImageView? = itemView.findViewById<View>(R.id.fans_item_avatar) as RoundImageView
        var nameTv: TextView? = itemView.findViewById<View>(R.id.fans_item_name) as TextView
        var intimateTv: TextView? = itemView.findViewById<View>(R.id.fans_item_intimate) as TextView
        var btnView: View? = itemView.findViewById(R.id.fans_item_btn)
    }

    interface OnFansItemClickListener {
        fun onFollowClick(v: View, follow: Boolean, info: FansInfo)
    }
}
