/*
 * Backs a RecyclerView of users to invite. Each row shows an avatar, a name, levels and a select
 * icon, and an optional trailing null entry renders as a text-only row. setUsers replaces the rows
 * and addUsers appends a page; both skip users whose uid is already listed and then refresh each
 * user's disabled flag from ShareVideoFragment.isInvited, so already-invited users cannot be
 * picked. A row tap reports through the InviteSelectListener and then flips the user's selected
 * flag, while toggleSelect flips the flag from outside without calling the listener.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.context.AppState;
import app.net.callback.DensityUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VcallInviteAdapter extends RecyclerView.Adapter<VcallInviteAdapter.VcallInviteHolder> {
    /**
     * Receives onSelect or onDeselect for each tap on an enabled row, before that row's selected
     * flag flips.
     */
    public ShareVideoFragment.InviteSelectListener listener;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Rows in display order; a null entry is the placeholder row, and it is always kept as the
     * last entry.
     */
    public List<InviteUser> users = new ArrayList<>();

    // List type: 1 appends a placeholder row, 2 marks friends among the fans
    public int inviteType;

    public VcallInviteAdapter(Context context, int inviteType, ShareVideoFragment.InviteSelectListener listener) {
        this.context = context;
        this.inviteType = inviteType;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void addUsers(List<InviteUser> users) {
        // A trailing null means setUsers added the placeholder; it is taken off so new users land
        // before it, then put back so it stays last.
        boolean hasPlaceholder = !this.users.isEmpty() && this.users.get(this.users.size() - 1) == null;
        if (hasPlaceholder) {
            this.users.remove(this.users.size() - 1);
        }
        for (int i = 0; i < users.size(); i++) {
            // contains compares through InviteUser.equals, so a user whose uid is already listed
            // is skipped, including repeats within the incoming page itself.
            if (!this.users.contains(users.get(i))) {
                this.users.add(users.get(i));
            }
        }
        if (hasPlaceholder) {
            this.users.add(null);
        }
        refreshSelectStates();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VcallInviteAdapter.VcallInviteHolder holder, int position) {
        final InviteUser user = users.get(position);
        // The placeholder row hides the user content and shows only the text layout.
        if (user == null) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.textLayout.setVisibility(View.VISIBLE);
        } else {
            holder.textLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);

            if (CalvaTraCommonFlavor.isTestMode()) {
                holder.anchorLevelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(user.anchorLevel));
                holder.anchorLevelIcon.setImageResource(UserUtils.getUserClassLevelResId(user.anchorLevel));
                holder.anchorLevelText.setText(UserUtils.getUserClassLevelNameResId(user.anchorLevel));
                holder.anchorLevelLayout.setVisibility(View.VISIBLE);
            } else {
                holder.anchorLevelLayout.setVisibility(View.GONE);
            }
            UserUtils.setLevelViewSrc(holder.levelIcon, user.userLevel);

            holder.avatar.displayImage(user.avatarUrl, R.drawable.default_icon);
            holder.nameText.setText(user.nickname);
            // Disabled users, set from the invited set, get the unable icon, the hint text and a
            // muted name colour, and their row stops taking clicks.
            if (user.disabled) {
                holder.selectIcon.setImageResource(R.drawable.icon_select_unable);
                holder.contentLayout.setClickable(false);
                holder.inviteText.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(AppState.getApplication().getResources().getColor(R.color.topic_tab_text_color_normal));
            } else {
                if (user.selected) {
                    holder.selectIcon.setImageResource(R.drawable.group_select);
                    holder.nameText.setTextColor(AppState.getApplication().getResources().getColor(R.color.feature_card_reserve_time_text_color_normal));
                } else {
                    holder.selectIcon.setImageResource(R.drawable.live_shot_post_unsave_icn);
                    holder.nameText.setTextColor(AppState.getApplication().getResources().getColor(R.color.feature_card_reserve_time_text_color_normal));
                }
                holder.inviteText.setVisibility(View.GONE);
                holder.contentLayout.setClickable(true);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read from the user object at tap time, so it reflects the latest
                    // refreshSelectStates result.
                    if (user.disabled) {
                        return;
                    }
                    if (user.selected) {
                        listener.onDeselect(user);
                    } else {
                        listener.onSelect(user);
                    }
                    // The flag flips after the listener call, so the listener sees the state from
                    // before the tap; notifyDataSetChanged then redraws every row.
                    user.selected = !user.selected;
                    notifyDataSetChanged();
                }
            });

            // The friend marker shows only in list type 2, and only for roles that
            // AccountInfo.isRoomModeB accepts.
            holder.friendIcon.setVisibility((inviteType == 2 &&
                    AccountInfo.isRoomModeB(user.role)) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public VcallInviteAdapter.VcallInviteHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vcall_invite_user, null);
        return new VcallInviteAdapter.VcallInviteHolder(view);
    }

    public void setUsers(List<InviteUser> users) {
        this.users.clear();
        for (int i = 0; i < users.size(); i++) {
            if (!this.users.contains(users.get(i))) {
                this.users.add(users.get(i));
            }
        }
        // Append a null placeholder row, bound to the text layout
        if (inviteType == 1
                && this.users.size() > 0
                && this.users.get(this.users.size() - 1) != null) {
            // Only list type 1 with at least one user gets the placeholder, and the last-entry
            // check keeps a second null from being added.
            this.users.add(null);
        }
        refreshSelectStates();
        notifyDataSetChanged();
    }

    /**
     * Sets disabled on every non-null row from ShareVideoFragment.isInvited, so users marked as
     * invited after a send come out disabled on the next setUsers or addUsers; selected is left
     * untouched.
     */
    public final void refreshSelectStates() {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) != null) {
                users.get(i).disabled = ShareVideoFragment.isInvited(users.get(i).uid);
            }
        }
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public TextView nameText, inviteText;
        public ImageView friendIcon, selectIcon;
        public View contentLayout, textLayout;
        public View anchorLevelLayout;
        public ImageView anchorLevelIcon, levelIcon;
        public TextView anchorLevelText;

        public VcallInviteHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_user);
            nameText = view.findViewById(R.id.txt_name);
            inviteText = view.findViewById(R.id.txt_invite);
            friendIcon = view.findViewById(R.id.img_friend);
            selectIcon = view.findViewById(R.id.img_select);
            contentLayout = view.findViewById(R.id.layout_content);
            textLayout = view.findViewById(R.id.layout_txt);
            levelIcon = view.findViewById(R.id.img_level);
            anchorLevelLayout = view.findViewById(R.id.layout_anchorlevel);
            anchorLevelText = view.findViewById(R.id.txt_anchorlevel);
            anchorLevelIcon = view.findViewById(R.id.img_anchorlevel);

            // Caps the name width at the screen width minus 200 dp, computed once when the holder
            // is built.
            nameText.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(200.0F));
        }
    }

    /**
     * Flips selected on the first row whose uid matches and redraws only that row; the listener is
     * not called, and an unknown uid changes nothing.
     */
    public void toggleSelect(String uid) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) != null && users.get(i).uid.equals(uid)) {
                users.get(i).selected = !users.get(i).selected;
                this.notifyItemChanged(i);
                break;
            }
        }
    }

    public static class InviteUser {
        public String uid;
        public String avatarUrl;
        public String nickname;
        public int role;
        public boolean selected, disabled;
        public int userLevel, anchorLevel;

        /**
         * Missing strings come back empty from optString, and missing levels come back as 0. With
         * a role key, role 1 maps to 50008 and any other value to 50003; without one, followStatus
         * is used, defaulting to 50008. So {"role":1} and {} both give 50008, while {"role":2}
         * gives 50003.
         */
        public static InviteUser fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            InviteUser user = new InviteUser();
            user.uid = json.optString("uid");
            user.avatarUrl = json.optString("face");
            user.nickname = json.optString("nickname");
            if (json.has("role")) {
                user.role = json.optInt("role") == 1 ? 50008 : 50003;
            } else {
                user.role = json.optInt("followStatus", 50008);
            }
            user.userLevel = json.optInt("userlevel");
            user.anchorLevel = json.optInt("anchorlevel");

            return user;
        }

        /**
         * A user equals another user with the same uid, and also a String holding its uid, so list
         * lookups match on uid alone.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof InviteUser)) {
                if (o instanceof String) {
                    return ((String) o).equals(uid);
                }
                return false;
            }
            return ((InviteUser) o).uid.equals(uid);
        }
    }
}
