package com.app.homepage.view.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.followguide.FollowOperateBo;
import com.app.homepage.followguide.FollowOperateClick;
import com.app.homepage.guide.GuideDialog;
import com.app.homepage.guide.GuideUtil;
import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountManager;
import com.app.util.PostALGDataUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * HomeFollow特殊的一个头像界面
 */
public class HomeFollowHeadCard extends BaseCard {

    /**
     * Assigned on every configView call; click handlers and openCardItem use it as the Activity or
     * Context for launches.
     */
    public Context mContext;
    public GuideDialog guideDialog;
    /**
     * Set through setWrapper and passed to the short-video player in openCardItem.
     */
    public VideoListDownloadWrapper mVideoListWrapper;
    /**
     * Optional; openCardItem checks it for null before calling it.
     */
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public HomeFollowHeadCard() {
    }

    @Override
    public View getView(int index, View reuseView, ViewGroup parent, String biPageId, Context context) {
        // This card builds its views in onCreateViewHolder, not here.
        return null;
    }

    @Override
    public void configView(View view, VideoListItem cardDataBO, int index, Context context) {
        mCardDataBO = cardDataBO;
        mContext = context;
        // The holder comes from the untagged view tag set in the holder constructor, so the view
        // must come from onCreateViewHolder.
        final HomeFollowHeadCardHolder holder = (HomeFollowHeadCardHolder) view.getTag();
        final UserBO userBO = (UserBO) cardDataBO.extra;
        if (userBO == null) {
            return;
        }
        // mark chooses the layout: 1 is the submission entry, 2 the official account, 3 an
        // operation item, and anything else a regular followed user. The click handler below
        // branches the same way.
        if (userBO.mark == 1) {//投稿类型
            holder.getSdvBg().setVisibility(View.GONE);
            holder.getTvName().setText(mContext.getResources().getString(R.string.short_video_follow_me));
            if (!TextUtils.isEmpty(userBO.face)) {
                holder.getSdvHead().setImageURI(Uri.parse(AccountManager.getInst().getAccountInfo().face));
            } else {
                holder.getSdvHead().setImageURI(Uri.parse("res://com.app.live/" + R.drawable.default_icon));
            }
            holder.getSdvTag().setImageURI(Uri.parse("res://com.app.live/" + R.drawable.live_follow_shot_icn));
            holder.getSdvTag().setVisibility(View.VISIBLE);
            holder.getTvUnreadCount().setVisibility(View.GONE);
        } else if (userBO.mark == 2) {//官方头像
            holder.getSdvBg().setImageURI(Uri.parse("res://com.app.live/" + R.drawable.live_follow_shorts_img));
            holder.getSdvBg().setVisibility(View.VISIBLE);
            holder.getTvName().setText(mContext.getResources().getString(R.string.official));
            holder.getSdvHead().setImageURI(Uri.parse("res://com.app.live/" + R.drawable.live_inbox_live_ico));
            holder.getSdvTag().setImageURI(Uri.parse("res://com.app.live/" + R.mipmap.verified_small));
            holder.getSdvTag().setVisibility(View.VISIBLE);
            holder.getTvUnreadCount().setVisibility(View.GONE);
        } else if(userBO.mark == 3){
            // With a null followOperateBo, nothing in the holder is changed for this item.
            FollowOperateBo followOperateBo = userBO.followOperate;
            if(followOperateBo != null){
                holder.getTvName().setText(followOperateBo.getDesc());
                holder.getSdvBg().setImageURI(Uri.parse("res://com.app.live/" + R.drawable.live_follow_shorts_img));
                holder.getSdvHead().setImageURI(followOperateBo.getPic());
                holder.getSdvTag().setVisibility(View.GONE);
                holder.getSdvBg().setVisibility(View.VISIBLE);
                holder.getTvUnreadCount().setVisibility(View.GONE);
            }
        } else {//普通关注展示
            if (!TextUtils.isEmpty(userBO.nickname)) {
                holder.getTvName().setText(userBO.nickname);
            }
            // An unread value of "1" picks the highlighted ring; any other value, including null,
            // picks the plain one.
            if ("1".equals(userBO.unread)) {
                holder.getSdvBg().setImageURI(Uri.parse("res://com.app.live/" + R.drawable.live_follow_shorts_img));
            } else {
                holder.getSdvBg().setImageURI(Uri.parse("res://com.app.live/" + R.drawable.live_follow_shorts_over_img));
            }
            if (!TextUtils.isEmpty(userBO.face)) {
                holder.getSdvHead().setImageURI(Uri.parse(userBO.face));
            } else {
                holder.getSdvHead().setImageURI(Uri.parse("res://com.app.live/" + R.drawable.default_icon));
            }
            // The badge shows only for unread users with more than one video. The count is capped
            // and written back, so 25 displays and stays "10", while 1 hides the badge.
            if (userBO.videoCounts > 1 && "1".equals(userBO.unread)) {
                if (userBO.videoCounts > 10) {
                    userBO.videoCounts = 10;
                }
                holder.getTvUnreadCount().setText(String.valueOf(userBO.videoCounts));
                holder.getTvUnreadCount().setVisibility(View.VISIBLE);
            } else {
                holder.getTvUnreadCount().setVisibility(View.GONE);
            }
            holder.getSdvTag().setVisibility(View.GONE);
            holder.getSdvBg().setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so the click always acts on the item bound last,
        // not on the one the view was first created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostALGDataUtil.postLmFunction(1201); //埋点用
                if (userBO.mark == 1) {//短视频投稿
                    CalvaTraClient.getInstance().getCalvaTraInterface().launchShortVideoRecordAct((BaseActivity) mContext,
                            6, 1);
                    BaseTracerImpl reporterImpl = new BaseTracerImpl("kewl_video_followaction");
                    reporterImpl.setV("action", 1);
                    reporterImpl.report();
                } else if (userBO.mark == 2) {//官方站务信息
                    // The old dialog is dismissed first so that a repeated click never stacks two
                    // guide dialogs.
                    if (guideDialog != null) {
                        guideDialog.dismiss();
                        guideDialog = null;
                    }
                    // The status is refreshed before isResReady is checked, so the check sees the
                    // current state.
                    GuideUtil.refreshStatus();
                    if (GuideUtil.isResReady()) {
                        guideDialog = new GuideDialog(mContext, R.style.Dialog_Fullscreen, 2);
                        guideDialog.show();
                    }
                }else if(userBO.mark == 3){
                    // 点击运营状态视频
                    if (userBO.followOperate == null) {
                        return;
                    }
                    new FollowOperateClick(context, userBO.followOperate).onClick();
                    BaseTracerImpl reporterImpl = new BaseTracerImpl("kewl_video_folllowshow");
                    reporterImpl.setV("action", 2);
                    reporterImpl.setV("vid", "");
                    reporterImpl.setV("fuserid", "");
                    reporterImpl.setV("types", 4);
                    reporterImpl.setV("video_type", userBO.followOperate.getType());
                    reporterImpl.report();
                }else {
                    openCardItem(userBO,index);
                    // A type of -1 reports types 2 or 1 by unread state, the same values as
                    // exposure. Other types report 3.
                    if(userBO.type == -1){
                        int yesNo = "1".equals(userBO.unread) ? 2 : 1;
                        BaseTracerImpl reporterImpl = new BaseTracerImpl("kewl_video_folllowshow");
                        reporterImpl.setV("action", 2);
                        // vid falls back to "0" when the user has no feed ids.
                        reporterImpl.setV("vid", userBO.feedIds.size() > 0 ? userBO.feedIds.get(0) : "0");
                        reporterImpl.setV("fuserid",userBO.uid);
                        reporterImpl.setV("types", yesNo);
                        reporterImpl.setV("video_type", 0);
                        reporterImpl.report();
                    }else{
                        BaseTracerImpl reporterImpl = new BaseTracerImpl("kewl_video_folllowshow");
                        reporterImpl.setV("action", 2);
                        reporterImpl.setV("vid", userBO.feedIds.size() > 0 ? userBO.feedIds.get(0) : "0");
                        reporterImpl.setV("fuserid", userBO.uid);
                        reporterImpl.setV("types", 3);
                        reporterImpl.setV("video_type", 0);
                        reporterImpl.report();
                    }
                }
            }
        });
        // configView runs on every rebind. hasReported lives on the UserBO, so each user is
        // reported for exposure only once, however often it scrolls back into view.
        if(!userBO.hasReported){
            // 曝光埋点
            int yesNo = "1".equals(userBO.unread) ? 2 : 1;
            int videoType = 0;
            if(userBO.mark == 3 && userBO.followOperate != null){
                yesNo = 4;
                videoType = userBO.followOperate.getType();
            }
            BaseTracerImpl reporterImpl = new BaseTracerImpl("kewl_video_folllowshow");
            reporterImpl.setV("action", 1);
            reporterImpl.setV("vid", userBO.feedIds.size() > 0 ? userBO.feedIds.get(0) : "0");
            reporterImpl.setV("fuserid",userBO.uid);
            reporterImpl.setV("types", yesNo);
            reporterImpl.setV("video_type",videoType);
            reporterImpl.report();
            // The flag is set only after report(), so a report that throws leaves it unset.
            userBO.hasReported = true;
        }
    }

    /**
     * The listener is told about every open, before any navigation. Type 1 opens the H5 url. Any
     * other type plays the user's first feed id, if it has one.
     */
    public final void openCardItem(UserBO dataObj, int position) {
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(position);
        }
        if (dataObj.type == 1) {
            if ("1".equals(dataObj.unread)) {
                VideoListDownloadWrapper wrapper = new VideoListDownloadWrapper();
                wrapper.updateUnreadFlag(dataObj.uid, 1);
                // Cleared locally as well, so the next bind shows the read background and no badge
                // without waiting for a reload.
                dataObj.unread = "0";
            }
            CalvaTraClient.getInstance().getCalvaTraInterface().launchH5Activity(mContext, dataObj.url, false);
        } else if (dataObj.feedIds.size() > 0) {
            // Only the vid is filled in; the player takes everything else from the id.
            VideoDataInfo cardDataInfo = new VideoDataInfo(""); // 构造一个空的数据实体
            cardDataInfo.proxy.access_vid(dataObj.feedIds.get(0), 2);
            Intent intent = new Intent();
            LVVideoPlayerFragment.startShortVideo(mContext, intent, cardDataInfo, mVideoListWrapper,
                    null, 36, HomePageDataMgr.shortVideoKey("36"),
                    mStartWatchPage, mStartWatchSource, 6);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String biPageId) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        // Position is checked against the current list for this page, so a stale adapter position
        // returns instead of throwing.
        int sizeOfData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, biPageId).size();
        if (position < 0 || position >= sizeOfData) {
            return;
        }
        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, biPageId).get(position);
        configView(viewHolder.itemView, cardDataBO, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String biPageId) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_head_video, parent, false);
        // Keyed tag, so it does not clash with the untagged holder tag set in the holder
        // constructor.
        view.setTag(R.id.card_id, this);
        return new HomeFollowHeadCardHolder(view);
    }

    public static class HomeFollowHeadCardHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView sdv_bg;
        public final TextView tv_name;
        public final SimpleDraweeView sdv_head;
        public final SimpleDraweeView sdv_tag;
        public final TextView tv_unreadCount;

        public HomeFollowHeadCardHolder(View itemView) {
            super(itemView);
            sdv_bg = itemView.findViewById(R.id.sdv_bg);
            sdv_head = itemView.findViewById(R.id.sdv_head);
            sdv_tag = itemView.findViewById(R.id.sdv_tag);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_unreadCount = itemView.findViewById(R.id.tv_unreadCount);
            itemView.setTag(this);
        }

        SimpleDraweeView getSdvBg() {
            return sdv_bg;
        }

        TextView getTvName() {
            return tv_name;
        }

        SimpleDraweeView getSdvHead() {
            return sdv_head;
        }

        SimpleDraweeView getSdvTag() {
            return sdv_tag;
        }

        public TextView getTvUnreadCount() {
            return tv_unreadCount;
        }
    }

    public void setWrapper(VideoListDownloadWrapper wrapper) {
        mVideoListWrapper = wrapper;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}
