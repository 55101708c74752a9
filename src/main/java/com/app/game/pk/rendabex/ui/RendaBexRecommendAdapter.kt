/*
 * Extends the person list with a fixed header row at position 0, followed by the user rows shifted
 * down by one. The header is a random-match card showing the user's own avatar and a start button.
 * Rows always report the Battle source, so they show hot and diamond counts and send invites
 * through onItemLongClick. The header and the rows share the adapter's clickListener, and the
 * header's start button calls onFooterClick.
 */
package com.app.game.pk.rendabex.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.user.session.UserSession
import com.app.livesdk.R
import com.app.user.view.RoundImageView

/**
 * “推荐人” 列表
 */
class RendaBexRecommendAdapter : RendaBexPersonAdapter() {

    override fun getSource(): SOURCE {
        return RendaBexPersonAdapter.SOURCE.Battle
    }

    override fun getItemCount(): Int {
        // The header is counted even when there are no users, so a null or empty list still gives
        // 1 item.
        return if (items != null) (items!!.size + 1) else 1
    }

    override fun getItemViewType(position: Int): Int {
        // View type 1 marks the header; other positions use the base default type and fall through
        // to the person row layout.
        return if (position == 0) 1 else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.rendabex_host_recommend_random_layout, parent, false)
            RandomViewHolder(view)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val randomHolder: RandomViewHolder = holder as RandomViewHolder
            randomHolder.hideOverlapAvatars()
        } else {
            // Shifts past the header, so adapter position 1 binds items[0] and position 3 binds
            // items[2].
            super.onBindViewHolder(holder, position - 1)
        }
    }

    inner class RandomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //自己的头像(顶部)
        private var selfTopAvatar: ImageView? =
            itemView.findViewById(R.id.rendabex_host_select_random_avator_self_top)

        //提示文本(顶部)
        private var tipTop: TextView? =
            itemView.findViewById(R.id.rendabex_host_select_random_tip_top)

        //对手头像(顶部)
        private var againstTopAvatar: ImageView? =
            itemView.findViewById(R.id.rendabex_host_select_random_avator_against_top)

        //自己头像
        private var selfImage: RoundImageView? =
            itemView.findViewById(R.id.rendabex_host_select_random_avator_self_image)

        //开始匹配按钮
        private var startButton: Button?

        init {
            selfImage?.setBorder(1, Color.WHITE)

            val battleIcon =
                itemView.findViewById<ImageView>(R.id.rendabex_host_select_random_battle_icon)
            val againstAvatar =
                itemView.findViewById<ImageView>(R.id.rendabex_host_select_random_avator_against_image)
            startButton = itemView.findViewById(R.id.rendabex_host_select_random_start_button)

            //显示自己的头像
            selfImage?.loadImage(UserSession.getInstance().currentAccount.face, 0)

            //开始匹配
            startButton?.setOnClickListener {
                clickListener?.onFooterClick(it)
            }
        }

        /**
         * 顶部头像与提示文本重叠时隐藏头像
         */
        fun hideOverlapAvatars() {
            // Compares the top avatar's right edge with the tip text's left edge in pixels. Before
            // layout both read 0, so nothing is hidden. Once hidden, the avatars are never shown
            // again by this holder.
            if ((selfTopAvatar?.right ?: 0) > (tipTop?.left ?: 0)) {
                selfTopAvatar?.visibility = View.GONE
                againstTopAvatar?.visibility = View.GONE
            }
        }
    }
}
