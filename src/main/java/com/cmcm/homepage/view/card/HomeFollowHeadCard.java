/*
 * Binds one user cell (avatar, name, badges, unread count) from the home page card list and
 * handles its clicks. createViewHolder inflates the cell, and the holder tags itself onto the item
 * view; bindViewHolder looks up the card for the position in HomePageDataMgr and passes it to
 * bindCardView, which reads the holder back from that tag. bindCardView chooses one of four
 * layouts by UserBO.mark and installs a click listener that branches on the same mark. It also
 * reports a show event once per UserBO by flipping that object's followed flag. Clicks on ordinary
 * users go through openUserPage, which either opens a web page or starts the short-video player on
 * the user's first tag.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.kinfoc.BaseTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.UserBO;
import com.cmcm.homepage.followguide.FollowOperateBo;
import com.cmcm.homepage.followguide.FollowOperateClick;
import com.cmcm.homepage.guide.GuideDialog;
import com.cmcm.homepage.guide.GuideUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeFollowHeadCard extends BaseCard {

    /**
     * Dialog opened by mark 2 clicks; any earlier one is dismissed and cleared before a new one is
     * made, so at most one is held here.
     */
    public GuideDialog followGuideDialog;
    /**
     * Handed to the player in openUserPage; it stays null until setVideoListWrapper is called.
     */
    public VideoListDownloadWrapper videoListWrapper;
    /**
     * Overwritten on every bindCardView; the click handlers and openUserPage read it at click
     * time, so they use the context of the latest bind, and mark 1 clicks cast it to BaseActivity.
     */
    public Context mContext;
    /**
     * Told the clicked position before openUserPage navigates; optional, and a null listener is
     * skipped.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setVideoListWrapper(VideoListDownloadWrapper videoListWrapper) {
        this.videoListWrapper = videoListWrapper;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent,
                                                    int viewType, Context context, String type) {
        // The card_id keyed tag lets the view find this card, while the holder's constructor fills
        // the view's unkeyed tag; the two tags are separate slots.
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_head_video, parent, false);
        view.setTag(R.id.card_id, this);
        return new HomeFollowHeadCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder,
                               int position, Context context, String type) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // Checking against the current list size skips positions that no longer exist, e.g. with 5
        // cards a bind at position 5 does nothing instead of throwing.
        int dataCount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        if (position >= 0 && position < dataCount) {
            CardDataBO cardDataBO = (CardDataBO) HomePageDataMgr.getInstance()
                    .getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
            bindCardView(viewHolder.itemView, cardDataBO, position, context);
        }
    }

    public void bindCardView(View view, CardDataBO cardDataBO, final int position, final Context context) {

        this.cardData = cardDataBO;
        this.mContext = context;
        // Works only because the HomeFollowHeadCardHolder constructor called
        // itemView.setTag(this).
        final HomeFollowHeadCardHolder cardHolder = (HomeFollowHeadCardHolder) view.getTag();
        final UserBO userBO = (UserBO) cardDataBO.object;

        // A null user returns before any view or the click listener is touched, so the view keeps
        // what its previous bind set.
        if (userBO == null) {
            return;
        }

        // Mark 1 hides the background, shows a fixed string as name, takes the avatar from the
        // account info when the user's face is non-empty (default icon otherwise), shows the tag
        // icon and hides the unread count.
        if (userBO.mark == 1) {
            HomeFollowHeadCardHolder.getSdvBg(cardHolder).setVisibility(View.GONE);
            HomeFollowHeadCardHolder.getTvName(cardHolder).setText(mContext.getResources().getString(R.string.short_video_follow_me));

            if (!TextUtils.isEmpty(userBO.face)) {
                HomeFollowHeadCardHolder.getSdvHead(cardHolder).setImageURI(Uri.parse(AccountManager.getInstance().getAccountInfo().avatarUrl));
            } else {
                HomeFollowHeadCardHolder.getSdvHead(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.drawable.default_icon));
            }

            HomeFollowHeadCardHolder.getSdvTag(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.drawable.live_follow_shot_icn));
            HomeFollowHeadCardHolder.getSdvTag(cardHolder).setVisibility(View.VISIBLE);
            HomeFollowHeadCardHolder.getTvUnreadCount(cardHolder).setVisibility(View.GONE);

        } else if (userBO.mark == 2) {
            // Mark 2 uses only fixed resources for background, name, avatar and tag, and hides the
            // unread count.
            HomeFollowHeadCardHolder.getSdvBg(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.drawable.live_follow_shorts_img));
            HomeFollowHeadCardHolder.getSdvBg(cardHolder).setVisibility(View.VISIBLE);
            HomeFollowHeadCardHolder.getTvName(cardHolder).setText(mContext.getResources().getString(R.string.official));
            HomeFollowHeadCardHolder.getSdvHead(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.drawable.live_inbox_calvatra_ico));
            HomeFollowHeadCardHolder.getSdvTag(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.mipmap.verified_small));
            HomeFollowHeadCardHolder.getSdvTag(cardHolder).setVisibility(View.VISIBLE);
            HomeFollowHeadCardHolder.getTvUnreadCount(cardHolder).setVisibility(View.GONE);
        } else if (userBO.mark == 3) {
            // The unread count is hidden for every mark 3 card, but name, images and tag change
            // only when followOperate is present.
            FollowOperateBo followOperate = userBO.followOperate;
            HomeFollowHeadCardHolder.getTvUnreadCount(cardHolder).setVisibility(View.GONE);
            if (followOperate != null) {
                HomeFollowHeadCardHolder.getTvName(cardHolder).setText(followOperate.getDesc());
                HomeFollowHeadCardHolder.getSdvBg(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.drawable.live_follow_shorts_img));
                HomeFollowHeadCardHolder.getSdvHead(cardHolder).setImageURI(followOperate.getPic());
                HomeFollowHeadCardHolder.getSdvTag(cardHolder).setVisibility(View.GONE);
                HomeFollowHeadCardHolder.getSdvBg(cardHolder).setVisibility(View.VISIBLE);
            }
        } else {

            // An empty nickname leaves the name text as it was, so a recycled view can keep the
            // previous user's name.
            if (!TextUtils.isEmpty(userBO.nickname)) {
                HomeFollowHeadCardHolder.getTvName(cardHolder).setText(userBO.nickname);
            }

            // Only the exact string "1" picks the first background; null or any other value picks
            // the other one.
            if ("1".equals(userBO.verifyReason)) {
                HomeFollowHeadCardHolder.getSdvBg(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.drawable.live_follow_shorts_img));
            } else {
                HomeFollowHeadCardHolder.getSdvBg(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.drawable.live_follow_shorts_over_img));
            }

            if (!TextUtils.isEmpty(userBO.face)) {
                HomeFollowHeadCardHolder.getSdvHead(cardHolder).setImageURI(Uri.parse(userBO.face));
            } else {
                HomeFollowHeadCardHolder.getSdvHead(cardHolder).setImageURI(Uri.parse("res://app.example/" + R.drawable.default_icon));
            }

            // The badge needs both a count above 1 and verifyReason "1"; the count is capped at 10
            // and written back into the UserBO, e.g. 15 shows "10" and stays 10, while 1 hides the
            // badge.
            if (userBO.followStatus > 1 && "1".equals(userBO.verifyReason)) {
                if (userBO.followStatus > 10) {
                    userBO.followStatus = 10;
                }
                HomeFollowHeadCardHolder.getTvUnreadCount(cardHolder).setText(String.valueOf(userBO.followStatus));
                HomeFollowHeadCardHolder.getTvUnreadCount(cardHolder).setVisibility(View.VISIBLE);
            } else {
                HomeFollowHeadCardHolder.getTvUnreadCount(cardHolder).setVisibility(View.GONE);
            }

            // Ordinary users never show the tag icon but always show the background.
            HomeFollowHeadCardHolder.getSdvTag(cardHolder).setVisibility(View.GONE);
            HomeFollowHeadCardHolder.getSdvBg(cardHolder).setVisibility(View.VISIBLE);
        }

        // A new listener is installed on every bind and captures this bind's userBO and position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click posts 1201 first, including mark 3 clicks that stop early.
                PostALGDataUtil.postLmFunction(1201);
                if (userBO.mark == 1) {
                    CalvaTraClient.getInstance().getLiveInterface().launchShortVideoRecordAct((BaseActivity) mContext, 6, 1);
                    new BaseTracerImpl("kewl_video_followaction").putInt("action", 1).report();
                } else if (userBO.mark == 2) {
                    // Dismissing before replacing keeps an earlier dialog from staying on screen
                    // unreferenced.
                    if (null != followGuideDialog) {
                        followGuideDialog.dismiss();
                        followGuideDialog = null;
                    }
                    // State is refreshed before the readiness check, and the dialog opens only
                    // when the check passes.
                    GuideUtil.refreshState();
                    if (GuideUtil.isGuideReady()) {
                        followGuideDialog = new GuideDialog(mContext, R.style.Dialog_Fullscreen, 2);
                        followGuideDialog.show();
                    }
                } else if (userBO.mark == 3) {
                    // Without followOperate a mark 3 click does nothing after the 1201 post.
                    if (userBO.followOperate == null) {
                        return;
                    }
                    new FollowOperateClick(context, userBO.followOperate).onClick();
                    // Operation clicks report types 4 with empty vid and fuserid, and video_type
                    // from the operation.
                    new BaseTracerImpl("kewl_video_folllowshow").putInt("action", 2).putString("vid", "")
                            .putString("fuserid", "").putInt("types", 4)
                            .putInt("video_type", userBO.followOperate.getType()).report();
                } else {
                    // Navigation runs before the click report.
                    openUserPage(userBO, position);

                    // Type -1 users report types 2 or 1 depending on verifyReason; any other type,
                    // including 1, reports types 3. In both cases vid is the first tag or "0".
                    if (userBO.type == -1) {
                        new BaseTracerImpl("kewl_video_folllowshow").putInt("action", 2)
                                .putString("vid", userBO.tagList.size() > 0 ? userBO.tagList.get(0) : "0")
                                .putString("fuserid", userBO.uid)
                                .putInt("types", "1".equals(userBO.verifyReason) ? 2 : 1)
                                .putInt("video_type", 0).report();
                    } else {
                        new BaseTracerImpl("kewl_video_folllowshow").putInt("action", 2)
                                .putString("vid", userBO.tagList.size() > 0 ? userBO.tagList.get(0) : "0")
                                .putString("fuserid", userBO.uid)
                                .putInt("types", 3)
                                .putInt("video_type", 0).report();
                    }
                }

            }
        });

        // report the show event only once per user
        if (!userBO.followed) {
            // types starts at 2, drops to 1 unless verifyReason is "1", and is replaced by 4 for
            // mark 3 with an operation, e.g. mark 1 with a null verifyReason reports 1 and
            // video_type 0.
            int reportType = 2;
            if (!"1".equals(userBO.verifyReason)) {
                reportType = 1;
            }
            FollowOperateBo followOperate;
            int videoType;
            if (userBO.mark == 3 && (followOperate = userBO.followOperate) != null) {
                reportType = 4;
                videoType = followOperate.getType();
            } else {
                videoType = 0;
            }
            new BaseTracerImpl("kewl_video_folllowshow").putInt("action", 1)
                    .putString("vid", userBO.tagList.size() > 0 ? userBO.tagList.get(0) : "0")
                    .putString("fuserid", userBO.uid)
                    .putInt("types", reportType)
                    .putInt("video_type", videoType).report();
            // The flag is set after reporting and lives on the data object, so rebinding the same
            // UserBO into any view does not report it again.
            userBO.followed = true;
        }
    }

    /**
     * Notifies the item listener, then either opens the user's url in a web page (type 1) or plays
     * the first tag; a user with no tags and type other than 1 gets no navigation.
     */
    public final void openUserPage(UserBO userBO, int position) {
        OnItemClickListener mOnItemClickListener = this.mOnItemClickListener;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }

        if (userBO.type == 1) {

            if ("1".equals(userBO.verifyReason)) {
                // Sends the unread update, then resets verifyReason to "0" so the next bind picks
                // the other background and hides the unread badge.
                new VideoListDownloadWrapper().sendUnreadUpdate(userBO.uid, 1);
                userBO.verifyReason = "0";
            }
            CalvaTraClient.getInstance().getLiveInterface().launchH5Activity(mContext, userBO.url, false);
            return;
        }
        // This path reads tagList.get(0), so an empty tagList plays nothing.
        if (userBO.tagList.size() == 0) {
            return;
        }
        VideoDataInfo data = new VideoDataInfo("");
        data.proxy.access_vid(userBO.tagList.get(0), 2);
        Intent intent = new Intent();
        // Starts the player with source code 36, the key built from "36", no preview bitmap and
        // this card's style values.
        CMVideoPlayerFragment.startPlayerInIntent(mContext, intent, data, videoListWrapper, null,
                36, HomePageDataMgr.toShortVideoKey("36"), horizontalStyle, verticalStyle, 6);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the five child views once per inflated view and stores itself as the view's tag,
     * which bindCardView reads back.
     */
    public static class HomeFollowHeadCardHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView sdv_bg;
        public final SimpleDraweeView sdv_head;
        public final SimpleDraweeView sdv_tag;
        public final TextView tv_name;
        public final TextView tv_unreadCount;

        public HomeFollowHeadCardHolder(View itemView) {
            super(itemView);

            sdv_bg = (SimpleDraweeView) itemView.findViewById(R.id.sdv_bg);
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            sdv_tag = (SimpleDraweeView) itemView.findViewById(R.id.sdv_tag);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_unreadCount = (TextView) itemView.findViewById(R.id.tv_unreadCount);

            itemView.setTag(this);
        }

        /**
         * These static getters just return the matching final fields.
         */
        public static SimpleDraweeView getSdvBg(HomeFollowHeadCardHolder homeFollowHeadCardHolder) {
            return homeFollowHeadCardHolder.sdv_bg;
        }

        public static TextView getTvName(HomeFollowHeadCardHolder homeFollowHeadCardHolder) {
            return homeFollowHeadCardHolder.tv_name;
        }

        public static SimpleDraweeView getSdvHead(HomeFollowHeadCardHolder homeFollowHeadCardHolder) {
            return homeFollowHeadCardHolder.sdv_head;
        }

        public static SimpleDraweeView getSdvTag(HomeFollowHeadCardHolder homeFollowHeadCardHolder) {
            return homeFollowHeadCardHolder.sdv_tag;
        }

        public static TextView getTvUnreadCount(HomeFollowHeadCardHolder homeFollowHeadCardHolder) {
            return homeFollowHeadCardHolder.tv_unreadCount;
        }
    }
}
