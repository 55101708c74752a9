/*
 * Feeds a ListView from a mixed list and inflates one shared layout per row, showing or hiding its
 * sections to suit each entry. Group rows branch on ownership and remaining time. The current
 * user's own group shows its rank and up to three fan avatars, other groups with more than a week
 * left show a due date and fans, and the rest show a countdown and a renewal button. Clicks go to
 * the adapter's own onClick, which reads the WelviLioInfo stored in the clicked view's tag, and
 * renewal taps are passed on to the listener set with setOnRenewalsClickListener. Content should
 * be replaced through setData so that the list is told to redraw.
 */
package com.app.user.welvilio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.welvilio.request.WelviLioInfo
import app.welvilio.request.FansInfo
import app.live.welvilio.WelviLioManager
import app.user.session.UserSession
import com.app.live.uicommon.R
import com.app.market.view.TimeCountDownView
import com.app.user.view.RoundImageView
import com.torrovex.video.chat.view.PraiseView

/**
 * Rows are mixed. String entries are category headers and WelviLioInfo entries are group rows;
 * any other type binds nothing.
 */
class WelviLioAdapter(context: Context?) : BaseAdapter(), View.OnClickListener {
    /**
     * Used to inflate rows, read string resources and launch activities; it is assigned in init.
     */
    private var context: Context?
    val data = ArrayList<Any>()

    interface OnRenewalsClickListener {
        fun onRenewalsClick(view: View?, info: WelviLioInfo)
    }

    /**
     * Renewal taps are dropped while this is null.
     */
    private var renewalsListener: OnRenewalsClickListener? = null

    fun setOnRenewalsClickListener(listener: OnRenewalsClickListener) {
        renewalsListener = listener
    }

    /**
     * Copies the entries into data instead of keeping the caller's list, then tells the list to
     * redraw.
     */
    fun setData(newData: List<Any>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Rows are recycled, so each branch sets visibility, listeners and tags for the sections it
     * uses, and a view last bound as a header or as another group state keeps none of that earlier
     * content.
     */
    private fun bindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // A header hides the group container and removes its click listener, so a recycled group
        // row no longer opens anything.
        if (item is String) {
            holder.categoryText?.visibility = View.VISIBLE
            holder.categoryContainer?.visibility = View.GONE
            holder.categoryContainer?.setOnClickListener(null)
            holder.categoryText?.text = item as String?
            return
        }
        if (item is WelviLioInfo) {
            holder.categoryText?.visibility = View.GONE
            holder.categoryContainer?.visibility = View.VISIBLE
            holder.categoryContainer?.setOnClickListener(this)
            // The tag carries the info to onClick, which uses it to decide what to open.
            holder.categoryContainer?.tag = item
            holder.avatar?.loadImage(item.groupAvatar, R.drawable.default_icon)
            holder.nameText?.text = (item as WelviLioInfo).groupName
            holder.countText?.text = PraiseView.formatCount(item.fansCount.toLong())
            // The owner's own group always shows ranking text and fans, whatever time it has left.
            if ((item as WelviLioInfo).userId == UserSession.getInstance().userId) {
                val infoText = holder.infoText
                if (infoText != null) {
                    var s = context?.resources!!.getString(R.string.welvilio_item_ranking)
                    s = String.format(
                        s,
                        WelviLioManager.formatBadgeCount(item.groupRank)
                    )
                    infoText.text = s
                }
                holder.topFans?.visibility = View.VISIBLE
                holder.renewalsButton?.visibility = View.GONE
                bindFans(holder, item)
            } else if (item.leftTime > oneWeekSeconds) {
                val infoText = holder.infoText
                if (infoText != null) {
                    var s: String? = null
                    s = context?.resources?.getString(R.string.welvilio_item_due_date)?.let {
                        String.format(
                            it,
                            MyWelviLioActivity.formatDate.format(item.expirationDate * 1000)
                        )
                    }
                    infoText.text = s
                }
                holder.topFans?.visibility = View.VISIBLE
                holder.renewalsButton?.visibility = View.GONE
                bindFans(holder, item)
            } else {
                // The countdown replaces the info text, and the fans area is hidden to make room
                // for the renewal button.
                holder.infoText?.text = TimeCountDownView.formatCountDown(item.leftTime * 1000)
                holder.topFans?.visibility = View.GONE
                holder.renewalsButton?.visibility = View.VISIBLE
                holder.renewalsButton?.setOnClickListener(this)
                holder.renewalsButton?.tag = item
            }
            // The background is picked by group id and applied in all three branches.
            holder.categoryContainer?.setBackgroundResource(
                WelviLioManager.getGroupBackground(item.groupId)
            )
            return
        }
    }

    /**
     * Shows one avatar for each fans entry, up to the number of fan views. For example, two
     * entries make the first two views visible and leave the third hidden, and a null fansInfo
     * leaves all of them hidden.
     */
    private fun bindFans(holder: ViewHolder?, item: WelviLioInfo) {
        if (holder == null) return
        // reset view
        for (view in holder.fansViews) {
            view?.visibility = View.GONE
        }
        val fansInfo: List<FansInfo>? = item.fansInfo
        if (fansInfo != null) {
            for (i in holder.fansViews.indices) {
                if (fansInfo.size > i && holder.fansViews[i] != null) {
                    if (fansInfo[i] != null) {
                        val view: RoundImageView = holder.fansViews[i]!!
                        view.visibility = View.VISIBLE
                        view.displayImage(fansInfo[i].avatar, R.drawable.default_icon)
                    }
                }
            }
        }
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * A new row is inflated once and keeps its ViewHolder in its tag; a recycled view reuses that
     * holder, and both paths rebind the row for the position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (convertView == null) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.welvilio_list_item_group, null)
            val holder = ViewHolder(view)
            view.tag = holder
            bindViewHolder(holder, position)
            return view
        } else {
            val holder = convertView.tag as ViewHolder
            bindViewHolder(holder, position)
            return convertView
        }
    }

    /**
     * The group container and the renewal button share this handler: the tag supplies the info and
     * the view id picks the action. Tapping a group opens the management screen for the current
     * user's own group, and otherwise the info screen for the group owner's user id, with no vid.
     * Views without a WelviLioInfo tag, or with any other id, are ignored.
     */
    override fun onClick(v: View?) {
        var data: Any? = null
        data = v?.tag
        if (data is WelviLioInfo) {
            when (v?.id) {
                R.id.welvilio_category_container -> if (data.userId == UserSession.getInstance().userId) {
                    WelviLioManageActivity.launch(context)
                } else {
                    WelviLioInfoActivity.Companion.start(context, data.userId, null)
                }

                R.id.welvilio_item_btn_renewals -> if (renewalsListener != null) {
                    renewalsListener!!.onRenewalsClick(v, data)
                }

                else -> {}
            }
        }
    }

    /**
     * The casts expect the row layout to hold each id with a matching view type.
     */
    internal class ViewHolder(view: View) {
        var fansViews: Array<RoundImageView?>
        var avatar: RoundImageView?
        var categoryText: TextView?
        var categoryContainer: View?
        var nameText: TextView?
        var countText: TextView?
        var infoText: TextView?
        var topFans: View?
        var renewalsButton: View?

        init {
            // There are exactly three fan slots, which caps the avatars shown per group.
            fansViews = arrayOf<RoundImageView?>(
                view.findViewById<View>(R.id.welvilio_item_fans_1) as RoundImageView,
                view.findViewById<View>(R.id.welvilio_item_fans_2) as RoundImageView,
                view.findViewById<View>(R.id.welvilio_item_fans_3) as RoundImageView
            )
            avatar = view.findViewById<View>(R.id.welvilio_item_avatar) as RoundImageView
            categoryText = view.findViewById<View>(R.id.welvilio_category_tv) as TextView
            categoryContainer = view.findViewById(R.id.welvilio_category_container)
            nameText = view.findViewById<View>(R.id.welvilio_item_name) as TextView
            countText = view.findViewById<View>(R.id.welvilio_item_count_tv) as TextView
            infoText = view.findViewById<View>(R.id.welvilio_item_info_tv) as TextView
            topFans = view.findViewById(R.id.welvilio_item_top_fans)
            renewalsButton = view.findViewById(R.id.welvilio_item_btn_renewals)
        }
    }

    /**
     * 604800 seconds is seven days; it is the boundary between due-date rows and countdown rows.
     */
    val oneWeekSeconds: Int

    init {
        oneWeekSeconds = 604800
        this.context = context
    }
}
