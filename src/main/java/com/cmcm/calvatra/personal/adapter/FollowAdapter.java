/*
 * A ListView adapter for a follower or following list that shows each friend's avatar, name,
 * level, live status and a follow toggle. The adapter is the single click listener for every row:
 * getView puts an AccountInfo on the image and row views and a FollowItemValue on the follow
 * button, and onClick reads these tags to open a profile or send a follow request. addFriends
 * de-duplicates and keeps only the first "new" and first "old" section header through the
 * hasNewSection and hasOldSection flags, which clear resets. setPageAndFollowType and updateIsSelf
 * must be called before binding, since getView branches on pageType, followType and isSelf.
 */
package com.cmcm.calvatra.personal.adapter;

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
import android.widget.Toast;

import app.ui.personal.adapter.callback.FollowResultCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.calvatra.otherperson.BaseAnchorAct;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.account.AnchorFriend;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.adapter.FollowItemValue;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter implements View.OnClickListener {

    public Activity activity;
    public List<AnchorFriend> friends = new ArrayList<>();
    public UserUtils.PageType pageType;
    public UserUtils.FollowType followType;
    public boolean isSelf;
    public Handler mBaseHandler = null;
    /**
     * Value of account.isLive that hides the live-status badge; with the default 0, a friend whose
     * isLive is 0 shows no badge.
     */
    public int excludedTag = 0;
    /**
     * Set once a friend with extra 1 (start of the new section) has been added; later such friends
     * lose their header.
     */
    public boolean hasNewSection = false;
    public boolean hasOldSection = false;

    public FollowAdapter(Activity activity) {
        this.activity = activity;
        mBaseHandler = HandlerUtils.getHandlerFor(activity);
    }

    public void updateIsSelf(String uid) {
        if (TextUtils.equals(uid, AccountManager.getInstance().getUid())) {
            this.isSelf = true;
        } else {
            this.isSelf = false;
        }
    }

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
        // The id comes from the friend object's hashCode, so it is only as stable as
        // AnchorFriend's hashCode.
        return friends.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowItemHolder holder;
        View rowView;
        final AnchorFriend friend = friends.get(position);
        // Listeners are attached only when a row is inflated; recycled rows keep them, and each
        // bind only swaps the tags the listeners read.
        if (convertView == null) {
            holder = new FollowItemHolder();
            rowView = LayoutInflater.from(activity).inflate(R.layout.following_list, parent, false);
            holder.root = rowView.findViewById(R.id.follow_list_root);
            holder.image = (RoundImageView) rowView.findViewById(R.id.following_image);
            holder.root.setOnClickListener(this);
            holder.image.setOnClickListener(this);
            holder.name = (TextView) rowView.findViewById(R.id.following_name);
            holder.liveStatusView = (LinearLayout) rowView.findViewById(R.id.following_live_status);
            holder.level = (ImageView) rowView.findViewById(R.id.following_level_image);
            holder.follow = (ImageView) rowView.findViewById(R.id.following_follow);
            holder.divider = rowView.findViewById(R.id.follow_divider);
            holder.itemLayout = (RelativeLayout) rowView.findViewById(R.id.following_item);
            holder.itemLayout.setOnClickListener(this);
            holder.follow.setOnClickListener(this);
            holder.gender = (ImageView) rowView.findViewById(R.id.following_gender);
            holder.newSectionView = rowView.findViewById(R.id.layout_new);
            holder.oldSectionView = rowView.findViewById(R.id.layout_old);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (FollowItemHolder) rowView.getTag();
        }

        // On missing data the recycled row is returned without rebinding, so it keeps whatever it
        // showed before.
        if (null == holder || null == friend || null == friend.account) {
            return rowView;
        }

        // no divider above the start of the "old" section
        if (position != friends.size() - 1 && friends.get(position + 1).extra != 2) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        holder.image.loadImage(friend.account.face, R.drawable.default_icon);
        // The image, root and item views carry the AccountInfo, which openAnchorPage casts back.
        holder.image.setTag(friend.account);
        holder.image.setVirefiedImg(friend.account.badgeUrl);

        // The follow button is hidden on the viewer's own row, and onClick also refuses to follow
        // one's own uid.
        if (TextUtils.equals(AccountManager.getInstance().getUid(), friend.account.uid)) {
            holder.follow.setVisibility(View.INVISIBLE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
        }

        holder.root.setTag(friend.account);
        holder.itemLayout.setTag(friend.account);
        String name = friend.account.nickName;
        holder.name.setText(name);

        setLevelIcon(holder.level, (int) friend.account.mUserLevel, activity.getResources());

        // A new value is built on each bind from friend.state, so a toggle made in onClick lasts
        // only until updateFriendState changes the state and the row is bound again.
        FollowItemValue value = new FollowItemValue();
        value.followed = isFollowed(friend.state);
        value.uid = friend.account.uid;
        holder.follow.setTag(value);
        // In the viewer's own following list, setFollowButton hides the button for friends already
        // followed; elsewhere the plain icon is shown.
        if (isSelf && followType == UserUtils.FollowType.FOLLOWING) {
            setFollowButton(holder.follow, value.followed, true);
        } else {
            setFollowIcon(holder.follow, value.followed);
        }

        holder.gender.setVisibility(View.GONE);

        if (friend.account.isLive == excludedTag) {
            holder.liveStatusView.setVisibility(View.GONE);
        } else {
            holder.liveStatusView.setVisibility(View.VISIBLE);
        }

        // On ME_TAG pages the follow button and level are hidden after they were set above, so
        // this check must stay after those steps.
        if (pageType == UserUtils.PageType.ME_TAG) {
            holder.follow.setVisibility(View.GONE);
            holder.level.setVisibility(View.GONE);
        }

        // Section headers only appear on the viewer's own followers page: extra 1 shows the new
        // header, 2 the old header, 0 neither. Other extra values leave the recycled header
        // visibility unchanged.
        if (followType == UserUtils.FollowType.FOLLOWERS && pageType == UserUtils.PageType.ME) {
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

        return rowView;
    }


    public static void setLevelIcon(ImageView view, int level, Resources r) {
        UserUtils.setLevelBadge(view, level, r);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.following_follow) {
            // A logged-out user is sent to login before anything else, so no request or tracing
            // happens.
            if (!AccountManager.getInstance().isLoggedIn()) {
                ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 4);
                return;
            }
            if (null == view) {
                return;
            }
            Object tag = view.getTag();
            if (tag == null || !(tag instanceof FollowItemValue)) {
                return;
            }
            FollowItemValue value = (FollowItemValue) tag;
            if (TextUtils.equals(AccountManager.getInstance().getUid(), value.uid)) {
                return;
            }
            // The report runs before the flip, so kid is 2 when the friend was followed (an
            // unfollow) and 1 when it was not (a follow).
            if (pageType == UserUtils.PageType.ME && followType == UserUtils.FollowType.FOLLOWERS) {
                new BaseTracerImpl("kewl_40010").setInt("kid", value.followed ? 2 : 1).report();
            }
            // The value is flipped before the request, and the same object goes to the request and
            // to FollowResultCallback, so the callback sees the state that was asked for.
            value.followed = !value.followed;

            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoadingDialog();
            }

            FollowCommonManager.followWithValueAndSource(value.uid, value.followed, value, 6, new FollowResultCallback(this, value));
            if (value.followed) {
                AccountReportUtil.reportFollowDefault(2, 6, value.uid, AccountManager.getInstance().getUid());
            }
        } else if (id == R.id.following_image || id == R.id.following_item || id == R.id.follow_list_root) {
            openAnchorPage(view);
        }
    }

    /**
     * Opens the tapped friend's profile with source 4 from a followers list and 3 from a following
     * list; with any other followType nothing opens, and tapping oneself shows a toast instead.
     */
    public final void openAnchorPage(View root) {
        if (null != root) {
            Object tag = root.getTag();
            if (tag != null) {
                AccountInfo info = (AccountInfo) tag;
                if (TextUtils.equals(AccountManager.getInstance().getUid(), info.uid)) {
                    ToastUtils.showToast(activity, R.string.you, Toast.LENGTH_SHORT);
                    return;
                }
                if (followType == UserUtils.FollowType.FOLLOWERS) {
                    BaseAnchorAct.openAnchorPage(activity, info.uid, null, 4, true, -1);
                } else if (followType == UserUtils.FollowType.FOLLOWING) {
                    BaseAnchorAct.openAnchorPage(activity, info.uid, null, 3, true, -1);
                }
            }
        }
    }

    /**
     * Clearing the section flags lets the next addFriends call give headers to the first new and
     * old friends again; the list view is not notified here.
     */
    public void clear() {
        this.friends.clear();
        hasOldSection = false;
        hasNewSection = false;
    }


    /**
     * Skips friends already present by equals and changes extra on the caller's objects; for
     * batches [A:1, B:1] then [C:2], A keeps 1, B drops to 0 and C keeps 2. The caller must call
     * notifyDataSetChanged.
     */
    public void addFriends(List<AnchorFriend> friends) {
        if (friends == null) {
            return;
        }
        for (AnchorFriend friend : friends) {
            if (!this.friends.contains(friend)) {

                // only the first friend of each section keeps its section header
                if (friend.extra == 1 && hasNewSection) {
                    friend.extra = 0;
                } else if(friend.extra == 1 && !hasNewSection){
                    hasNewSection = true;
                } else if (friend.extra == 2 && hasOldSection) {
                    friend.extra = 0;
                } else if(friend.extra == 2 && !hasOldSection){
                    hasOldSection = true;
                }

                this.friends.add(friend);
            }
        }
    }

    public void setPageAndFollowType(UserUtils.PageType pageType, UserUtils.FollowType followType) {
        this.pageType = pageType;
        this.followType = followType;
    }

    public static void setFollowIcon(ImageView follow, boolean followed) {
        UserUtils.setFollowButtonIcon(follow, followed);
    }

    /**
     * Shows the following or follow icon; when isSelf is true a followed friend's button is
     * hidden, and a button set to GONE this way is not shown again here for an unfollowed friend.
     */
    public static void setFollowButton(ImageView follow, boolean followed, boolean isSelf) {
        if (follow == null) {
            return;
        }

        if (followed) {
            follow.setImageResource(R.drawable.icon_list_following);
            if (isSelf) {
                follow.setVisibility(View.GONE);
            }
        } else {
            follow.setImageResource(R.drawable.follow);
        }
    }

    /**
     * Sets state 1 or 0 on the first friend whose uid matches, then stops; friends with a null
     * account are skipped.
     */
    public static void updateFriendState(List<AnchorFriend> friends, FollowItemValue result) {
        if (result == null || friends == null) {
            return;
        }

        for (AnchorFriend friend : friends) {
            if (friend == null || friend.account == null || !TextUtils.equals(friend.account.uid, result.uid)) {
                continue;
            }
            if (result.followed) {
                friend.state = 1;
            } else {
                friend.state = 0;
            }
            break;
        }
    }

    /**
     * Only state 1 counts as followed; any other value shows as not followed.
     */
    public static boolean isFollowed(int state) {
        return state == 1;
    }

    private static class FollowItemHolder {
        RoundImageView image;
        View root;
        TextView name;
        ImageView level;
        ImageView follow;
        ImageView gender;
        LinearLayout liveStatusView;
        View divider;
        RelativeLayout itemLayout;

        View newSectionView;
        View oldSectionView;
    }

}
