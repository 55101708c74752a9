/*
 * Binds a mixed list to rows: String items become section headers and AnchorFriend items become
 * friend rows with a follow button. Any other item, or an out-of-range position, gets view type 2,
 * which is not rebuilt here. toggleFollow reads the button's tag to pick follow or unfollow and
 * sends the request with a FollowCallback carrying this adapter, the friend, the button and the
 * position. FollowCallback and FollowUiTask reach the adapter's activity, id sets and listener
 * only through the static accessors. The item list can be swapped with setItems.
 */
package com.app.user.recommend.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AnchorFriend;
import com.app.user.login.presenter.ILoginRunner;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import app.context.AppState;
import app.user.follow.FollowHelper;
import app.util.common.TextUtil;

import java.util.HashSet;
import java.util.List;

public class NewFriendsAdapter extends BaseAdapter {

    public Activity activity = null;

    /**
     * Holds String header items and AnchorFriend items in display order.
     */
    public List<Object> items = null;

    /**
     * FollowUiTask adds or removes a friend's uid in these sets after a follow result, picking the
     * set from the friend's ship value.
     */
    public HashSet<String> unclassifiedIds = new HashSet<>();
    public HashSet<String> firstGroupIds = new HashSet<>();
    public HashSet<String> secondGroupIds = new HashSet<>();

    public FollowListener listener = null;

    public NewFriendsAdapter(@NonNull List<Object> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * FollowCallback and FollowUiTask read the adapter's state through these static accessors.
     */
    public static Activity getActivity(NewFriendsAdapter adapter) {
        return adapter.activity;
    }

    public static HashSet<String> getUnclassifiedIds(NewFriendsAdapter adapter) {
        return adapter.unclassifiedIds;
    }

    public static HashSet<String> getFirstGroupIds(NewFriendsAdapter adapter) {
        return adapter.firstGroupIds;
    }

    public static HashSet<String> getSecondGroupIds(NewFriendsAdapter adapter) {
        return adapter.secondGroupIds;
    }

    public static FollowListener getListener(NewFriendsAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover every value getItemViewType returns (0, 1 and 2), so the list
        // keeps one recycle pool per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to type 2 and throws no exception.
        if (position < 0 || items == null || position >= items.size()) {
            return 2;
        }
        Object item = items.get(position);
        if (item instanceof String) {
            return 0;
        } else if (item instanceof AnchorFriend) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // For type 2, neither branch runs and convertView is returned as passed in.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            HintHolder holder;
            // The instanceof check means a view holding the other holder type is inflated again
            // instead of being cast.
            if (convertView != null && (convertView.getTag() instanceof HintHolder)) {
                holder = (HintHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_contacts_hint, null);
                holder = new HintHolder();
                holder.dividerLayout = convertView.findViewById(R.id.layout_divider);
                holder.hintView = convertView.findViewById(R.id.tv_hint);

                convertView.setTag(holder);
            }
            // The header at position 0 hides its divider, so the first section has no line above
            // it.
            if (position == 0) {
                holder.dividerLayout.setVisibility(View.GONE);
            } else {
                holder.dividerLayout.setVisibility(View.VISIBLE);
            }
            // The header text is the String item itself.
            holder.hintView.setText(items.get(position).toString());
        } else if (itemViewType == 1) {
            FriendHolder holder;
            if (convertView != null && (convertView.getTag() instanceof FriendHolder)) {
                holder = (FriendHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_contacts_follow, null);
                holder = new FriendHolder();
                holder.avatarView = convertView.findViewById(R.id.img_avatar);
                holder.contactNameView = convertView.findViewById(R.id.txt_contact_name);
                holder.levelView = convertView.findViewById(R.id.img_level);
                holder.nicknameView = convertView.findViewById(R.id.txt_nickname);
                holder.followButton = convertView.findViewById(R.id.btn_follow);
                holder.dividerView = convertView.findViewById(R.id.divider_start);
                TextView dividerEnd = convertView.findViewById(R.id.divider_end);

                convertView.setTag(holder);
            }

            // set item data
            final AnchorFriend friend = (AnchorFriend) items.get(position);
            // avatar
            holder.avatarView.loadImage(friend.accountInfo.face, R.drawable.default_icon);
            // contact name
            holder.contactNameView.setText(getLoginTypeLabel(friend.accountInfo.loginType));
            // nickname
            holder.nicknameView.setText(TextUtil.ellipsize(friend.accountInfo.nickname));
            // level
            UserUtils.setLevelViewSrc(holder.levelView, (int) friend.accountInfo.level);
            // follow button
            if (friend.ship == 1) {
                // The tag records the state shown by the image; toggleFollow reads it to choose
                // the next request.
                holder.followButton.setImageResource(R.drawable.icon_list_following);
                holder.followButton.setTag(R.drawable.icon_list_following);
            } else {
                holder.followButton.setImageResource(R.drawable.follow);
                holder.followButton.setTag(R.drawable.follow);
            }
            // The anonymous listener needs a final reference, and holder is not final.
            final FriendHolder finalHolder = holder;
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until FollowCallback or FollowUiTask enables it
                    // again.
                    finalHolder.followButton.setEnabled(false);
                    toggleFollow(friend, finalHolder.followButton, position);
                }
            });

            // The divider shows on the last row and on a row followed by a header. The || stops
            // before items.get(position + 1) on the last row, which avoids an out-of-range read.
            if (position == items.size() - 1 || items.get(position + 1) instanceof String) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.INVISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no activity, a row tap does nothing.
                    if (activity != null) {
                        BaseAnchorAct.openAnchorPageWithVideo(activity,
                                friend.accountInfo.uid, null, 0, true, -1);
                    }
                }
            });
        }

        return convertView;
    }

    public final void toggleFollow(final AnchorFriend friend, final ImageView followView, final int position) {
        if (friend == null) {
            return;
        }
        if (followView.getTag() == null || !(followView.getTag() instanceof Integer)) {
            return;
        }
        final int tag = (Integer) followView.getTag();
        // Any tag other than the following icon sends a follow request. For example, the follow
        // icon's tag gives following = true, and the following icon's tag gives false, which sends
        // an unfollow.
        final boolean following = tag != R.drawable.icon_list_following;

        // The bind-time position travels with the callback so the listener learns which row
        // changed.
        FollowHelper.requestFollowSimple(friend.accountInfo.uid, following, new FollowCallback(this, friend, followView, position));
    }

    /**
     * Maps type.value to a string resource. 104, 106 and 107 all give phone_contacts, 108 and 109
     * both give sign_in_email, and values outside 101 to 110 leave the label null.
     */
    public String getLoginTypeLabel(ILoginRunner.LOGIN_TYPE type) {
        String label = null;
        switch (type.value) {
            case 101:
                label = activity.getString(R.string.facebook_friends);
                break;
            case 102:
                label = activity.getString(R.string.googleplus);
                break;
            case 103:
                label = activity.getString(R.string.twitter);
                break;
            case 104:
                label = activity.getString(R.string.phone_contacts);
                break;
            case 105:
                label = activity.getString(R.string.instagram);
                break;
            case 106:
                label = activity.getString(R.string.phone_contacts);
                break;
            case 107:
                label = activity.getString(R.string.phone_contacts);
                break;
            case 108:
                label = activity.getString(R.string.sign_in_email);
                break;
            case 109:
                label = activity.getString(R.string.sign_in_email);
                break;
            case 110:
                label = activity.getString(R.string.line);
                break;
            default:
        }
        // A non-empty label gets a trailing space; an unmatched type yields "".
        if (!TextUtils.isEmpty(label)) {
            return label + " ";
        }
        return "";
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class FriendHolder {
        public RoundImageView avatarView;
        public TextView contactNameView;
        public ImageView levelView;
        public TextView nicknameView;
        public ImageView followButton;
        public TextView dividerView;

        private FriendHolder() {}
    }

    public class HintHolder {
        public ViewGroup dividerLayout;
        public TextView hintView;

        private HintHolder() {}
    }

    /**
     * FollowUiTask calls these with the friend's ship value from before the result is applied,
     * plus the position from bind time.
     */
    public interface FollowListener {
        void onFollowAdded(int code, int position);

        void onFollowRemoved(int code, int position);
    }

}
