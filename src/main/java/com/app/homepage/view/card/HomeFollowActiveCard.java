/*
 * Shows a suggested active user in the home-page list with an avatar, nickname, live badge and
 * follow button, and handles following that user. onBindViewHolder takes the item at the position
 * from HomePageDataMgr's list for the given sourceKey and calls configView. configView fills the
 * holder from the FollowActiveInfo extra, posts analytics events and wires the avatar and follow
 * taps. A follow tap goes through triggerFollow and followUser to FollowHelper with a
 * FollowCallback, whose success posts a FollowUpdateTask that writes the new state back into
 * activeInfo.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.follow.bean.FollowActiveInfo;
import com.app.util.PostALGDataUtil;
import com.app.view.ServerFrescoImage;

import app.refresh.index.VideoListItem;
import app.user.session.UserSession;
import app.user.session.EventReporter;
import app.user.follow.FollowHelper;

public class HomeFollowActiveCard extends BaseCard {

    /**
     * Overwritten on every bind. followUser and FollowUpdateTask read this field when they run;
     * the follow click handler first sets it back to the value from its own bind.
     */
    public FollowActiveInfo activeInfo;
    /**
     * Saved on each bind; FollowCallback casts it to Activity to reach the UI thread.
     */
    public Context context;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, String str, Context context) {
        return null;
    }

    @Override
    public void configView(View view, VideoListItem videoListItem, final int position, final Context context) {
        this.mCardDataBO = videoListItem;
        this.context = context;
        // Unlike the group cards, this has no instanceof check, so the view must come from
        // onCreateViewHolder.
        final HomeFollowActiveCardHolder holder = (HomeFollowActiveCardHolder) view.getTag();
        this.activeInfo = (FollowActiveInfo) videoListItem.extra;
        // An item without FollowActiveInfo leaves the views as the previous bind left them,
        // including its click listeners.
        if (activeInfo == null) {
            return;
        }
        // info pins this bind's data for the click handlers, because later binds replace
        // activeInfo.
        final FollowActiveInfo info = activeInfo;
        final PostALGDataUtil algDataUtil = new PostALGDataUtil();
        // Event code 11 is posted only when there is an avatar url; avatar taps post 12 and follow
        // taps post 13.
        if (!TextUtils.isEmpty(activeInfo.face)) {
            HomeFollowActiveCardHolder.getHeaderImage(holder).displayImage(activeInfo.face, R.drawable.bg_img_e8e8e8);
            algDataUtil.activeDataPost(activeInfo.uid,activeInfo.signature,
                    activeInfo.description,"ActiveUser",11);
        }
        // An empty nickname clears the text, so a recycled view does not keep the previous name.
        if (!TextUtils.isEmpty(activeInfo.nickname)) {
            HomeFollowActiveCardHolder.getNameText(holder).setText(activeInfo.nickname);
        } else {
            HomeFollowActiveCardHolder.getNameText(holder).setText("");
        }
        if (activeInfo.live_status == 1) {
            holder.onlineBadge.setVisibility(View.VISIBLE);
        } else {
            holder.onlineBadge.setVisibility(View.GONE);
        }
        // An is_follow of 1 hides the button; any other value shows it unselected.
        if (activeInfo.is_follow == 1) {
            HomeFollowActiveCardHolder.getFollowStatus(holder).setVisibility(View.GONE);
        } else {
            HomeFollowActiveCardHolder.getFollowStatus(holder).setVisibility(View.VISIBLE);
            HomeFollowActiveCardHolder.getFollowStatus(holder).setSelected(false);
        }
        HomeFollowActiveCardHolder.getFollowStatus(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                algDataUtil.activeDataPost(info.uid,info.signature,
                        info.description,"ActiveUser",13);
                // Restores this bind's info before following, so followUser acts on the user that
                // was tapped.
                activeInfo = info;
                triggerFollow(HomeFollowActiveCard.this, HomeFollowActiveCardHolder.getFollowStatus(holder));
            }
        });
        HomeFollowActiveCardHolder.getHeaderImage(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                algDataUtil.activeDataPost(info.uid,info.signature,
                        info.description,"ActiveUser",12);
                LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(context, info.uid, null, 0, true, -1);
            }
        });
    }

    public void setWrapper(VideoListDownloadWrapper videoListDownloadWrapper) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String sourceKey) {
        if (holder == null || holder.itemView == null || context == null)
            return;
        // Unlike the group cards, this lookup uses the sourceKey passed in.
        if (position < 0 || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, sourceKey).size() - 1)
            return;
        VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, sourceKey).get(position);
        configView(holder.itemView, data, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType, Context context, String sourceKey) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_follow_active, parent, false);
        v.setTag(R.id.card_id, this);
        return new HomeFollowActiveCardHolder(v);
    }

    public static class HomeFollowActiveCardHolder extends RecyclerView.ViewHolder{
        public final ServerFrescoImage headerImage;
        public final ImageView followStatus;
        public final TextView nameText;
        public FrameLayout onlineBadge;

        public HomeFollowActiveCardHolder(View v) {
            super(v);
            headerImage = v.findViewById(R.id.follow_active_header);
            followStatus = v.findViewById(R.id.active_follow_status);
            nameText = v.findViewById(R.id.follow_active_name);
            onlineBadge = v.findViewById(R.id.active_user_online);
            v.setTag(this);
        }
        public static ServerFrescoImage getHeaderImage(HomeFollowActiveCardHolder holder) {
            return holder.headerImage;
        }

        public static TextView getNameText(HomeFollowActiveCardHolder holder) {
            return holder.nameText;
        }

        public static ImageView getFollowStatus(HomeFollowActiveCardHolder holder) {
            return holder.followStatus;
        }
    }

    /**
     * Static entry point that the follow click handler uses to start followUser.
     */
    public static void triggerFollow(HomeFollowActiveCard card, View view) {
        card.followUser(view);
    }

    /**
     * A tap follows when is_follow is 0 and unfollows otherwise, so is_follow 1 sends false. The
     * event is reported before the request is sent, and activeInfo changes only later, on success,
     * through FollowUpdateTask.
     */
    public final void followUser(View view) {
        boolean isFollow = activeInfo.is_follow == 0;
        EventReporter.reportFollow(1, FollowHelper.followSource, activeInfo.uid, UserSession.getInstance().getCurrentAccount().uid);
        FollowHelper.requestFollowSimple(activeInfo.uid, isFollow, new FollowCallback(this, view));
    }

    /**
     * Returns the context from the latest configView call, which is null before any bind.
     */
    public static Context getCardContext(HomeFollowActiveCard card) {
        return card.context;
    }
}
