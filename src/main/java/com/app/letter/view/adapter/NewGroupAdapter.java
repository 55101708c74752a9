/*
 * Adapts MyFamInfo items into RecyclerView rows, using status as the view type with its own
 * numbering: 4 is the not-in-group hint, 1 a group row with an optional expand control, 3 a group
 * row whose click reports a join, 2 the recommend header and 5 an expand layout. Types 1 and 3
 * share one layout and the same GroupViewHolder fields, and bindNewGroup and bindMyGroupItem fill
 * them through the shared avatar and text helpers. Clicks go to a GroupListener. setExpandable
 * both stores its flag and, when expansion is turned off, removes status-5 items from the list in
 * place before refreshing.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.family.data.ChatItemState;
import app.letter.chat2.GroupTagHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class NewGroupAdapter extends RecyclerView.Adapter<NewGroupAdapter.GroupViewHolder> {
    /**
     * The caller's own list, held directly, so setExpandable(false) removes entries the caller
     * sees too.
     */
    public List<MyFamInfo> items;
    public Context context;
    /**
     * Null until setListener is called; every handler checks it, so earlier clicks do nothing.
     */
    public GroupListener listener;
    /* 是否所有group均店家加号展开 */
    public boolean expandable;

    public NewGroupAdapter(Context context, List<MyFamInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        MyFamInfo info = items.get(position);
        return info.status;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 4) {
            // Inflating against parent without attaching gives the row the RecyclerView's layout
            // params; RecyclerView attaches it itself.
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_no_in_group_header, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_list_layout, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_recommend_header, parent, false);
        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_list_layout, parent, false);
        } else if (viewType == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_expend_layout, parent, false);
        }

        return new GroupViewHolder(view, viewType);
    }

    /**
     * Turning expansion off copies every item whose status is not 5, clears the list and refills
     * it, so statuses [4, 1, 5, 3] become [4, 1, 3]; turning it back on restores nothing. In both
     * cases every row is rebound, which also updates each expand control.
     */
    public void setExpandable(boolean enabled) {
        this.expandable = enabled;

        if (!enabled) {
            List<MyFamInfo> tmp = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).status != 5) {
                    tmp.add(items.get(i));
                }
            }

            items.clear();
            items.addAll(tmp);
        }

        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference without any notify call, so the caller has to refresh the adapter
     * before the new rows show.
     */
    public void setItems(List<MyFamInfo> list) {
        this.items = list;
    }

    /**
     * Returns early on a null item, group or user info, which leaves a recycled row's old image in
     * place; otherwise it loads the icon with the default group avatar as placeholder.
     */
    public final void bindGroupAvatar(GroupViewHolder holder, MyFamInfo info) {
        if (info == null) {
            return;
        }

        GroupDetailBo group = info.group;
        if (group == null) {
            return;
        }

        if (group.getUserInfo() == null) {
            return;
        }

        if (holder.groupAvatar != null) {
            holder.groupAvatar.loadImage(info.group.getUserInfo().icon, R.drawable.default_group_avatar);
        }
    }

    /**
     * Sets the name when user info exists, plus the member count and the first tag's name. The tag
     * takes the RTL or LTR yellow background to match the layout direction, and it is hidden when
     * the helper gives no name, even if the group has tags.
     */
    public final void bindGroupTexts(GroupViewHolder holder, MyFamInfo info) {
        GroupDetailBo group = info.group;
        if (group == null) {
            return;
        }

        if (group.getUserInfo() != null) {
            holder.groupName.setText(group.getUserInfo().userNickName);
        }

        holder.groupUserCount.setVisibility(View.VISIBLE);
        holder.groupUserCount.setText("" + group.getMemberCount());
        String tagName = "";

        List<GroupTagInfo> tags = group.getTags();
        if (tags != null && !tags.isEmpty()) {
            holder.groupTag.setVisibility(View.VISIBLE);
            tagName = GroupTagHelper.getInstance().findTagName(tags.get(0).tagId);
        }

        if (LanguageUtil.isLayoutRTL()) {
            holder.groupTag.setBackgroundResource(R.drawable.bg_group_tag_yellow_rtl);
        } else {
            holder.groupTag.setBackgroundResource(R.drawable.bg_group_tag_yellow_ltr);
        }

        if (!TextUtils.isEmpty(tagName)) {
            holder.groupTag.setVisibility(View.VISIBLE);
            holder.groupTag.setText(tagName);
        } else {
            holder.groupTag.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the slot, gives the group owner a gold border of width 1 and resets everyone else to a
     * zero border, so a recycled slot keeps no stale border.
     */
    public final void bindUserAvatar(RoundImageView userAvatar, UserInfo info, String owner) {
        userAvatar.setVisibility(View.VISIBLE);
        if (TextUtils.equals(owner, info.userId)) {
            userAvatar.setBorder(1,Color.parseColor("#FFFCC02B"));
        } else {
            userAvatar.setBorder(0,0);
        }
        userAvatar.loadImage(info.icon, R.drawable.default_icon);
    }

    /**
     * Binds a status-1 row, whose click reports onGroupClick. The expand control shows only when
     * the group is type 0, expansion is on, the user is a plain member and the item is enabled;
     * its click handler is set in every case, but a hidden view takes no clicks.
     */
    public final void bindNewGroup(GroupViewHolder holder, MyFamInfo info) {
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGroupClick(info.group);
                }
            }
        });

        holder.expandText.setVisibility(info.group.getType() == 0 && expandable
                && info.group.getMyRole() == GroupDetailBo.ROLE_MEMBER && info.enabled ? View.VISIBLE : View.GONE);
        holder.expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onExpandClick(info);
                }
            }
        });

        bindGroupAvatar(holder, info);

        bindGroupTexts(holder, info);

        if (info.members == null || info.members.isEmpty()) {
            for (int i = 0; i < holder.userAvatars.length; i++) {
                holder.userAvatars[i].setVisibility(View.GONE);
            }
        } else {
            // index counts filled slots and moves on only for a non-null member with an icon: for
            // [A, B without icon, C], A and C fill slots 0 and 1, and the loop below hides slots 2
            // and 3. Once index reaches 4, any further members are ignored.
            int index = 0;
            for (int i = 0; i < info.members.size(); i++) {
                UserInfo user = info.members.get(i);
                switch (index) {
                    case 0:
                        if (user != null && !TextUtils.isEmpty(user.icon)) {
                            bindUserAvatar(holder.userAvatars[0], user, info.group.getOwnerUid());
                            index++;
                        }
                        break;
                    case 1:
                        if (user != null && !TextUtils.isEmpty(user.icon)) {
                            bindUserAvatar(holder.userAvatars[1], user, info.group.getOwnerUid());
                            index++;
                        }
                        break;
                    case 2:
                        if (user != null && !TextUtils.isEmpty(user.icon)) {
                            bindUserAvatar(holder.userAvatars[2], user, info.group.getOwnerUid());
                            index++;
                        }
                        break;
                    case 3:
                        if (user != null && !TextUtils.isEmpty(user.icon)) {
                            bindUserAvatar(holder.userAvatars[3], user, info.group.getOwnerUid());
                            index++;
                        }
                        break;
                }
            }
            // Hides every slot left unfilled so a recycled row does not keep avatars from its
            // previous group.
            for (int i = index; i < holder.userAvatars.length; i++) {
                holder.userAvatars[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a status-3 row like bindNewGroup, without touching the expand control, and its row
     * click reports onJoinClick instead of onGroupClick.
     */
    public final void bindMyGroupItem(GroupViewHolder holder, MyFamInfo info) {
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onJoinClick(info.group);
                }
            }
        });

        bindGroupAvatar(holder, info);

        bindGroupTexts(holder, info);

        if (info.members == null || info.members.isEmpty()) {
            for (int i = 0; i < holder.userAvatars.length; i++) {
                holder.userAvatars[i].setVisibility(View.GONE);
            }
        } else {
            int index = 0;
            for (int i = 0; i < info.members.size(); i++) {
                UserInfo user = info.members.get(i);
                switch (index) {
                    case 0:
                        if (user != null && !TextUtils.isEmpty(user.icon)) {
                            bindUserAvatar(holder.userAvatars[0], user, info.group.getOwnerUid());
                            index++;
                        }
                        break;
                    case 1:
                        if (user != null && !TextUtils.isEmpty(user.icon)) {
                            bindUserAvatar(holder.userAvatars[1], user, info.group.getOwnerUid());
                            index++;
                        }
                        break;
                    case 2:
                        if (user != null && !TextUtils.isEmpty(user.icon)) {
                            bindUserAvatar(holder.userAvatars[2], user, info.group.getOwnerUid());
                            index++;
                        }
                        break;
                    case 3:
                        if (user != null && !TextUtils.isEmpty(user.icon)) {
                            bindUserAvatar(holder.userAvatars[3], user, info.group.getOwnerUid());
                            index++;
                        }
                        break;
                }
            }
            for (int i = index; i < holder.userAvatars.length; i++) {
                holder.userAvatars[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds by status; statuses 2 and 5 show only their inflated layout, and a null item is
     * skipped.
     */
    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        MyFamInfo info = items.get(position);
        if (info == null) {
            return;
        }

        if (info.status == 4) {
            Object extra = info.extra;
            if (extra != null) {
                if (extra instanceof ChatItemState) {
                    ChatItemState itemState = (ChatItemState) extra;
                    // The hint is formatted with the flags of the ChatItemState carried in extra;
                    // with any other extra the text stays as it was.
                    holder.noInGroupText.setText(AppState.getApplication().getString(R.string.my_fam_no_in_group_hint, itemState.getFlags()));
                }
            }
        } else if (info.status == 1) {
            bindNewGroup(holder, info);
        } else if (info.status == 3) {
            bindMyGroupItem(holder, info);
        }
    }

    /**
     * Looks up views using the same type numbers as onCreateViewHolder. Types 1 and 3 share the
     * full group-row lookup so both bind methods can use the same fields, and fields not looked up
     * for a type stay null.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView noInGroupText;
        public RoundImageView groupAvatar;
        public TextView groupName;
        public TextView groupTag;
        public TextView groupUserCount;
        /**
         * Four fixed member slots; the bind methods fill indexes 0 to 3 and loop over its length
         * to hide the unused ones.
         */
        public RoundImageView[] userAvatars = new RoundImageView[4];
        public TextView expandText;
        public View rootView;

        public GroupViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1 || viewType == 3) {
                rootView = itemView.findViewById(R.id.view_root);

                bindAvatar(itemView);
                bindTexts(itemView);

                userAvatars[0] = itemView.findViewById(R.id.group_user1);
                userAvatars[1] = itemView.findViewById(R.id.group_user2);
                userAvatars[2] = itemView.findViewById(R.id.group_user3);
                userAvatars[3] = itemView.findViewById(R.id.group_user4);

                expandText = itemView.findViewById(R.id.txt_expand);
            } else if (viewType == 4) {
                noInGroupText = itemView.findViewById(R.id.my_fam_no_in_group_text1);
            } else if (viewType == 2) {
                TextView recommendText = itemView.findViewById(R.id.group_recommend);
            }
        }

        public final void bindAvatar(View view) {
            groupAvatar = view.findViewById(R.id.group_img);
        }

        public final void bindTexts(View view) {
            groupName = view.findViewById(R.id.group_name);
            groupTag = view.findViewById(R.id.group_tag);
            groupUserCount = view.findViewById(R.id.group_user_count);
        }
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    /**
     * onGroupClick comes from status-1 rows, onJoinClick from status-3 rows, and onExpandClick
     * from the expand control with the whole item.
     */
    public interface GroupListener {
        void onGroupClick(GroupDetailBo group);
        void onJoinClick(GroupDetailBo group);
        void onExpandClick(MyFamInfo group);
    }
}
