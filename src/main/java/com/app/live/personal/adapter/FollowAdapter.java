/*
 * Shows a follower or following list in which each row has an avatar, name, level, live badge,
 * follow button and optional "new" or "old" section header. addFriends appends only entries the
 * list lacks and keeps a single extra==1 and a single extra==2 marker across calls, clearing later
 * ones, until clear resets both flags. getView binds a row and puts the row's AccountInfo or a
 * fresh FollowItemValue into view tags; the adapter is the click listener for those views and
 * routes by view id. A follow tap flips the tagged value, asks FollowCommonManager.doFavor for the
 * change and, when the callback arrives, posts to mBaseHandler to hide the loading state, copy a
 * successful result into the friend list and refresh.
 */
package com.app.live.personal.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.BaseActivity;
import com.app.live.otherperson.BaseAnchorAct;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.account.AnchorFriend;
import com.app.user.adapter.FollowItemValue;
import com.app.user.dialog.FollowCommonManager;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The handler comes from HandlerUtils for this activity, and the doFavor callbacks post their
     * UI work onto it.
     */
    public FollowAdapter(Activity ctx) {
        mCtx = ctx;
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(mCtx);
    }

    public Activity mCtx = null;

    /**
     * Deduplication in addFriends uses contains, so it follows AnchorFriend's equals.
     */
    public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();

    public Handler mBaseHandler = null;

    /**
     * Rows whose ainfo.is_live equals this value hide the live badge, and all other rows show it.
     */
    public int liveState = 0;
    public UserUtils.PageType mPageType;
    public UserUtils.FollowType followType;
    public boolean isSelf;
    /**
     * Set by the first extra==1 entry added and cleared only by clear(), so later extra==1 entries
     * lose their marker.
     */
    public boolean hasNewSection = false;
    public boolean hasOldSection = false;

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The cast to Object does not change dispatch, so the id is the entry's own hashCode
        // rather than its position.
        return ((Object) friends.get(position)).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AnchorFriend friend = friends.get(position);
        FollowViewHolder holder = null;
        View resultView = convertView;
        // Listeners are attached only when a row is inflated; a recycled row reuses the holder
        // stored in its tag and keeps those listeners.
        if (convertView == null) {
            holder = new FollowViewHolder();
            resultView = LayoutInflater.from(mCtx).inflate(R.layout.following_list, parent, false);
            holder.root = resultView.findViewById(R.id.follow_list_root);
            holder.image = (RoundImageView) resultView.findViewById(R.id.following_image);
            holder.root.setOnClickListener(this);
            holder.image.setOnClickListener(this);
            holder.name = (TextView) resultView.findViewById(R.id.following_name);
            holder.liveStatusLayout = (LinearLayout) resultView
                    .findViewById(R.id.following_live_status);
            holder.level = (ImageView) resultView.findViewById(R.id.following_level_image);
            holder.follow = (ImageView) resultView.findViewById(R.id.following_follow);
            holder.divider = resultView.findViewById(R.id.follow_divider);
            holder.itemLayout = (RelativeLayout) resultView.findViewById(R.id.following_item);
            holder.itemLayout.setOnClickListener(this);
            holder.follow.setOnClickListener(this);
            holder.gender = (ImageView) resultView.findViewById(R.id.following_gender);
            holder.newSectionView = resultView.findViewById(R.id.layout_new);
            holder.oldSectionView = resultView.findViewById(R.id.layout_old);
            resultView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }
        // A row with missing data is returned without rebinding.
        if (holder == null || friend == null || friend.ainfo == null) {
            return resultView;
        }
        // Hides the divider on the last row and on the row just above an extra==2 (old section)
        // row; the size check short-circuits first, so position + 1 never goes out of range on the
        // last row.
        if (position == friends.size() - 1 || friends.get(position + 1).extra == 2) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.image.setImageURL(friend.ainfo.headImgUrl, R.drawable.default_icon);
        // image, root and itemLayout all carry the AccountInfo that onItemClick reads back.
        holder.image.setTag(friend.ainfo);
        holder.image.setVirefiedImg(friend.ainfo.badgeUrl);
        if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), friend.ainfo.uid)) {
            // 是自己，不显示关注按钮
            holder.follow.setVisibility(View.INVISIBLE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
        }
        holder.root.setTag(friend.ainfo);
        holder.itemLayout.setTag(friend.ainfo);
        holder.name.setText(friend.ainfo.nickName);
        setLevelIcon(holder.level, (int) friend.ainfo.mUserLevel, mCtx.getResources());
        // A new FollowItemValue is built from friend.state on every bind, so a toggle that failed
        // reverts on the next refresh.
        FollowItemValue value = new FollowItemValue();
        value.followed = isFollowed(friend.state);
        value.uid = friend.ainfo.uid;
        holder.follow.setTag(value);
        // On the user's own following list, followed rows hide the button through hideWhenFollow;
        // other lists let UserUtils choose the button look.
        if (isSelf && followType == UserUtils.FollowType.FOLLOWING) {
            applyFollowIcon(holder.follow, value.followed, true);
        } else {
            setFollowButton(holder.follow, value.followed);
        }
        holder.gender.setVisibility(View.GONE);
        if (friend.ainfo.is_live == this.liveState) {
            holder.liveStatusLayout.setVisibility(View.GONE);
        } else {
            holder.liveStatusLayout.setVisibility(View.VISIBLE);
        }
        // Runs after the follow visibility set above, so ME_TAG pages hide the follow button even
        // for other users.
        if (mPageType == UserUtils.PageType.ME_TAG) {
            holder.follow.setVisibility(View.GONE);
            holder.level.setVisibility(View.GONE);
        }

        // Section headers show only on the user's own followers list: extra 1 shows "new", 2 shows
        // "old", 0 shows neither.
        if (followType == UserUtils.FollowType.FOLLOWERS && mPageType == UserUtils.PageType.ME) {
            if (friend.extra == 0) {
                holder.newSectionView.setVisibility(View.GONE);
                holder.oldSectionView.setVisibility(View.GONE);
            } else if (friend.extra == 1) {
                holder.newSectionView.setVisibility(View.VISIBLE);
                holder.oldSectionView.setVisibility(View.GONE);
            } else if (friend.extra == 2) {
                holder.newSectionView.setVisibility(View.GONE);
                holder.oldSectionView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.newSectionView.setVisibility(View.GONE);
            holder.oldSectionView.setVisibility(View.GONE);
        }

        return resultView;
    }

    public void addFriends(List<AnchorFriend> friends) {
        if (friends == null) {
            return;
        }
        // Example: adding a(extra 1), b(extra 1), c(extra 2) to an empty adapter keeps a at 1,
        // changes b to 0 and keeps c at 2; a later page with an extra 1 entry is also changed to
        // 0. The incoming objects themselves are modified.
        for (AnchorFriend f : friends) {
            if (!this.friends.contains(f)) {
                if (f.extra == 1 && hasNewSection) {
                    f.extra = 0;
                } else if (f.extra == 1 && !hasNewSection) {
                    hasNewSection = true;
                } else if (f.extra == 2 && hasOldSection) {
                    f.extra = 0;
                } else if (f.extra == 2 && !hasOldSection) {
                    hasOldSection = true;
                }

                this.friends.add(f);
            }
        }
    }

    /**
     * Only state 1 counts as followed; any other value reads as not followed.
     */
    public static boolean isFollowed(int state) {
        return (state == 1);
    }

    /**
     * When hideWhenFollow is true, a followed button is set to the following icon and then hidden;
     * an unfollowed one only gets the follow icon and its visibility is left as it was.
     */
    public static void applyFollowIcon(ImageView iv, boolean isFollowed, boolean hideWhenFollow) {
        if (iv == null) {
            return;
        }
        if (isFollowed) {
            iv.setImageResource(R.drawable.icon_list_following);
            if (hideWhenFollow) {
                iv.setVisibility(View.GONE);
            }

        } else {
            iv.setImageResource(R.drawable.follow);
        }
    }

    public static void setLevelIcon(ImageView v, int level, Resources res) {
        UserUtils.setLevelViewSrc(v, level);
    }

    public static void setFollowButton(ImageView v, boolean flag) {
        UserUtils.setFollowButton(v, flag);
    }

    private static class FollowViewHolder {
        public View root;
        public ImageView gender;
        public TextView name;
        public LinearLayout liveStatusLayout;
        public ImageView level;
        public ImageView follow;
        public RoundImageView image;
        public View divider;
        public RelativeLayout itemLayout;
        public View newSectionView;
        public View oldSectionView;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.following_follow) {
            // A signed-out user is sent to login and the tap ends there, before the tag is read.
            if (!AccountManager.getInst().isAccountLogIn()) {
                ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(),
                        2, 4);
                return;
            }
            if (v == null) {
                return;
            }
            Object tag = v.getTag();
            if (tag != null && tag instanceof FollowItemValue) {

                final FollowItemValue value = (FollowItemValue) tag;
                if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), value.uid)) {
                    return;
                }
                // The report runs before the toggle below, so kid reflects the action being taken,
                // not the resulting state.
                if (mPageType == UserUtils.PageType.ME && followType == UserUtils.FollowType.FOLLOWERS) {
                    new BaseTracerImpl("kewl_40010")
                            .setV("kid", value.followed ? 2 : 1)
                            // 1关注，2取消
                            .report();
                }
                // After this flip value.followed holds the requested new state, which both doFavor
                // and the later report read.
                value.followed = !value.followed;
                if (mCtx != null && mCtx instanceof BaseActivity) {
                    ((BaseActivity) mCtx).showLoading();
                }
                // On success updateFriendState writes the new state into the list so the rebind
                // shows it; on failure only a refresh runs, and getView rebuilds the value from
                // the unchanged friend.state, restoring the old icon.
                FollowCommonManager.doFavor(value.uid, value.followed, value, 6,
                        (obj, errorCode, totalNum, msg, cookies) -> {
                            if (errorCode == 0) {
                                mBaseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mCtx instanceof BaseActivity) {
                                            ((BaseActivity) mCtx).hideLoading();
                                        }
                                        updateFriendState(friends, value);
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                mBaseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mCtx instanceof BaseActivity) {
                                            ((BaseActivity) mCtx).hideLoading();
                                        }
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        });

                // Sent as soon as the request is issued, without waiting for its result, and only
                // for follows, not unfollows.
                if (value.followed) {
                    AccountReportUtil.reportFollowAll(2, 6, value.uid, AccountManager
                            .getInst().getCurrentUserId());
                }
            }
        } else if (id == R.id.following_image) {
            onItemClick(v);
        } else if (id == R.id.following_item) {
            onItemClick(v);
        } else if (id == R.id.follow_list_root) {
            onItemClick(v);
        }
    }

    /**
     * Updates only the first entry whose uid matches, setting state to 1 or 0 from
     * fiValue.followed.
     */
    public static void updateFriendState(List<AnchorFriend> list, FollowItemValue fiValue) {
        if (fiValue == null || list == null) {
            return;
        }
        for (AnchorFriend f : list) {
            if (f != null && f.ainfo != null
                    && TextUtils.equals(f.ainfo.uid, fiValue.uid)) {
                if (fiValue.followed) {
                    f.state = 1;
                } else {
                    f.state = 0;
                }
                break;
            }
        }
    }

    public final void onItemClick(View v) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        // The cast relies on getView having tagged these views with AccountInfo.
        AccountInfo ai = (AccountInfo) tag;
        if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), ai.uid)) {
            ToastUtils.showToast(mCtx, R.string.you, 0);
            return;
        }

        // Passes 4 for followers and 3 for following; with any other followType no page is opened.
        if (followType == UserUtils.FollowType.FOLLOWERS) {
            BaseAnchorAct.startAnchorPage(mCtx, ai.uid, null, 4,
                    true, -1);
            return;
        } else if (followType == UserUtils.FollowType.FOLLOWING) {
            BaseAnchorAct.startAnchorPage(mCtx, ai.uid, null, 3,
                    true, -1);
        }
    }

    /**
     * Resetting both flags lets the next addFriends keep new section markers again; the list is
     * not notified here.
     */
    public void clear() {
        friends.clear();
        hasOldSection = false;
        hasNewSection = false;
    }

    public void setPageAndFollowType(UserUtils.PageType pageType, UserUtils.FollowType followType) {
        this.mPageType = pageType;
        this.followType = followType;
    }

    /**
     * isSelf decides whether the own-following rule in getView applies, so call this before rows
     * are bound.
     */
    public void checkIsSelf(String userId) {
        if (TextUtils.equals(userId, AccountManager.getInst().getCurrentUserId())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }
}
