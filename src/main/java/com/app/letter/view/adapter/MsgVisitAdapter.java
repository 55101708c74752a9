/*
 * Backs a ListView of visitor accounts, binding each AccountInfo into a recycled row and handling
 * every row click itself. getView tags the avatar, the root and the item layout with the account
 * uid, which openProfile passes on to open that user's page. It tags the follow button with a
 * fresh UserItem whose verified flag mirrors the account's isBlocked. A follow tap flips that flag
 * and its icon at once and sends the request with a FollowStateCallback. That callback either
 * copies the result into the account list through updateFollowState or posts a FollowToggleTask
 * that flips the flag and icon back.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.letter.view.fragment.MsgVisitListFra;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.context.AppState;
import app.user.follow.FollowHelper;
import app.recommend.model.UserItem;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MsgVisitAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used to inflate rows and open profiles, and by FollowStateCallback to get a handler for
     * reverting a failed follow.
     */
    public Activity activity;
    /**
     * Row data in display order; isBlocked on each entry is the follow state that getView draws.
     */
    public List<AccountInfo> accounts = new ArrayList();

    public void setPageType(MsgVisitListFra.PageType pageType) {
    }

    public MsgVisitAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static accessors used by FollowStateCallback.
     */
    public static List getAccounts(MsgVisitAdapter adapter) {
        return adapter.accounts;
    }

    public static Activity getActivity(MsgVisitAdapter adapter) {
        return adapter.activity;
    }

    public void clearAccounts() {
        this.accounts.clear();
    }

    /**
     * Row holder kept in the inflated view's tag, so recycled rows skip the findViewById calls.
     */
    public static class VisitViewHolder {
        public RoundImageView avatar;
        public TextView divider;
        public TextView fansCountView;
        public ImageView followButton;
        public LinearLayout itemLayout;
        public ImageView levelIcon;
        public TextView nameView;
        public View rootView;
        public ImageView sexIcon;

        public VisitViewHolder() {
        }
    }

    /**
     * Null lists are ignored, and accounts already present by equals are skipped, keeping
     * first-seen order; no change notification is sent.
     */
    public void addAccounts(List<AccountInfo> list) {
        if (list != null) {
            for (AccountInfo account : list) {
                if (!this.accounts.contains(account)) {
                    this.accounts.add(account);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Following needs a logged-in user; otherwise the login flow starts and nothing is
        // toggled.
        if (view.getId() == R.id.following_follow) {
            if (!UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(AppState.getApplication(), 2, 4);
            } else if (view != null) {
                Object tag = view.getTag();
                // Only the follow button carries a UserItem tag, set in getView.
                if (tag != null && (tag instanceof UserItem)) {
                    UserItem userItem = (UserItem) tag;
                    // Tapping follow on your own account does nothing; getView also hides that
                    // button.
                    if (!TextUtils.equals(UserSession.getInstance().getUserId(), userItem.uid)) {
                        // Toggle optimistically; the callback reverts it if the request fails
                        userItem.verified = !userItem.verified;
                        setFollowIcon((ImageView) view, userItem.verified);
                        // The callback keeps the view, so a failure can restore this exact icon.
                        FollowHelper.requestFollowWithTip(userItem.uid, userItem.verified, userItem, new FollowStateCallback(this, userItem, view));
                    }
                }
            }
        } else if (view.getId() == R.id.following_image) {
            openProfile(view);
        } else if (view.getId() == R.id.following_item) {
            openProfile(view);
        } else if (view.getId() == R.id.follow_list_root) {
            openProfile(view);
        }
    }

    /**
     * Null views are ignored; true shows the following icon, false the follow icon.
     */
    public static void setFollowIcon(ImageView imageView, boolean following) {
        if (imageView != null) {
            if (following) {
                imageView.setImageResource(R.drawable.icon_list_following);
            } else {
                imageView.setImageResource(R.drawable.follow);
            }
        }
    }

    /**
     * Opens the user page for the uid in the view's tag; a view without a tag does nothing.
     */
    public final void openProfile(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null) {
                BaseAnchorAct.openAnchorPageWithVideo(this.activity, tag.toString(), (com.app.live.activity.VideoDataInfo) null, 0, true, -1);
            }
        }
    }

    /**
     * Writes the follow result into the first account whose uid matches, setting isBlocked to the
     * item's verified flag, and stops there. Null arguments or no match change nothing.
     */
    public static void updateFollowState(List<AccountInfo> list, UserItem userItem) {
        if (userItem != null && list != null) {
            for (AccountInfo account : list) {
                if (account != null && TextUtils.equals(account.uid, userItem.uid)) {
                    if (userItem.verified) {
                        account.isBlocked = true;
                        return;
                    } else {
                        account.isBlocked = false;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return this.accounts.size();
    }

    @Override
    public Object getItem(int i) {
        return this.accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the account's hashCode.
        return (long) this.accounts.get(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VisitViewHolder visitViewHolder;
        VisitViewHolder newHolder;
        AccountInfo accountInfo = this.accounts.get(i);
        // Only a new view is inflated and wired to this click listener; a recycled view reuses the
        // holder from its tag.
        if (view == null) {
            newHolder = new VisitViewHolder();
            View itemView = LayoutInflater.from(this.activity).inflate(R.layout.msg_visit_list, viewGroup, false);
            newHolder.rootView = itemView.findViewById(R.id.follow_list_root);
            newHolder.avatar = (RoundImageView) itemView.findViewById(R.id.following_image);
            newHolder.rootView.setOnClickListener(this);
            newHolder.avatar.setOnClickListener(this);
            newHolder.nameView = (TextView) itemView.findViewById(R.id.following_name);
            newHolder.fansCountView = (TextView) itemView.findViewById(R.id.tv_fans_num);
            newHolder.levelIcon = (ImageView) itemView.findViewById(R.id.following_level_image);
            newHolder.sexIcon = (ImageView) itemView.findViewById(R.id.iv_sex);
            newHolder.followButton = (ImageView) itemView.findViewById(R.id.following_follow);
            newHolder.divider = (TextView) itemView.findViewById(R.id.follow_divider);
            newHolder.itemLayout = (LinearLayout) itemView.findViewById(R.id.following_item);
            itemView.findViewById(R.id.following_follow_ll).setOnClickListener(this);
            newHolder.itemLayout.setOnClickListener(this);
            newHolder.followButton.setOnClickListener(this);
            itemView.setTag(newHolder);
            view = itemView;
            visitViewHolder = newHolder;
        } else {
            visitViewHolder = (VisitViewHolder) view.getTag();
        }
        if (!(visitViewHolder == null || accountInfo == null)) {
            // The last row hides its divider with INVISIBLE, so the divider's space stays.
            if (i == this.accounts.size() - 1) {
                visitViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                visitViewHolder.divider.setVisibility(View.VISIBLE);
            }
            visitViewHolder.avatar.loadImage(accountInfo.face, R.drawable.default_icon);
            visitViewHolder.avatar.setTag(accountInfo.uid);
            visitViewHolder.avatar.setVirefiedType(accountInfo.isVerified);
            // Gender "1" shows the male icon, "0" the female one, and anything else hides the
            // icon.
            if ("1".equals(accountInfo.gender)) {
                visitViewHolder.sexIcon.setVisibility(View.VISIBLE);
                visitViewHolder.sexIcon.setBackgroundResource(R.drawable.ic_dialog_male);
            } else if ("0".equals(accountInfo.gender)) {
                visitViewHolder.sexIcon.setVisibility(View.VISIBLE);
                visitViewHolder.sexIcon.setBackgroundResource(R.drawable.ic_dialog_female);
            } else {
                visitViewHolder.sexIcon.setVisibility(View.GONE);
            }
            visitViewHolder.fansCountView.setText("" + accountInfo.followerCount);
            // INVISIBLE keeps the button's space on the user's own row while hiding it.
            if (TextUtils.equals(UserSession.getInstance().getUserId(), accountInfo.uid)) {
                visitViewHolder.followButton.setVisibility(View.INVISIBLE);
            } else {
                visitViewHolder.followButton.setVisibility(View.VISIBLE);
            }
            visitViewHolder.rootView.setTag(accountInfo.uid);
            visitViewHolder.itemLayout.setTag(accountInfo.uid);
            // Names over 13 characters show the first 13 plus "...", so a 20-character name
            // becomes 16 characters; a name of exactly 13 is shown whole.
            if (accountInfo.nickname.length() > 13) {
                TextView nameView = visitViewHolder.nameView;
                nameView.setText(accountInfo.nickname.substring(0, 13) + "...");
            } else {
                visitViewHolder.nameView.setText(accountInfo.nickname);
            }
            UserUtils.setLevelViewSrc(visitViewHolder.levelIcon, (int) accountInfo.level);
            // A new UserItem per bind carries the uid and follow state to onClick; the account
            // itself changes only through updateFollowState.
            UserItem userItem = new UserItem();
            userItem.verified = accountInfo.isBlocked;
            userItem.uid = accountInfo.uid;
            visitViewHolder.followButton.setTag(userItem);
            setFollowIcon(visitViewHolder.followButton, userItem.verified);
        }
        return view;
    }
}
