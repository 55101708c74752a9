/*
 * Feeds a RecyclerView with recommended anchors from friendList, drawing a profile card for most
 * entries and a trailing card for any entry whose rank is 1. layoutStyle is fixed at construction
 * and picks both the layouts and how each card is bound, while sourceId and cardType only shape
 * the analytics sent when a follow button is tapped. A follow tap disables the button and calls
 * FollowHelper with the inverse of the entry's ship value. FollowSuccessRunnable later writes the
 * new ship back, redraws the button through bindFollowButton and notifies followListener. Taps on
 * an avatar or the trailing card go to the optional ActionListener.
 */
package com.app.user.recommend.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.view.activity.RecommendFollowAct;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.account.BasicUserInfo;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.XRoundRectImageView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.config.ThrowableHolder;
import app.user.follow.FollowHelper;
import app.video.feed.follow.FollowSuggestHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<AnchorFriend> friendList;
    public ActionListener listener;
    /**
     * Style 1 selects the profile layouts, round avatars and the "anchor_follow" label; any other
     * value uses the default layouts.
     */
    public int layoutStyle = 0;
    /**
     * Compared against 1019 on each follow tap to choose which analytics events are sent.
     */
    public int sourceId;
    /**
     * Read only for analytics: 0 reports card 1, any other value reports card 2.
     */
    public int cardType;

    public RecommendViewAdapterNew(Context context, int layoutStyle) {
        this.context = context;
        friendList = new ArrayList<>();
        this.layoutStyle = layoutStyle;
        String message = " data.size()) mRecList == " + Log.getStackTraceString(new Throwable());
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list fall back to the base type rather than reading out of range.
        if (friendList != null && position < friendList.size()) {
            // Type 0 is the trailing card that leads to the full recommendation list
            int type = 1;
            AnchorFriend friend = friendList.get(position);
            // Example: an entry with rank 1 gets type 0 and is inflated as a LastViewHolder,
            // whatever position it sits at.
            if (friend.rank == 1) type = 0;
            return type;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int count = friendList == null ? 0 : friendList.size();
        String message = " count =" + count;
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The four layouts come from viewType times layoutStyle, so the two holder classes must
        // find their views by ID in both layouts of their style. Inflating with a null parent
        // means the root's layout_ attributes are not resolved against the RecyclerView.
        if (viewType == 0) {
            if (layoutStyle == 1) {
                return new LastViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_view_anc_last, null));
            } else {
                return new LastViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_view_last, null));
            }
        } else {
            if (layoutStyle == 1) {
                return new AnchorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_view_profile, null));
            } else {
                return new AnchorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_view_new, null));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && friendList != null) {
            // The position comes from RecyclerView and stays below getItemCount, so the list read
            // here does not go out of range.
            AnchorFriend friend = friendList.get(position);
            // The holder's class decides the binding, and that class follows from the rank-based
            // view type chosen earlier.
            if (holder instanceof AnchorViewHolder) {
                AnchorViewHolder anchorViewHolder = (AnchorViewHolder) holder;
                bindAnchorViewHolder(anchorViewHolder, friend);
            } else if (holder instanceof LastViewHolder) {
                LastViewHolder lastViewHolder = (LastViewHolder) holder;
                bindLastViewHolder(lastViewHolder, friend);
            }
        }
    }

    public final void bindLastViewHolder(LastViewHolder holder, AnchorFriend friend) {
        if (holder != null) {
            holder.lastLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the default style opens RecommendFollowAct itself. Style 1 leaves the
                    // reaction to the listener, which is called in both styles after any launch.
                    if (layoutStyle == 0) {
                        RecommendFollowAct.launch(context);
                    }
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }

    /**
     * Binds name, avatar, status indicator, follow button and verified badge. An entry with a null
     * friend or null accountInfo is not bound at all.
     */
    public final void bindAnchorViewHolder(AnchorViewHolder holder, AnchorFriend friend) {
        if (holder != null) {
            if (friend != null) {
                AccountInfo accountInfo = friend.accountInfo;
                if (accountInfo != null) {
                    holder.nameView.setText(accountInfo.nickname);
                    if (layoutStyle == 1) {
                        // In style 1 the level icon is always hidden, and isLive only toggles
                        // the living indicator.
                        if (accountInfo.isLive == 1) {
                            holder.levelView.setVisibility(View.GONE);
                            holder.livingLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.livingLayout.setVisibility(View.GONE);
                            holder.levelView.setVisibility(View.GONE);
                        }
                        // The click handler captures this entry's accountInfo and reads uid only
                        // when tapped. An empty uid skips opening the page, but the listener is
                        // still told.
                        holder.roundCoverView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uid = accountInfo.uid;
                                if (!TextUtils.isEmpty(uid)) {
                                    BaseAnchorAct.openAnchorPageWithVideo(context, uid, null, 6, true, -1);
                                }
                                if (RecommendViewAdapterNew.this.listener != null) {
                                    RecommendViewAdapterNew.this.listener.onAnchorClick();
                                }
                            }
                        });
                        // Style 1 loads the face URL through loadAvatar into the round image view.
                        // The other style hands the parsed URI to the Fresco wrapper instead.
                        loadAvatar(holder.roundCoverView, accountInfo.face);
                    } else {
                        // Level 0 means no level icon, and then the live tag follows isLive. A
                        // non-zero level hides the tag instead.
                        if (accountInfo.level == 0) {
                            holder.levelView.setVisibility(View.GONE);
                            holder.liveTagView.setVisibility(accountInfo.isLive == 1 ? View.VISIBLE : View.GONE);
                        } else {
                            holder.liveTagView.setVisibility(View.GONE);
                            // The level is narrowed to int before it is handed to the level icon
                            // helper.
                            UserUtils.setLevelViewSrc(holder.levelView, (int) friend.accountInfo.level);
                        }
                        holder.coverView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uid = accountInfo.uid;
                                if (!TextUtils.isEmpty(uid)) {
                                    BaseAnchorAct.openAnchorPageWithVideo(context, uid, null, 6, true, -1);
                                }
                                if (RecommendViewAdapterNew.this.listener != null) {
                                    RecommendViewAdapterNew.this.listener.onAnchorClick();
                                }
                            }
                        });
                        holder.coverView.setAnimationController(Uri.parse(accountInfo.face), null);
                    }
                    // The follow button is drawn from the current ship value on every bind, so a
                    // recycled holder shows this entry's state.
                    bindFollowButton(holder.followView, friend);
                    // getBadgeIcon returns -1 when there is no badge, and the view is then hidden.
                    // Otherwise the returned value is used as the drawable resource.
                    int cid = AccountInfo.getBadgeIcon(accountInfo.isVerified);
                    if (cid != -1) {
                        holder.verifyView.setVisibility(View.VISIBLE);
                        holder.verifyView.setImageResource(cid);
                    } else {
                        holder.verifyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Style 1 binding uses roundCoverView and livingLayout, and the other style uses coverView and
     * liveTagView. nameView, verifyView, followView and levelView are bound in both styles.
     */
    public static class AnchorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public FrescoImageWarpper coverView;
        public ImageView verifyView;
        public TextView followView;
        public TextView liveTagView;
        public ImageView levelView;
        public LinearLayout livingLayout;
        public XRoundRectImageView roundCoverView;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            coverView = itemView.findViewById(R.id.cover_img);
            verifyView = itemView.findViewById(R.id.verify_img);
            followView = itemView.findViewById(R.id.follow_tv);
            liveTagView = itemView.findViewById(R.id.follow_live_tag);
            levelView = itemView.findViewById(R.id.follow_user_level);
            livingLayout = itemView.findViewById(R.id.status_living);
            roundCoverView = itemView.findViewById(R.id.cover_img_round);
        }
    }

    public static class LastViewHolder extends RecyclerView.ViewHolder {
        public View lastLayout;

        public LastViewHolder(View itemView) {
            super(itemView);
            lastLayout = itemView.findViewById(R.id.follow_user_last_layout);
        }
    }

    /**
     * Null data is ignored and the current items stay. Otherwise the items are copied into the
     * adapter's own list and the whole RecyclerView is refreshed.
     */
    public void setFriendList(List<AnchorFriend> data) {
        if (data == null) {
            return;
        }
        String message = " data.size()) =" + data.size() + " " + Log.getStackTraceString(new Throwable());
        if (friendList != null) {
            friendList.clear();
            friendList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public final void requestFollow(TextView view, AnchorFriend friend) {
        if (view != null && friend != null && friend.accountInfo != null) {
            BasicUserInfo accountInfo = friend.accountInfo;
            // The request asks for the opposite of the current state. Example: ship 1 gives
            // followed true, so false is sent and the anchor is unfollowed. Any other ship value
            // sends a follow.
            boolean followed = friend.ship == 1;
            // The new FollowCallback carries this adapter, the button and the entry.
            // FollowSuccessRunnable later reads them to update ship and redraw the button.
            FollowHelper.requestFollow(10001, accountInfo.uid, !followed, new FollowCallback(this, view, friend));
        }
    }

    public final void bindFollowButton(TextView view, AnchorFriend anchor) {
        if (view != null && anchor != null) {
            // Only ship 1 counts as followed. Example: ship 0 shows the follow label on the follow
            // background.
            boolean isFollow = anchor.ship == 1;
            if (layoutStyle == 1) {
                view.setText(context.getString(isFollow ? R.string.following : R.string.anchor_follow));
            } else {
                view.setText(context.getString(isFollow ? R.string.following : R.string.follow));
            }
            view.setBackgroundResource(isFollow ? R.drawable.follow_btn_following : R.drawable.follow_btn_follow);
            view.setTextColor(context.getResources().getColor(R.color.white_ff));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With sourceId 1019 in a non-1 style, both a kewl_followsuggest event and a
                    // follow-suggest report are sent. Other sources in a non-1 style send only a
                    // report with type 6. Style 1 sends neither.
                    if (RecommendViewAdapterNew.this.sourceId == 1019) {
                        if (layoutStyle != 1) {
                            EventBuilder event = new ClientEvent("kewl_followsuggest");
                            event.addParam("datatype", 2);
                            event.addParam("card", cardType == 0 ? 1 : 2);
                            event.addParam("section", 1);
                            event.report();
                            // The first argument is 0 only when cardType is -4. Example: cardType
                            // 0 gives 0+4, which is 4, so 1 is sent.
                            FollowSuggestHelper.reportFollowSuggest(cardType + 4 == 0 ? 0 : 1, anchor.accountInfo.uid, anchor.newFans);
                        }
                    } else {
                        if (layoutStyle != 1) {
                            FollowSuggestHelper.reportFollowSuggest(6, anchor.accountInfo.uid, anchor.newFans);
                        }
                    }
                    // The button stays unclickable until FollowSuccessRunnable sets it clickable
                    // again, which blocks repeat taps while the request is in flight.
                    view.setClickable(false);
                    requestFollow(view, anchor);
                }
            });
        }
    }

    /**
     * The URL is stored as the view's tag before loading starts. The default avatar drawable is
     * passed as the placeholder, and both load callbacks do nothing.
     */
    public final void loadAvatar(XRoundRectImageView imageView, String url) {
        imageView.setTag(url);
        imageView.displayImage(url, R.drawable.recommend_card_default_avatar, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder e) {

            }
        }, false);
    }

    /**
     * Optional. FollowSuccessRunnable checks it for null and, if set, passes it the new follow
     * state and the anchor's uid after each follow result.
     */
    public FollowChangeListener followListener;

    public void setFollowListener(FollowChangeListener listener) {
        this.followListener = listener;
    }


    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * onMoreClick is called from the trailing card, and onAnchorClick from an avatar tap in either
     * style.
     */
    public interface ActionListener {
        void onMoreClick();

        void onAnchorClick();
    }

    public interface FollowChangeListener {
        void onFollowChanged(boolean isFollow, String uid);
    }

}
