/*
 * Binds a list of RendaBexUserData rows into a RecyclerView, one inflated person row per entry.
 * Subclasses decide through getSource whether rows show battle stats and which listener callback
 * the invite button fires. Rows are held in a nullable mutable list: addUsers appends and drops
 * duplicate uids, and onBindViewHolder hands each position's entry to the inner view holder. The
 * holder reads getSource and clickListener from the enclosing adapter on every bind and tap, so a
 * listener set after binding still takes effect. Neither addUsers nor the items setter notifies
 * the RecyclerView, so callers must refresh it themselves.
 */
package com.app.game.pk.rendabex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.context.AppState
import app.net.callback.DensityUtil
import app.pk.useritem.PkItemListener
import com.app.game.pk.rendabex.data.RendaBexUserData
import com.app.livesdk.R
import com.app.user.account.AccountInfo
import com.app.user.view.RoundImageView
import com.app.view.AnchorLevelView

/**
 * 人员列表基类
 */
abstract class RendaBexPersonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Battle rows show hot and diamond counts and send invite taps to onItemLongClick; Friends
     * rows hide both counts and send taps to onItemClick.
     */
    enum class SOURCE {
        Battle,
        Friends
    }

    var clickListener: PkItemListener? = null

    /**
     * Null is allowed, and then getItemCount reports 0 and addUsers does nothing. The setter
     * stores the given list as is, so a later addUsers first appends into the caller's list before
     * replacing it with a new one.
     */
    var items: MutableList<RendaBexUserData>? = ArrayList()
        set(value) {
            field = value
        }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    abstract fun getSource(): SOURCE

    /**
     * 添加数据 过滤重复数据
     */
    fun addUsers(data: List<RendaBexUserData>) {
        items?.addAll(data)
        items?.reverse()
        // Reversed around distinctBy, the newest row per uid is kept, in the list's order.
        // Example: [a uid1, b uid2] plus [c uid2, d uid3] gives [a, c, d]. This assigns a new
        // list, so the old list reference is dropped.
        items = items?.distinctBy { it.uid }?.toMutableList()
        items?.reverse()
    }

    /**
     * Only holders created by this class are bound; a holder of another type is left to a
     * subclass's override.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RendaBexPersonViewHolder) {
            holder.bind(items?.get(position), position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rendabex_host_select_person_item, parent, false)

        return RendaBexPersonViewHolder(view)
    }

    /**
     * Declared inner so it can read getSource and clickListener from the owning adapter.
     */
    inner class RendaBexPersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val avatarImage: RoundImageView =
            itemView.findViewById(R.id.rendabex_host_select_person_avatar_img)
        private val layoutGroup: Group =
            itemView.findViewById(R.id.live_layout)
        private val onlineStatus: ImageView
                = itemView.findViewById(R.id.rendabex_host_select_person_online_status)

        private val nickname: TextView =
            itemView.findViewById(R.id.rendabex_host_select_person_nickname)
        private val anchorLevel: AnchorLevelView =
            itemView.findViewById(R.id.rendabex_host_select_person_anchor_level_layout)
        private val hotText: TextView =
            itemView.findViewById(R.id.rendabex_host_select_person_host_hot)
        private val diamondText: TextView
                = itemView.findViewById(R.id.rendabex_host_select_person_host_diamond)
        private val hotTag: TextView =
            itemView.findViewById(R.id.rendabex_host_select_person_host_hot_tag)
        private val sexIcon: ImageView =
            itemView.findViewById(R.id.rendabex_host_select_person_sex)

        //邀请按钮
        private val battleButton: Button = itemView.findViewById(R.id.rendabex_host_select_person_battle_button)

        fun bind(userData: RendaBexUserData?, position: Int) {

            // Read once per bind to decide whether the hot and diamond counts are visible.
            val itemType = getSource()

            //头像
            avatarImage.loadImage(userData?.headUrl, 0)

            //在线状态
            when (userData?.onlineStatus) {
                // An onlineStatus of 0 shows the live group, 1 shows the status icon, and any
                // other value, including a null row, hides both. Each branch sets both views
                // because recycled holders keep the previous row's visibility.
                0 -> {
                    layoutGroup.visibility = View.VISIBLE
                    onlineStatus.visibility = View.GONE
                }

                1 -> {
                    layoutGroup.visibility = View.GONE
                    onlineStatus.visibility = View.VISIBLE
                }

                else -> {
                    layoutGroup.visibility = View.GONE
                    onlineStatus.visibility = View.GONE
                }
            }

            //昵称
            nickname.text = userData?.nickname

            //主播等级
            anchorLevel.setLevel(userData?.anchorLevel ?: 0)
            anchorLevel.setHeight(DensityUtil.dpToPx(16F))

            //PK人气
            hotText.visibility = if (itemType == SOURCE.Battle) View.VISIBLE else View.GONE
            hotText.text = userData?.hot.toString()

            //钻石
            diamondText.visibility = if (itemType == SOURCE.Battle) View.VISIBLE else View.GONE
            diamondText.text = userData?.diamonds.toString()

            //标签
            if (!userData?.tag.isNullOrEmpty()) {
                hotTag.visibility = View.VISIBLE
                hotTag.text = userData?.tag
            } else {
                hotTag.visibility = View.GONE
            }

            //性别
            val genderDrawable = AccountInfo.getGenderIcon(userData?.sex, 5)
            // A result of -1 means there is no icon, so the view is hidden rather than left
            // showing a stale image.
            if (genderDrawable != -1) {
                sexIcon.visibility = View.VISIBLE
                sexIcon.setImageResource(genderDrawable)
            } else {
                sexIcon.visibility = View.GONE
            }

            //邀请按钮
            battleButton.text = AppState.getApplication().getString(R.string.pk_brironor_host_select_invite_text)
            // getSource is checked at tap time, while userData and position are the ones captured
            // at this bind.
            battleButton.setOnClickListener {
                if (getSource() == SOURCE.Battle) {
                    clickListener?.onItemLongClick(it, userData, position)
                } else if (getSource() == SOURCE.Friends) {
                    clickListener?.onItemClick(it, userData, position)
                }
            }
        }
    }
}
