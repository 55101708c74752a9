/*
 * Backs a RecyclerView list of invitable users, each row showing avatar, name, user and anchor
 * level badges and a selection mark. Rows are in one of three states (invited, selected or
 * unselected), and invited status is recomputed from VcallInviteManager whenever data is set or
 * appended. A tap on a non-invited row reports the change through the dialog's OnSelectCallBack
 * and then flips the row's selected flag. With type 1 a null entry kept at the end of the list is
 * drawn as a text footer, and with type 2 rows for friends show a friend badge.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.DimenUtils;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.cmcm.chatcommon.R;
import com.torrovex.video.chat.sevencontrol.invite.VcallInviteManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VcallInviteAdapter extends RecyclerView.Adapter<VcallInviteAdapter.VcallInviteHolder> {

    public LayoutInflater mInflater;
    public Context mContext;
    public VcallInviteDialog.OnSelectCallBack mCallBack;
    /**
     * Type 1 adds the null footer in setData and type 2 enables the friend badge; other values get
     * neither.
     */
    public int type;
    /**
     * Entries are deduplicated by uid through User.equals, and a null entry is the footer row, so
     * any code reading fields must skip nulls.
     */
    public List<User> mList = new ArrayList<>();

    public VcallInviteAdapter(Context ctx, int type, VcallInviteDialog.OnSelectCallBack callBack) {
        mContext = ctx;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
        mCallBack = callBack;
    }

    /**
     * Updates only the invited flags and never notifies the RecyclerView, so callers must notify
     * afterwards, as appendData and setData do.
     */
    public final void refreshInviteState() {
        for (int i=0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
                mList.get(i).invited = VcallInviteManager.isInvited(mList.get(i).uid);
            }
        }
    }

    /**
     * Flips selected on the first row whose uid matches and redraws only that row. Unlike a tap,
     * it does not call mCallBack, so the dialog's selectedUsers is left unchanged. An unknown uid
     * changes nothing.
     */
    public void toggleSelectByUid(String uid) {
        for (int i=0; i < mList.size(); i++) {
            if (mList.get(i) != null && mList.get(i).uid.equals(uid)) {
                mList.get(i).selected = !mList.get(i).selected;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Adds only users not already present by uid and keeps existing entries with their selected
     * flags. For example, appending uids b and c to a list holding a and b adds only c.
     */
    public void appendData(List<User> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!mList.contains(list.get(i))) {
                mList.add(list.get(i));
            }
        }
        refreshInviteState();
        notifyDataSetChanged();
    }

    public void setData(List<User> list) {
        mList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (!mList.contains(list.get(i))) {
                mList.add(list.get(i));
            }
        }

        // a null entry at the end is shown as the text footer
        if (type == 1 && (mList.size() > 0 && mList.get(mList.size()-1) != null)) {
            // Example with type 1: three users give four entries, and the null at index 3 becomes
            // the footer. The last-entry check prevents a second null, and an empty input gets no
            // footer.
            mList.add(null);
        }

        refreshInviteState();
        notifyDataSetChanged();
    }

    @Override
    public VcallInviteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_vcall_invite_user, null);
        return new VcallInviteHolder(view);
    }

    @Override
    public void onBindViewHolder(VcallInviteHolder holder, int position) {
        final User item = mList.get(position);
        // A null entry is the footer, so the content area is hidden and the text area is shown
        // instead.
        if (item == null) {
            holder.contentView.setVisibility(View.GONE);
            holder.textLayout.setVisibility(View.VISIBLE);
        } else {
            holder.textLayout.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.anchorLevelLayout.setBackgroundResource(UserUtils.getAnchorLevelBgResId(item.anchorLevel));
            holder.anchorLevelImage.setImageResource(UserUtils.getAnchorLevelIconResId(item.anchorLevel, 1));
            holder.anchorLevelText.setText(UserUtils.getAnchorLevelText(item.anchorLevel));
            holder.level.setImageBitmap(UserUtils.getUserLevelBitmap(item.level));
            holder.avatarView.displayImage(item.avatarUrl, R.drawable.default_icon);
            holder.nameView.setText(item.name);

            // Every branch sets the icon, text color, invite label and clickability, so a recycled
            // holder carries no state over from the row it showed before.
            if (item.invited) {
                holder.selectView.setImageResource(R.drawable.icon_select_unable);
                holder.contentView.setClickable(false);
                holder.inviteView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(ApplicationDelegate.getApplication().getResources()
                        .getColor(R.color.topic_tab_text_color_normal));
            } else if (item.selected) {
                holder.selectView.setImageResource(R.drawable.group_select);
                holder.nameView.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.feature_card_reserve_time_text_color_normal));
                holder.inviteView.setVisibility(View.GONE);
                holder.contentView.setClickable(true);
            } else {
                holder.selectView.setImageResource(R.drawable.live_shot_post_unsave_icn);
                holder.nameView.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.feature_card_reserve_time_text_color_normal));
                holder.inviteView.setVisibility(View.GONE);
                holder.contentView.setClickable(true);
            }

            // setOnClickListener makes the view clickable again, so the invited check inside
            // onClick is what keeps taps on invited rows from doing anything.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.invited) {
                        return;
                    }

                    // The callback runs before the flag flips, so it sees the old state;
                    // notifyDataSetChanged then rebinds every row with the new mark.
                    if (item.selected) {
                        mCallBack.onUserDeselected(item);
                    } else {
                        mCallBack.onUserSelected(item);
                    }

                    item.selected = !item.selected;
                    notifyDataSetChanged();
                }
            });

            // The friend badge appears only for type 2 and only when AccountInfo.isFriend accepts
            // the row's followStatus.
            if (type == 2 && AccountInfo.isFriend(item.followStatus)) {
                holder.friendView.setVisibility(View.VISIBLE);
            } else {
                holder.friendView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {

        public View contentView;
        public View textLayout;
        public RoundImageView avatarView;
        public TextView nameView;
        public TextView inviteView;
        public ImageView friendView;
        public ImageView selectView;

        public ImageView level;
        public View anchorLevelLayout;
        public ImageView anchorLevelImage;
        public TextView anchorLevelText;

        public VcallInviteHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.img_user);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            inviteView = (TextView) itemView.findViewById(R.id.txt_invite);
            friendView = (ImageView) itemView.findViewById(R.id.img_friend);
            selectView = (ImageView) itemView.findViewById(R.id.img_select);
            contentView = itemView.findViewById(R.id.layout_content);
            textLayout = itemView.findViewById(R.id.layout_txt);
            level = (ImageView)itemView.findViewById(R.id.img_level);
            anchorLevelLayout = itemView.findViewById(R.id.layout_anchorlevel);
            anchorLevelText = (TextView)itemView.findViewById(R.id.txt_anchorlevel);
            anchorLevelImage = (ImageView)itemView.findViewById(R.id.img_anchorlevel);
            // Caps the name width at window width minus 200dp. On a 1080px-wide screen at density
            // 3 that is 1080 - 600 = 480px.
            nameView.setMaxWidth(DimenUtils.getWindowWidth() - DimenUtils.dp2px(200));
        }
    }

    public static class User {

        public String name;
        public String uid;
        public String avatarUrl;
        public boolean selected;
        public boolean invited;
        public int followStatus;
        public int level;
        public int anchorLevel;

        /**
         * Returns null for a null object; any missing key falls back to the optString or optInt
         * default.
         */
        public static User parse(JSONObject obj) {
            if (obj == null)
                return null;

            User user = new User();
            user.uid = obj.optString("uid");
            user.avatarUrl = obj.optString("face");
            user.name = obj.optString("nickname");
            // When role is present it alone decides followStatus: role 1 maps to 50008 and any
            // other value to 50003. Without role, followStatus is read directly and defaults to
            // 50008.
            if (obj.has("role")) {
                user.followStatus = obj.optInt("role") == 1 ? 50008 : 50003;
            } else {
                user.followStatus = obj.optInt("followStatus", 50008);
            }
            user.level = obj.optInt("userlevel");
            user.anchorLevel = obj.optInt("anchorlevel");

            return user;
        }

        /**
         * Two users are equal when their uids match, and a User also equals a String holding that
         * uid. The adapter's dedupe and the dialog's add and remove on selectedUsers rely on this.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof User) {
                return ((User) obj).uid.equals(uid);
            } else if (obj instanceof String) {
                return ((String) obj).equals(uid);
            }

            return false;
        }
    }
}
