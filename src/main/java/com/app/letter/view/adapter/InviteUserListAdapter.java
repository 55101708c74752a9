/*
 * Feeds a ListView of users to invite to a group. Each user row shows an avatar with the worn
 * badge, a nickname, a level, a gender icon and a check icon, and after any users are added the
 * list ends with one placeholder row. Selection state lives in the hosting GroupInviteActivity or
 * GroupFindFriendActivity, which the adapter queries while binding. Tapping a check icon forwards
 * the user to OnUserSelectListener, refreshes the list and reports an analytics event. Tapping an
 * avatar or nickname opens that user's anchor page unless it belongs to the current user.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.GroupFindFriendActivity;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.data.MsgTableNames;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class InviteUserListAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * View types returned by getItemViewType; getViewTypeCount must stay at 2 to match.
     */
    private static final int HEAD_USER_TYPE = 0;
    private static final int EMPTY_USER_TYPE = 1;

    /**
     * userId of the placeholder row; any entry with this id is treated as the placeholder.
     */
    private static final String EMPTY_USER_ID = "empty_id";

    public Context context;
    /**
     * Holder of the most recently bound user row, shared across calls to getView.
     */
    public UserItemHolder holder;

    public OnUserSelectListener selectListener;

    /**
     * Sent as the tag param of the selection event.
     */
    public int tagType = 1;
    public List<UserInfo> users = new ArrayList<>();

    public InviteUserListAdapter(Context context) {
        this.context = context;
    }

    public void addUsers(List<UserInfo> newUsers) {
        // Null or empty input returns early, leaving the list and its placeholder untouched.
        if (newUsers == null) {
            return;
        }

        if (newUsers.size() <= 0) {
            return;
        }

        // The trailing placeholder is dropped so new users go before it. Example: [A, P] plus [A,
        // B] becomes [A], then [A, B], then [A, B, P].
        if (users.size() > 0) {
            UserInfo emptyUser = users.get(users.size() - 1);
            if (TextUtils.equals(emptyUser.userId, EMPTY_USER_ID)) {
                users.remove(emptyUser);
            }
        }

        for (int i = 0; i < newUsers.size(); i++) {
            // Duplicates are checked with List.contains, so repeats within the batch are skipped
            // as well.
            if (!users.contains(newUsers.get(i))) {
                users.add(newUsers.get(i));
            }
        }
        // A fresh placeholder is appended after every non-empty batch.
        users.add(createEmptyUser());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the data is reached through getUsers.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        UserInfo userInfo = users.get(position);
        if (TextUtils.equals(userInfo.userId, EMPTY_USER_ID)) {
            return EMPTY_USER_TYPE;
        } else {
            return HEAD_USER_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        UserInfo userInfo = users.get(position);
        // The placeholder row is inflated anew on each call, ignoring convertView.
        if (TextUtils.equals(userInfo.userId, EMPTY_USER_ID)) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.invite_user_list_fra_item_empty, null);
        } else {
            // The ListView recycles views by view type, so a convertView here is a user row whose
            // tag holds a UserItemHolder.
            if (convertView == null) {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.invite_member_list, null);
                holder = new UserItemHolder();
                UserItemHolder.setAvatar(holder, itemView.findViewById(R.id.group_invite_avater));
                UserItemHolder.setGenderIcon(holder, itemView.findViewById(R.id.group_invite_gender));
                UserItemHolder.setCheckIcon(holder, itemView.findViewById(R.id.member_check_in));
                UserItemHolder.setNickname(holder, itemView.findViewById(R.id.group_invite_nickname));
                UserItemHolder.setLevelIcon(holder, itemView.findViewById(R.id.group_invite_level));
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (UserItemHolder) itemView.getTag();
            }

            UserItemHolder.getAvatar(holder).loadImage(userInfo.icon, R.drawable.default_icon);
            UserItemHolder.getAvatar(holder).setVirefiedImg(userInfo.worn_badge);

            // Caps the nickname width at the screen width minus 174 dp.
            UserItemHolder.getNickname(holder).setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dp2px(174.0F));
            UserItemHolder.getNickname(holder).setText(userInfo.userNickName);

            // onClick reads these userId tags back to open the profile.
            UserItemHolder.getAvatar(holder).setTag(userInfo.userId);
            UserItemHolder.getNickname(holder).setTag(userInfo.userId);

            UserUtils.setLevelViewSrc(UserItemHolder.getLevelIcon(holder), userInfo.level);

            // MsgTableNames.ONE selects the male icon, ZERO selects the female icon, and any other
            // value hides the icon.
            int gender = userInfo.userSex;
            if (gender == MsgTableNames.ONE) {
                UserItemHolder.getGenderIcon(holder).setVisibility(View.VISIBLE);
                UserItemHolder.getGenderIcon(holder).setImageResource(R.drawable.ic_dialog_male);
            } else if (gender == MsgTableNames.ZERO){
                UserItemHolder.getGenderIcon(holder).setVisibility(View.VISIBLE);
                UserItemHolder.getGenderIcon(holder).setImageResource(R.drawable.ic_dialog_female);
            } else {
                UserItemHolder.getGenderIcon(holder).setVisibility(View.GONE);
            }

            UserItemHolder.getAvatar(holder).setOnClickListener(this);
            UserItemHolder.getNickname(holder).setOnClickListener(this);

            // The check icon carries the whole UserInfo so that onClick can pass it to the
            // listener.
            UserItemHolder.getCheckIcon(holder).setTag(userInfo);
            List<UserInfo> selectedUsers = getSelectedUsers();
            // A user counts as selected when an equal UserInfo is in the activity's list.
            if (selectedUsers.contains(userInfo)) {
                UserItemHolder.getCheckIcon(holder).setImageResource(R.drawable.group_select);
            } else {
                UserItemHolder.getCheckIcon(holder).setImageResource(R.drawable.group_unselect);
            }
            UserItemHolder.getCheckIcon(holder).setOnClickListener(this);
        }

        return itemView;
    }

    /**
     * Returns the hosting activity's selection list. Any other context gets a new empty list, so
     * every row shows as unselected.
     */
    public final List<UserInfo> getSelectedUsers() {
        List<UserInfo> userInfos;
        if (context instanceof GroupInviteActivity) {
            userInfos = ((GroupInviteActivity) context).getSelectedUsers();
        } else if (context instanceof GroupFindFriendActivity) {
            userInfos = ((GroupFindFriendActivity) context).getSelectedUsers();
        } else {
            userInfos = new ArrayList<>();
        }

        return userInfos;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Avatar and nickname taps open the profile of the tagged id; tapping one's own entry does
        // nothing.
        if (id == R.id.group_invite_avater || id == R.id.group_invite_nickname) {
            String userID = (String)v.getTag();
            if (userID.equals(UserSession.getInstance().getUserId())) {
                return;
            }

            BaseAnchorAct.openAnchorPageWithVideo(context, userID, null, 0, true, -1);
        } else if (id == R.id.member_check_in) {
            // The selection is handed to the listener first, then the event is reported with kid 2
            // and the current tagType.
            UserInfo userInfo = (UserInfo) v.getTag();
            notifyUserSelected(userInfo);
            EventBuilder builder = new ClientEvent("kewl_fam014");
            builder.addParam("kid", 2);
            builder.addParam("tag", tagType);
            builder.report();
        }
    }

    public final void notifyUserSelected(UserInfo userInfo) {
        // Without a listener nothing happens, not even a refresh.
        if (selectListener != null) {
            selectListener.onUserSelected(userInfo);
            notifyDataSetChanged();
        }
    }

    public void clearUsers() {
        // The placeholder is removed too, so the next addUsers starts from an empty list.
        users.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds the placeholder row: a UserInfo whose only field set here is userId.
     */
    public final UserInfo createEmptyUser() {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = EMPTY_USER_ID;
        return userInfo;
    }

    /**
     * Returns the live list, placeholder included.
     */
    public List<UserInfo> getUsers() {
        return users;
    }

    public void setSelectListener(OnUserSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnUserSelectListener {
        /**
         * user was Selected
         *
         * @param userInfo userInfo
         */
        void onUserSelected(UserInfo userInfo);
    }

    /**
     * Caches a user row's views; the static getters and setters read and write its fields.
     */
    public static class UserItemHolder {
        public ImageView checkIcon;
        public RoundImageView avatar;
        public TextView nickname;
        public ImageView genderIcon;
        public ImageView levelIcon;

        public static RoundImageView getAvatar(UserItemHolder userItemHolder) {
            return userItemHolder.avatar;
        }

        public static RoundImageView setAvatar(UserItemHolder userItemHolder, RoundImageView roundImageView) {
            userItemHolder.avatar = roundImageView;
            return roundImageView;
        }

        public static ImageView getGenderIcon(UserItemHolder userItemHolder) {
            return userItemHolder.genderIcon;
        }

        public static ImageView setGenderIcon(UserItemHolder userItemHolder, ImageView genderIcon) {
            userItemHolder.genderIcon = genderIcon;
            return genderIcon;
        }

        public static ImageView getCheckIcon(UserItemHolder userItemHolder) {
            return userItemHolder.checkIcon;
        }

        public static ImageView setCheckIcon(UserItemHolder userItemHolder, ImageView checkIcon) {
            userItemHolder.checkIcon = checkIcon;
            return checkIcon;
        }

        public static TextView getNickname(UserItemHolder userItemHolder) {
            return userItemHolder.nickname;
        }

        public static TextView setNickname(UserItemHolder userItemHolder, TextView nickname) {
            userItemHolder.nickname = nickname;
            return nickname;
        }

        public static ImageView getLevelIcon(UserItemHolder userItemHolder) {
            return userItemHolder.levelIcon;
        }

        public static ImageView setLevelIcon(UserItemHolder userItemHolder, ImageView levelIcon) {
            userItemHolder.levelIcon = levelIcon;
            return levelIcon;
        }

    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
