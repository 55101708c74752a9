/*
 * Builds the profile header card that shows following, fan and replay counts, a cover image, up to
 * three top-fan avatars, an optional guardian entry and an optional horizontal row of recommended
 * friends. Either onBindViewHolder or the list-style getView fetches the home-page item at a
 * position and hands it to configView. configView reads the TopFansData in the item's extra and
 * fills the TopFansHolder found in the view's plain tag. configView also stores the layout,
 * context and data in card fields that onClick and openGuardianPage read later, so clicks act on
 * whatever was bound last.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.contribution.TopContributionAct;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.user.FavorActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.guardin.message.GuardRequest;
import com.app.user.personal.activity.LiveRecordActivity;
import com.app.user.recommend.view.adapter.RecommendViewAdapterNew;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.torrovex.video.chat.request.result.IconListResult;

import app.refresh.index.VideoListItem;
import app.prefs.AppPreferences;
import app.user.session.LiveApi;
import core.common.user.guard.GuardViewLoader;
import app.context.AppState;

import java.util.List;

public class PersonalTopFansCard extends BaseCard implements View.OnClickListener {

    /**
     * Set by configView and used by onClick and openGuardianPage to start pages; onClick casts it
     * to Activity for the following and fans pages, so it must be an Activity context.
     */
    public Context context;
    /**
     * Created on the first bind that shows the recommend row, then shared by every holder this
     * card instance binds; each bind only replaces its friend list.
     */
    public RecommendViewAdapterNew recommendAdapter;
    /**
     * Passed to the adapter only when the adapter is created, so it must be set before the first
     * bind that shows the recommend row.
     */
    public RecommendViewAdapterNew.ActionListener recommendListener;
    /**
     * Data from the most recent configView call, read by onClick; null until the first successful
     * bind.
     */
    public TopFansData topFansData;
    public LinearLayout recommendLayout = null;
    /**
     * While empty, configView skips the guardian section entirely; when set, it is passed with
     * guardianRoomId to openGuardianPage.
     */
    public String guardianUid = "";
    public String guardianRoomId = "";
    /**
     * While false, the recommend row is hidden whatever the data holds.
     */
    public boolean recommendEnabled = false;

    /**
     * Inflates against the parent for layout params without attaching; the card is stored under
     * the card_id key so it does not replace the plain tag, which the TopFansHolder constructor
     * sets to itself and configView reads back.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String
            extraCardData) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.
                layout_anc_personal_header, parent, false);
        view.setTag(R.id.card_id, this);
        return new TopFansHolder(view);
    }

    /**
     * Binds through the same configView path as the RecyclerView route and records the bound item
     * as mCardDataBO; unlike onBindViewHolder there is no range check, so position must index the
     * home-page list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String extraCardData, Context ctx) {
        if (convertView != null) {
            convertView.getTag();
        }
        // A new header view is always inflated; the convert view is not reused.
        View cv = LayoutInflater.from(ctx).inflate(R.layout.
                layout_anc_personal_header, null);
        TopFansHolder holder = new TopFansHolder(cv);
        cv.setTag(holder);
        List<VideoListItem> items = HomePageDataMgr.getInstance().getListFor
                (HomePageDataMgr.DataType.HOME_PAGE, extraCardData);
        VideoListItem item = items.get(position);
        configView(cv, item, position, ctx);
        mCardDataBO = item;

        return cv;
    }

    /**
     * Skips binding on a null holder, view or context, or on a position outside the current
     * home-page list, then binds the item at that position through configView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context ctx, String
            extraCardData) {
        if (holder == null || holder.itemView == null || ctx == null) {
            return;
        }
        int dataCount = HomePageDataMgr.getInstance().getListFor
                (HomePageDataMgr.DataType.HOME_PAGE, extraCardData).size();
        // Valid positions run from 0 to dataCount - 1; with 5 items, positions 0 to 4 pass and 5
        // is skipped, and with an empty list every position is skipped.
        if (position < 0 || position > 0 + dataCount - 1) {
            return;
        }
        VideoListItem item = HomePageDataMgr.getInstance().getListFor
                (HomePageDataMgr.DataType.HOME_PAGE, extraCardData).get(position);
        configView(holder.itemView, item, position, ctx);
    }

    @Override
    public void configView(View cv, final VideoListItem item, int position, final Context ctx) {
        // The holder is read from the plain tag set in the TopFansHolder constructor; a view
        // without it is left unbound.
        TopFansHolder holder = (TopFansHolder) cv.getTag();
        if (holder == null) {
            return;
        }
        // extra is cast without a type check, so it must hold TopFansData or null; null skips all
        // binding below.
        TopFansData topFansData = (TopFansData) item.extra;
        if (topFansData == null) {
            return;
        }
        if (!TextUtils.isEmpty(guardianUid)) {
            // The per-holder flag makes the guard view load and its click listener happen once per
            // holder, so later binds of the same holder reuse the first guardianUid.
            if (!holder.guardListenerSet) {
                new GuardViewLoader(guardianUid, holder.guardLayout).load();
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGuardianPage(guardianUid, guardianRoomId);
                        PostALGDataUtil.postLmFunction(4006);
                    }
                };
                holder.guardLayout.setOnClickListener(listener);
                holder.guardListenerSet = Boolean.TRUE;
            }
        }


        // Stored on the card because onClick hides recommendLayout and reads topFansData after
        // binding has returned.
        recommendLayout = holder.recommendLayoutView;
        context = ctx;
        this.topFansData = topFansData;
        // The row shows only when enabled, account and recommend data exist, there are at least
        // four friends, and the user has not closed the row for this account's uid, a flag onClick
        // writes when the close icon is tapped.
        if (recommendEnabled && topFansData.recommendInfo != null && topFansData.accountInfo != null && topFansData
                .recommendInfo.friends != null && topFansData.recommendInfo.friends.size() > 3
                && !AppPreferences.initInstance(AppState.getApplication()).isProfileClose(topFansData
                .accountInfo.uid)) {
            recommendLayout.setVisibility(View.VISIBLE);
            // The adapter is created only the first time. Each holder's recycler gets the horizontal
            // layout manager and the adapter once. Later binds only refresh the friend list.
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendViewAdapterNew(ctx, 1);
                recommendAdapter.setListener(recommendListener);
                recommendAdapter.setFollowListener(new RecommendViewAdapterNew.FollowChangeListener() {

                    @Override
                    public void onFollowChanged(boolean add, String uid) {

                    }
                });
            }
            // The identity check keeps a recycled holder from getting a new layout manager on
            // every bind.
            if (holder.recommendRecycler.getAdapter() != recommendAdapter) {
                holder.recommendRecycler.setNestedScrollingEnabled(false);
                LinearLayoutManager gridLayout = new LinearLayoutManager
                        (ctx);
                int continueHome = LinearLayoutManager.HORIZONTAL;
                gridLayout.setOrientation(continueHome);
                holder.recommendRecycler.setLayoutManager(gridLayout);
                holder.recommendRecycler.setAdapter(recommendAdapter);
            }

            // Keep only the first showNum friends and append a "more" entry.
            if (topFansData.recommendInfo.friends.size() > topFansData.recommendInfo.showNum + 1 && topFansData
                    .recommendInfo.showNum > 0) {
                List<AnchorFriend> newFriends = topFansData.recommendInfo.friends.subList(0, topFansData
                        .recommendInfo.showNum);
                AnchorFriend moreItem = new AnchorFriend();
                moreItem.rank = 1;
                newFriends.add(moreItem);
                topFansData.recommendInfo.friends = newFriends;
            }
            recommendAdapter.setFriendList(topFansData.recommendInfo.friends);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        // Counts are filled and the layouts enabled only when account data exists; otherwise a
        // fresh holder keeps the disabled layouts from its constructor.
        if (topFansData.accountInfo != null) {
            holder.followingLayout.setEnabled(true);
            holder.followingNumText.setText(UserUtils.followNumFormat(topFansData.accountInfo.followingCount));
            holder.fansLayout.setEnabled(true);
            holder.fansNumText.setText(UserUtils.followNumFormat(topFansData.accountInfo.followerCount));
            holder.replaysLayout.setEnabled(true);
            holder.replaysNumText.setText("" + topFansData.accountInfo.replayCount);
        }

        if (!TextUtils.isEmpty(topFansData.coverUrl)) {
            holder.guardianImage.loadImage(topFansData.coverUrl, R.drawable.default_icon);
        } else {
            holder.guardianImage.setImageResource(R.drawable.default_icon);
        }
        bindTopFans(topFansData.topIcons, holder);
        // Each of these targets routes to this card's onClick, which picks the action by view id;
        // guardLayout keeps its own listener set above.
        holder.imgToFans.setOnClickListener(this);
        holder.topIconLayout.setOnClickListener(this);
        holder.guardianLayout.setOnClickListener(this);
        holder.guardianImage.setOnClickListener(this);
        holder.followingLayout.setOnClickListener(this);
        holder.fansLayout.setOnClickListener(this);
        holder.replaysLayout.setOnClickListener(this);
        holder.recommendIcon.setOnClickListener(this);
        holder.topFansLayout.setOnClickListener(this);
    }

    /**
     * Shows the top-fans block with one avatar per fan for up to three fans, hiding each unused
     * avatar's parent container; any fans after the third are ignored.
     */
    public void bindTopFans(List<IconListResult.Data> topIcons, TopFansHolder holder) {
        View topIconView =  holder.topFansLayout.findViewById(R.id.top_icon_layout);
        View topFansName = holder.topFansLayout.findViewById(R.id.personal_top_fan_tv);
       if (topIcons != null && topIcons.size() > 0) {
           holder.topFansLayout.setVisibility(View.VISIBLE);
           topIconView.setVisibility(View.VISIBLE);
           topFansName.setVisibility(View.VISIBLE);
           int topFansSize = topIcons.size();
            // One fan shows only the first avatar, two fans show the first two, and any other
            // non-empty count shows all three.
            if(topFansSize == 1){
               setParentVisible(holder.topFanImage1, true);
               setParentVisible(holder.topFanImage2, false);
               setParentVisible(holder.topFanImage3, false);

               holder.topFanImage1.loadImage(topIcons.get(0).face, R.drawable.default_icon);
               // The avatar's tag carries the fan's uid alongside the loaded face image.
               holder.topFanImage1.setTag(topIcons.get(0).uid);

            } else if(topFansSize == 2){
               setParentVisible(holder.topFanImage1, true);
               setParentVisible(holder.topFanImage2, true);
               setParentVisible(holder.topFanImage3, false);

                holder.topFanImage1.setTag(topIcons.get(0).uid);
               holder.topFanImage1.loadImage(topIcons.get(0).face, R.drawable.default_icon);
               holder.topFanImage2.setTag(topIcons.get(1).uid);
               holder.topFanImage2.loadImage(topIcons.get(1).face, R.drawable.default_icon);
            } else{
               setParentVisible(holder.topFanImage1, true);
               setParentVisible(holder.topFanImage2, true);
               setParentVisible(holder.topFanImage3, true);
                holder.topFanImage1.setTag(topIcons.get(0).uid);
                holder.topFanImage1.loadImage(topIcons.get(0).face, R.drawable.default_icon);
                holder.topFanImage2.setTag(topIcons.get(1).uid);
                holder.topFanImage2.loadImage(topIcons.get(1).face, R.drawable.default_icon);
                holder.topFanImage3.setTag(topIcons.get(2).uid);
                holder.topFanImage3.loadImage(topIcons.get(2).face, R.drawable.default_icon);

            }
        } else {
           topIconView.setVisibility(View.GONE);
           topFansName.setVisibility(View.VISIBLE);
           holder.topFansLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Toggles the avatar's parent rather than the avatar itself, so any decoration in that
     * container hides with it; the parent is cast to ViewGroup, and a view with no parent is left
     * as is.
     */
    public final void setParentVisible(View view, boolean isVisible){
        if(view != null){
            ViewParent parent = view.getParent();
            if(null != parent){
                ((ViewGroup) parent).setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Starts the page that matches the clicked view's id, using the context and data saved by the
     * last configView, and posts a function code to PostALGDataUtil for most branches.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layout_following) {
            if (topFansData != null)
                FavorActivity.startPage((Activity) context, UserUtils.PageKind.FOLLOWING, topFansData.accountInfo,
                        3);

            PostALGDataUtil.postLmFunction(4009);
        } else if (viewId == R.id.layout_fans) {
            FavorActivity.startPage((Activity) context, UserUtils.PageKind.FOLLOWERS, topFansData.accountInfo, 3);
            PostALGDataUtil.postLmFunction(4008);
        } else if (viewId == R.id.layout_replays) {
            if (topFansData != null)
                LiveRecordActivity.start(context, 2, topFansData.accountInfo);
            PostALGDataUtil.postLmFunction(4010);
        } else if (viewId == R.id.top_icon_layout
                || viewId == R.id.img_to_fans
                || viewId == R.id.layout_top_fans) {
            if (topFansData != null && topFansData.accountInfo != null){
                TopContributionAct.start(context, topFansData.accountInfo.uid, topFansData.accountInfo.nickname, topFansData.accountInfo.location, false);
            }
            PostALGDataUtil.postLmFunction(4007);

        } else if (viewId == R.id.guardian_layout
                || viewId == R.id.guardian_iv) {
            PostALGDataUtil.postLmFunction(4006);
        } else if (viewId == R.id.recommend_icon) {
            recommendLayout.setVisibility(View.GONE);
            if (topFansData != null && topFansData.accountInfo != null) {
                AppPreferences.initInstance(AppState.getApplication()).setProfileClose(topFansData.accountInfo.uid,
                        true);
            }
        }
    }

    /**
     * Delegates to GuardRequest with the context stored by the latest configView, so it must run
     * after a bind.
     */
    public final void openGuardianPage(String guardianUid, String lastRoomId) {
        GuardRequest.INSTANCE.guardianPage(context, guardianUid, lastRoomId);
    }

    /**
     * Per-item data carried in VideoListItem.extra; any field may be null, and configView skips
     * the parts whose data is missing.
     */
    public static class TopFansData {
        public AccountInfo accountInfo;
        public List<IconListResult.Data> topIcons;
        public LiveApi.FriendListResult recommendInfo;
        public String coverUrl;
    }

    /**
     * Looks up every header view once and stores itself as the root view's plain tag, which
     * configView depends on.
     */
    public static class TopFansHolder extends RecyclerView.ViewHolder {

        public View rootView = null;
        public View guardLayout = null;
        public TextView followingNumText = null;
        public TextView fansNumText = null;
        public TextView replaysNumText = null;

        public ViewGroup fansLayout = null;
        public ViewGroup followingLayout = null;
        public ViewGroup replaysLayout = null;
        public ViewGroup topFansLayout = null;
        public ImageView imgToFans = null;
        public LinearLayout topIconLayout = null;
        public RoundImageView topFanImage1 = null;
        public RoundImageView topFanImage2 = null;
        public RoundImageView topFanImage3 = null;
        public View guardianLayout;
        public RoundImageView guardianImage;
        /**
         * Marks that the guard view was loaded and its listener attached, so that work runs once
         * per holder.
         */
        public Boolean guardListenerSet = Boolean.FALSE;
        public LinearLayout recommendLayoutView;
        public ImageView recommendIcon;
        public RecyclerView recommendRecycler;

        public TopFansHolder(View v) {
            super(v);
            rootView = v;
            guardLayout = v.findViewById(R.id.layoutGuard);
            topFanImage1 = (RoundImageView) v.findViewById(R.id.img_top_fan_01);
            topFanImage2 = (RoundImageView) v.findViewById(R.id.img_top_fan_02);
            topFanImage3 = (RoundImageView) v.findViewById(R.id.img_top_fan_03);
            topFansLayout = (ViewGroup) v.findViewById(R.id.layout_top_fans);
            imgToFans = (ImageView) v.findViewById(R.id.img_to_fans);
            topIconLayout = (LinearLayout) v.findViewById(R.id.top_icon_layout);
            guardianLayout = v.findViewById(R.id.guardian_layout);
            guardianImage = (RoundImageView) v.findViewById(R.id.guardian_iv);
            followingNumText = (TextView) v.findViewById(R.id.txt_following_num);
            followingLayout = (ViewGroup) v.findViewById(R.id.layout_following);
            // The count layouts start disabled and are enabled by configView only when account
            // data is present.
            followingLayout.setEnabled(false);
            fansNumText = (TextView) v.findViewById(R.id.txt_fans_num);
            fansLayout = (ViewGroup) v.findViewById(R.id.layout_fans);
            fansLayout.setEnabled(false);
            replaysNumText = (TextView) v.findViewById(R.id.txt_replays_num);
            replaysLayout = (ViewGroup) v.findViewById(R.id.layout_replays);
            replaysLayout.setEnabled(false);
            recommendLayoutView = (LinearLayout) v.findViewById(R.id.ll_recommend);
            TextView recommendTv = (TextView) v.findViewById(R.id.recommend_title);
            recommendIcon = (ImageView) v.findViewById(R.id.recommend_icon);
            recommendRecycler = (RecyclerView) v.findViewById(R.id.recommend_recycler);

            v.setTag(this);
        }
    }
}
