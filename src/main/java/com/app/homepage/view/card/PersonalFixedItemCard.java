/*
 * The signed-in user's profile section, built through the ListView-style getView path; the
 * RecyclerView hooks are left empty. getView inflates the layout or reuses a tagged one, stores
 * the Context, and then calls configView. configView fills in follower and following counts and
 * the new-follower badge from the current account. It then takes up to four moments, decides
 * whether the shoot guide or the moments entry is shown, and fills a three-column grid from
 * LiveFlavor.createSession. The card is its own click listener for the fans, following and badge
 * views, and those handlers cast the stored context to an Activity. Because configView and the
 * click paths read the context field, getView must run before them.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.MyMomentActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.FavorActivity;
import com.app.user.account.AccountInfo;
import com.app.user.personal.adapter.MyPersonalAdapter;
import com.app.user.personal.fragment.MyAttributeBaseFragment;
import com.app.util.HomeUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.app.view.XRoundRectImageView;

import app.global.LiveFlavor;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;
import app.config.pref.ConfigPrefs;
import app.live.accountdecor.model.ListSection;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;

import java.util.ArrayList;

public class PersonalFixedItemCard extends BaseCard implements View.OnClickListener {
    /**
     * Static, so it applies to every instance of this card. While it is false, both the shoot
     * guide and the moments entry stay hidden, although the moments are still collected.
     */
    public static boolean featureEnabled = false;
    /**
     * Rebuilt on each configView as a new list holding at most the first four anchor-page items
     * for the current user.
     */
    public ArrayList<VideoListItem> moments;
    public MyPersonalAdapter personalAdapter;

    /**
     * Assigned in getView. configView uses it to build the moments key, to create the adapters and
     * to start the recorder.
     */
    public Context context;

    /**
     * Created on the first bind that has moments and reused afterwards; each bind hands it the
     * current moments through updateItems.
     */
    public MomentAdapter momentAdapter;

    public static class MomentViewHolder extends RecyclerView.ViewHolder {
        public XRoundRectImageView coverView;
        public LowMemImageView watermarkView;
        public LowMemImageView videoIconView;

        public MomentViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.img_cover);
            watermarkView = itemView.findViewById(R.id.img_ins_watermark);
            videoIconView = itemView.findViewById(R.id.img_ins_video);
        }
    }

    public static class MomentAdapter extends RecyclerView.Adapter<MomentViewHolder> {

        public Context context;
        public ArrayList<VideoListItem> items;

        public MomentAdapter(Context context, ArrayList<VideoListItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public MomentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means any layout params declared on the item root are
            // not applied.
            return new MomentViewHolder(inflater.inflate(R.layout.item_my_moment, null));
        }

        @Override
        public void onBindViewHolder(MomentViewHolder holder, int position) {
            VideoListItem item = items.get(position);
            // The cover is square, with a side of (AppState.firstLaunchTime minus 80dp in pixels)
            // divided by 4. For example, 1080 and 240 px give 210 px. The size is applied before
            // the FeedBO check, so every item is sized.
            int width = (int) ((AppState.firstLaunchTime - DensityUtil.dipToPx(80.0F)) / 4L);
            ViewGroup.LayoutParams coverParam = holder.coverView.getLayoutParams();
            coverParam.width = width;
            coverParam.height = width;
            holder.coverView.setLayoutParams(coverParam);
            // Items whose extra is not a FeedBO return here after sizing, with no cover loaded, no
            // click listener set and no change to the icons.
            if (item.extra == null || !(item.extra instanceof FeedBO)) {
                return;
            }
            FeedBO feed = (FeedBO) item.extra;

            // The four listed feed types take their cover URL from the feed; any other type keeps
            // this initial value.
            String coverUrl = "";
            switch (feed.getFeedType()) {
                case REPLAY:
                    coverUrl = feed.getCoverUrl();
                    break;
                case SHORT_VIDEO:
                    coverUrl = feed.getCoverUrl();
                    break;
                case INS_VIDEO:
                    coverUrl = feed.getCoverUrl();
                    break;
                case INS_IMAGE:
                    coverUrl = feed.getCoverUrl();
                    break;
            }
            holder.coverView.displayImage(coverUrl, R.drawable.bg_video);
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context is cast to Activity, so the adapter must be built with
                    // an Activity context.
                    MyMomentActivity.startForResult((Activity) context, 703);
                }
            });
            // Each branch sets both icons, because a recycled holder keeps whatever the previous
            // item left. INS_VIDEO shows both icons, INS_IMAGE shows only the watermark, and every
            // other type shows neither.
            if (feed.getFeedType() == FeedBO.FeedType.INS_VIDEO) {
                holder.watermarkView.setVisibility(View.VISIBLE);
                holder.videoIconView.setVisibility(View.VISIBLE);
            } else if (feed.getFeedType() == FeedBO.FeedType.INS_IMAGE) {
                holder.watermarkView.setVisibility(View.VISIBLE);
                holder.videoIconView.setVisibility(View.GONE);
            } else {
                holder.watermarkView.setVisibility(View.GONE);
                holder.videoIconView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void updateItems(ArrayList<VideoListItem> items) {
            this.items = items;
            // Replaces the list reference and redraws every row. There is no per-item diff.
            notifyDataSetChanged();
        }
    }

    /**
     * A plain holder, not a RecyclerView one, kept as the root view's tag so that getView can
     * reuse the view.
     */
    public static class FixedItemViewHolder {
        public View fansLayout;
        public TextView fansCountView;

        public View followingLayout;
        public TextView followingCountView;

        public TextView newFollowerTagView;

        public FrameLayout guideShootLayout;
        public FrameLayout feedEntryLayout;
        public FrameLayout shotButton;
        public RecyclerView momentsList;

        public RecyclerView itemsList;
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener listener) {
    }

    @Override
    public View getView(int index, View view, ViewGroup parent, String key, Context context) {
        this.context = context;
        // Built once with the first context the card sees; later calls to getView keep that
        // adapter.
        if (personalAdapter == null) {
            personalAdapter = new MyPersonalAdapter(this.context);
        }
        // A view is reused only when its tag is this holder type; any other view is replaced by a
        // fresh inflation.
        if (view == null || !(view.getTag() instanceof FixedItemViewHolder)) {
            FixedItemViewHolder holder = new FixedItemViewHolder();
            View root = LayoutInflater.from(context).inflate(R.layout.layout_my_attribute_content_new, null);
            holder.fansLayout = root.findViewById(R.id.personal_fans_layout);
            holder.fansCountView = (TextView) root.findViewById(R.id.personal_fans_count_tv);
            holder.followingLayout = root.findViewById(R.id.personal_following_layout);
            holder.followingCountView = (TextView) root.findViewById(R.id.personal_followings_count_tv);
            holder.newFollowerTagView = (TextView) root.findViewById(R.id.personal_followers_new_tag_tv);
            holder.guideShootLayout = (FrameLayout) root.findViewById(R.id.layout_guide_shoot_vid);
            holder.feedEntryLayout = (FrameLayout) root.findViewById(R.id.layout_my_feed_entry);
            holder.shotButton = (FrameLayout) root.findViewById(R.id.btn_shot);
            holder.momentsList = (RecyclerView) root.findViewById(R.id.list_moments);
            TextView txtMoment = root.findViewById(R.id.txt_moments_num);
            holder.itemsList = (RecyclerView) root.findViewById(R.id.all_item_listv);
            root.setTag(holder);
            view = root;
        }
        // The item comes from the home page list for key at index, and it is configured before the
        // view is returned.
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(
                HomePageDataMgr.DataType.HOME_PAGE, key).get(index);
        configView(view, item, index, context);

        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position, Context context, String key) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        return null;
    }

    @Override
    public void configView(View view, VideoListItem cardData, int index, Context context) {
        this.mCardDataBO = cardData;
        // A view without a tag, or a missing current account, leaves everything untouched.
        FixedItemViewHolder viewHolder = (FixedItemViewHolder) view.getTag();
        AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
        if (viewHolder != null && accountInfo != null) {
            // All three views route to this card's onClick. The badge and the fans area lead to
            // the same page.
            viewHolder.fansLayout.setOnClickListener(this);
            viewHolder.followingLayout.setOnClickListener(this);
            viewHolder.newFollowerTagView.setOnClickListener(this);

            updateFollowerTag(accountInfo, viewHolder.newFollowerTagView);

            viewHolder.fansCountView.setText(UserUtils.followNumFormat(accountInfo.followerCount));
            viewHolder.followingCountView.setText(UserUtils.followNumFormat(accountInfo.followingCount));

            // 动态
            ArrayList<VideoListItem> items = HomePageDataMgr.getInstance()
                    .getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), this.context.hashCode()));
            // The moments list is keyed by the current user id and the stored context's hashCode.
            // Six items give indices 0 to 3, and two items give both of them.
            if (items.size() > 4) {
                moments = new ArrayList<>(items.subList(0, 4));
            } else {
                moments = new ArrayList<>(items.subList(0, items.size()));
            }

            if (featureEnabled == false) {
                viewHolder.guideShootLayout.setVisibility(View.GONE);
                viewHolder.feedEntryLayout.setVisibility(View.GONE);
            } else {
                // With no moments, the shoot guide is considered only when short video is
                // available. Otherwise both the guide and the entry are hidden.
                if (moments.size() == 0) {
                    if (AppState.getActions().showShortVideo()) {
                        // Logged whenever short video is available, even when the non-CalvaTra
                        // flavor keeps the guide hidden.
                        logVideoMomentAction(2, 1);
                        if (CommonsSDK.isCalvaTraFlavor()) {
                            viewHolder.guideShootLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.guideShootLayout.setVisibility(View.GONE);
                        }
                        viewHolder.feedEntryLayout.setVisibility(View.GONE);
                        // The shoot listener is installed even in flavors where the guide stays
                        // hidden, and it casts the stored context to an Activity.
                        viewHolder.shotButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                logVideoMomentAction(2, 3);
                                ShortVideoRecorderActivity.startRecorderForResult((Activity) PersonalFixedItemCard.this.context, 1, 1);
                            }
                        });
                    } else {
                        viewHolder.guideShootLayout.setVisibility(View.GONE);
                        viewHolder.feedEntryLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With moments present, a display event is logged, and the entry is shown only
                    // in the CalvaTra flavor, although its listener is set in every flavor.
                    logVideoMomentAction(1, 1);
                    viewHolder.guideShootLayout.setVisibility(View.GONE);
                    if (CommonsSDK.isCalvaTraFlavor()) {
                        viewHolder.feedEntryLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.feedEntryLayout.setVisibility(View.GONE);
                    }
                    viewHolder.feedEntryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logVideoMomentAction(1, 2);
                            MyMomentActivity.startForResult((Activity) context, 703);
                        }
                    });
                    // The adapter is created on the first bind that has moments; any list that does
                    // not yet use it gets it along with a horizontal layout manager.
                    if (momentAdapter == null) {
                        momentAdapter = new MomentAdapter(this.context, moments);
                    }
                    if (viewHolder.momentsList.getAdapter() != momentAdapter) {
                        viewHolder.momentsList.setAdapter(momentAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        viewHolder.momentsList.setLayoutManager(layoutManager);
                    }
                    // This pushes the current moments on every bind, including the bind that just
                    // created the adapter with the same list.
                    momentAdapter.updateItems(moments);
                }

            }

            // 个人中心3个一排
            ListSection section = LiveFlavor.createSession(this.context, 3);
            // The grid's items are replaced on every bind, using the shared adapter.
            personalAdapter.setItems(section.getItems());
            // Vertical scrolling is turned off so that the grid does not scroll on its own inside
            // the profile. Its full height is set explicitly below instead.
            GridLayoutManager layoutManager = new GridLayoutManager(this.context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            viewHolder.itemsList.setLayoutManager(layoutManager);
            viewHolder.itemsList.setAdapter(personalAdapter);
            // The height is the section's item count times 102dp. With a count of 2 at density 3,
            // that is 2 × 306 = 612 px.
            ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, section.getItemCount() * DensityUtil.dipToPx(102.0F));
            viewHolder.itemsList.setLayoutParams(param);
        }
    }

    /**
     * The badge shows the new-follower delta computed by HomeUtil when it is positive and is
     * hidden otherwise. A handler message is sent on every call, whatever the delta.
     */
    public final void updateFollowerTag(AccountInfo accountInfo, TextView newFollowerTagView) {
        int deltaCount = HomeUtil.calcNewFollowerDeltaCount(accountInfo);
        if (deltaCount > 0) {
            showNewFollowerTag(deltaCount, newFollowerTagView);
        } else {
            hideView(newFollowerTagView);
        }
        AppState.getActions().getVideoListActivityHandler(context).sendEmptyMessage(401);
    }

    /**
     * Starts the followers screen from the stored context. The event is logged only for a positive
     * delta. The current follower count is then written under last_followers_tag.
     */
    public final void openFansPage() {
        FavorActivity.startFollowers((Activity) context, 2);
        int deltaCount = MyAttributeBaseFragment.getNewFollowerDeltaCount();
        if (deltaCount > 0) {
            EventBuilder clientEvent = new ClientEvent("kewl_40020");
            clientEvent.putInt("followers", UserSession.getInstance().getCurrentAccount().followerCount);
            clientEvent.putInt("gap", deltaCount);
            clientEvent.send();
        }
        ConfigPrefs.getInstance().putInt("last_followers_tag", UserSession.getInstance().getCurrentAccount().followerCount);
    }

    public final void hideView(TextView view) {
        if (view != null) {
            // INVISIBLE keeps the badge's space in the layout, whereas GONE would collapse it.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public final void openFollowingPage() {
        ClientEvent ce = new ClientEvent("kewl_40007");
        ce.send();
        FavorActivity.startFollowing((Activity) context, 2);
    }

    public final void showNewFollowerTag(int deltaCount, TextView newFollowerTagView) {
        if (newFollowerTagView != null) {
            newFollowerTagView.setVisibility(View.VISIBLE);
            // A delta below 10000 is shown with a plus sign (for example, 25 becomes "+25"). From
            // 10000 upward, an ellipsis is shown instead.
            if (deltaCount < 10000) {
                newFollowerTagView.setText("+" + deltaCount);
            } else {
                newFollowerTagView.setText("...");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The fans area and the new-follower badge both open the fans page. The following area
        // opens the following page. Any other id is ignored.
        if (id == R.id.personal_fans_layout
                || id == R.id.personal_followers_new_tag_tv) {
            openFansPage();
            PostALGDataUtil.postLmFunction(1511);
        } else if (id == R.id.personal_following_layout) {
            openFollowingPage();
            PostALGDataUtil.postLmFunction(1512);
        }
    }

    /**
     * Callers pass type 1 when moments exist and type 2 when there are none. They pass action 1
     * when the section is shown, 2 when the entry is tapped, and 3 when the shoot button is
     * tapped.
     */
    public final void logVideoMomentAction(int type, int action) {
        EventBuilder clientEvent = new ClientEvent("kewl_prodfile_videomoment");
        clientEvent.putInt("types", type);
        clientEvent.putInt("action", action);
        clientEvent.send();
    }
}
