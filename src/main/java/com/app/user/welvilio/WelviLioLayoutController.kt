/*
 * Drives the fan-group detail screen held under rootView. initViews must run first: it finds the
 * views, sets the top bar from isJoined, hides the bottom layout and registers this object as the
 * click listener of the tappable views. bindData then fills texts and shows or hides sections by
 * three flags: data.joinState, the isJoined field and data.renew. onClick maps each tapped view id
 * to one OnWelviLioActionListener callback, and before setListener is called taps do nothing.
 */
package com.app.user.welvilio

import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.live.uicommon.R
import app.welvilio.request.WelviLioInfo
import com.app.user.account.AccountManager
import app.live.welvilio.WelviLioManager
import com.app.user.view.RoundImageView
import com.ralviria.recordlib.service.util.KewlLiveLogger
import com.torrovex.video.chat.view.PraiseView

class WelviLioLayoutController : View.OnClickListener {
    /**
     * Tap callbacks for the host. Privilege taps also carry drawable and string resource ids, so
     * one method serves all four privilege entries.
     */
    interface OnWelviLioActionListener {
        fun onBackClick(view: View)
        fun onTopInfoClick(view: View)
        fun onMemberRankClick(view: View)
        fun onBriefRankingClick(view: View)
        fun onIntimateClick(view: View)
        fun onPrivilegeClick(view: View, iconRes: Int, titleRes: Int, descRes: Int)
        fun onJoinClick(view: View)
        fun onCancelClick(view: View)
    }

    var avatarBgView: View? = null

    var topBackView: View? = null

    var topInfoView: View? = null

    var iconImageView: RoundImageView? = null

    var nameTv: TextView? = null

    var memberDetailedView: View? = null

    var memberCharmTv: TextView? = null

    var memberCountTv: TextView? = null

    var memberRankTv: TextView? = null

    var memberRankView: View? = null

    var briefView: View? = null

    var briefCountView: View? = null

    var briefCountTv: TextView? = null

    var briefRankingView: View? = null

    var briefRankingTv: TextView? = null

    var intimateLayoutView: View? = null

    var intimateAvatar1: RoundImageView? = null

    var intimateAvatar2: RoundImageView? = null

    var intimateValueTv: TextView? = null

    var intimateRankingTv: TextView? = null

    var privilege1View: View? = null

    var privilege2View: View? = null

    var privilege3View: View? = null

    var privilege4View: View? = null

    var infoSpaceView: View? = null

    var infoBottomLayout: View? = null

    var joinPriceDesView: View? = null

    var joinPriceDesTv: TextView? = null

    var joinBtn: View? = null

    var cancelBtn: View? = null

    /**
     * Stored by initViews. When data.joinState is true it picks the detailed or brief member
     * section, and bindData always uses it for the info space.
     */
    var isJoined = false

    private var rootView: View? = null

    private var context: Context? = null

    private var listener: OnWelviLioActionListener? = null

    /**
     * With this constructor rootView and context stay null, so initViews finds no views and
     * bindData returns at its first check.
     */
    constructor() {}

    constructor(rootView: View, context: Context) {
        this.rootView = rootView
        this.context = context
    }

    /**
     * Several children are looked up inside memberDetailedView or briefView, not the root, so if a
     * container is missing its children stay null too and later safe calls skip them.
     */
    fun initViews(isJoined: Boolean) {
        this.isJoined = isJoined
        avatarBgView = rootView?.findViewById(R.id.avatar_bg)
        topBackView = rootView?.findViewById(R.id.welvilio_top_back)
        topBackView?.setOnClickListener(this)
        topInfoView = rootView?.findViewById(R.id.welvilio_top_info)
        topInfoView?.setOnClickListener(this)
        iconImageView = rootView?.findViewById(R.id.welvilio_icon_imageview)
        nameTv = rootView?.findViewById(R.id.welvilio_name_tv)
        // isJoined=true shows the avatar background and back button and hides the top info view;
        // false does the reverse.
        if (isJoined) {
            avatarBgView?.visibility = View.VISIBLE
            topBackView?.visibility = View.VISIBLE
            topInfoView?.visibility = View.GONE
        } else {
            avatarBgView?.visibility = View.GONE
            topBackView?.visibility = View.GONE
            topInfoView?.visibility = View.VISIBLE
        }
        memberDetailedView = rootView?.findViewById(R.id.welvilio_menber_detailed)
        memberDetailedView?.setOnClickListener(this)
        memberCharmTv = memberDetailedView?.findViewById(R.id.welvilio_menber_detailed_charm_tv)
        memberCountTv = memberDetailedView?.findViewById(R.id.welvilio_menber_detailed_count_tv)
        memberRankTv = memberDetailedView?.findViewById(R.id.welvilio_menber_detailed_rank_tv)
        memberRankView = memberDetailedView?.findViewById(R.id.welvilio_member_detailed_rank)
        memberRankView?.setOnClickListener(this)
        briefView = rootView?.findViewById(R.id.welvilio_menber_brief)
        briefCountView = briefView?.findViewById(R.id.welvilio_menber_brief_count)
        briefCountTv = briefView?.findViewById(R.id.welvilio_menber_brief_count_tv)
        briefRankingView = briefView?.findViewById(R.id.welvilio_menber_brief_ranking)
        briefRankingView?.setOnClickListener(this)
        briefRankingTv = briefView?.findViewById(R.id.welvilio_menber_brief_ranking_tv)
        intimateLayoutView = rootView?.findViewById(R.id.welvilio_intimate_layout)
        intimateLayoutView?.setOnClickListener(this)
        intimateAvatar1 = rootView?.findViewById(R.id.fans_group_intimate_1)
        intimateAvatar2 = rootView?.findViewById(R.id.fans_group_intimate_2)
        intimateValueTv = rootView?.findViewById(R.id.welvilio_intimate_value_tv)
        intimateRankingTv = rootView?.findViewById(R.id.welvilio_intimate_ranking_tv)
        privilege1View = rootView?.findViewById(R.id.welvilio_privilege_1)
        privilege2View = rootView?.findViewById(R.id.welvilio_privilege_2)
        privilege3View = rootView?.findViewById(R.id.welvilio_privilege_3)
        privilege4View = rootView?.findViewById(R.id.welvilio_privilege_4)
        privilege1View?.setOnClickListener(this)
        privilege2View?.setOnClickListener(this)
        privilege3View?.setOnClickListener(this)
        privilege4View?.setOnClickListener(this)
        infoSpaceView = rootView?.findViewById(R.id.welvilio_info_space)
        infoBottomLayout = rootView?.findViewById(R.id.welvilio_info_bottom_layout)
        // The bottom layout starts hidden, and bindData decides whether to show it.
        infoBottomLayout?.visibility = View.GONE
        joinPriceDesView = rootView?.findViewById(R.id.welvilio_join_price_des)
        joinPriceDesTv = rootView?.findViewById(R.id.welvilio_join_price_des_tv)
        joinBtn = rootView?.findViewById(R.id.welvilio_join_btn)
        joinBtn?.setOnClickListener(this)
        cancelBtn = rootView?.findViewById(R.id.welvilio_cancel_btn)
        cancelBtn?.setOnClickListener(this)
    }

    /**
     * Outcomes: joinState true and isJoined true shows the detailed section; joinState true and
     * isJoined false shows the brief section with ranking; joinState false shows the brief section
     * without ranking whatever isJoined is.
     */
    fun bindData(data: WelviLioInfo) {
        if (rootView == null) {
            return
        }
        iconImageView?.loadImage(data.groupAvatar, R.drawable.default_icon)
        // Text becomes null when no context or resources are available
        nameTv?.text = context?.resources?.getString(R.string.welvilio_name)?.let {
            String.format(it, data.groupName)
        }
        // The info space follows the isJoined field, not data.joinState.
        setInfoSpaceVisible(isJoined)
        if (data.joinState) {
            if (isJoined) {
                memberDetailedView?.visibility = View.VISIBLE
                briefView?.visibility = View.GONE
                memberCharmTv?.text = "" + data.charmValue
                // fansCount is widened to Long because formatCount takes a Long.
                memberCountTv?.text = PraiseView.formatCount(data.fansCount.toLong())
                memberRankTv?.text = WelviLioManager.formatBadgeCount(
                    data.groupRank
                )
            } else {
                memberDetailedView?.visibility = View.GONE
                briefView?.visibility = View.VISIBLE
                briefRankingView?.visibility = View.VISIBLE
                briefCountTv?.text = PraiseView.formatCount(data.fansCount.toLong())
                briefRankingTv?.text = WelviLioManager.formatBadgeCount(
                    data.groupRank
                )
            }
            // With joinState true, renew shows the bottom layout with only the cancel button.
            // Without renew the whole bottom layout is hidden, so the join button, cancel button
            // and price text are not seen.
            if (data.renew) {
                infoBottomLayout?.visibility = View.VISIBLE
                joinPriceDesView?.visibility = View.GONE
                joinBtn?.visibility = View.GONE
                cancelBtn?.visibility = View.VISIBLE
                // Any exception from logging is caught and dropped, so binding goes on.
                try {
                    KewlLiveLogger.log(
                        "welvilio UNSUBSCRIBE btn visibility[visible], joined=true, renew=true"
                    )
                } catch (e: Exception) {
                }
            } else {
                infoBottomLayout?.visibility = View.GONE
                try {
                    KewlLiveLogger.log(
                        "welvilio UNSUBSCRIBE btn visibility[gone], joined=true, renew=false"
                    )
                } catch (e: Exception) {
                }
            }
            intimateLayoutView?.visibility = View.VISIBLE
            intimateValueTv?.text = "" + data.intimateValue
            intimateRankingTv?.text = "" + data.intimateRanking
            // The first intimate avatar shows the group avatar, set before the account avatar
            // below.
            intimateAvatar1?.loadImage(data.groupAvatar, R.drawable.default_icon)
            // The second avatar shows the current account's face. If there is no account,
            // accountInfo is null and null is passed as the image source.
            if (intimateAvatar2 != null) {
                val accountInfo = AccountManager.getInst().currentAccount
                intimateAvatar2?.loadImage(accountInfo?.face, R.drawable.default_icon)
            }
        } else {
            // Either way only the fan count is shown in the brief section, and its ranking view is
            // hidden.
            if (isJoined) {
                memberDetailedView?.visibility = View.GONE
                briefView?.visibility = View.VISIBLE
                briefRankingView?.visibility = View.GONE
                briefCountTv?.text = PraiseView.formatCount(data.fansCount.toLong())
            } else {
                memberDetailedView?.visibility = View.GONE
                briefView?.visibility = View.VISIBLE
                briefRankingView?.visibility = View.GONE
                briefCountTv?.text = PraiseView.formatCount(data.fansCount.toLong())
            }
            // Without joinState the bottom layout shows the price text and join button, and the
            // cancel button is hidden.
            infoBottomLayout?.visibility = View.VISIBLE
            joinPriceDesView?.visibility = View.VISIBLE
            // As with the name, the price text becomes null when no context or resources are
            // available.
            joinPriceDesTv?.text = context?.resources?.getString(R.string.welvilio_join_price)?.let {
                String.format(it, data.joinPrice)
            }
            joinBtn?.visibility = View.VISIBLE
            cancelBtn?.visibility = View.GONE
            try {
                KewlLiveLogger.log(
                    "welvilio UNSUBSCRIBE btn visibility[gone], joined=false, renew=" + data.renew
                )
            } catch (e: Exception) {
            }
            // The intimate section is hidden, so its values and avatars are not updated in this
            // branch.
            intimateLayoutView?.visibility = View.GONE
        }
    }

    /**
     * Does nothing until initViews has found the info space view.
     */
    fun setInfoSpaceVisible(visible: Boolean) {
        if (infoSpaceView != null) {
            if (visible) {
                infoSpaceView?.visibility = View.VISIBLE
            } else {
                infoSpaceView?.visibility = View.GONE
            }
        }
    }

    fun setListener(listener: OnWelviLioActionListener) {
        this.listener = listener
    }

    /**
     * Each id runs at most one callback; ids with no branch, and any tap before setListener, are
     * ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.welvilio_top_back -> listener?.onBackClick(v)
            R.id.welvilio_top_info -> listener?.onTopInfoClick(v)
            R.id.welvilio_member_detailed_rank -> listener?.onMemberRankClick(v)
            R.id.welvilio_menber_brief_ranking -> listener?.onBriefRankingClick(v)
            R.id.welvilio_intimate_layout -> listener?.onIntimateClick(v)
            // Each privilege entry passes its own icon, title and description resource ids, so the
            // host can show the matching details from one method.
            R.id.welvilio_privilege_1 -> listener?.onPrivilegeClick(
                v,
                R.drawable.welvilio_privilege_fans,
                R.string.welvilio_privilege_1,
                R.string.welvilio_privilege_1_des
            )
            R.id.welvilio_privilege_2 -> listener?.onPrivilegeClick(
                v,
                R.drawable.welvilio_privilege_bubble,
                R.string.welvilio_privilege_2,
                R.string.welvilio_privilege_2_des
            )
            R.id.welvilio_privilege_3 -> listener?.onPrivilegeClick(
                v,
                R.drawable.welvilio_privilege_barrage,
                R.string.welvilio_privilege_3,
                R.string.welvilio_privilege_3_des
            )
            R.id.welvilio_privilege_4 -> listener?.onPrivilegeClick(
                v,
                R.drawable.welvilio_privilege_gift,
                R.string.welvilio_privilege_4,
                R.string.welvilio_privilege_4_des
            )
            R.id.welvilio_join_btn -> listener?.onJoinClick(v)
            R.id.welvilio_cancel_btn -> listener?.onCancelClick(v)
        }
    }
}
