/*
 * Lists family groups in a RecyclerView for an invite screen. Each MyFamInfo's status picks the
 * row type, and only type 1 rows are bound. A group row shows the group avatar, name, member count
 * and first tag, plus up to four member avatars with the owner's bordered. A click passes the
 * row's GroupDetailBo to the listener. setFamList only swaps the reference, so the caller must
 * notify the adapter afterwards.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.LanguageUtil;

import app.letter.chat2.GroupTagHelper;

import java.util.List;

public class InviteGroupListFamAdapter extends RecyclerView.Adapter<InviteGroupListFamAdapter.GroupViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    public List<MyFamInfo> famList;
    public Context context;
    /**
     * Optional; a row click does nothing while it is null.
     */
    public OnGroupClickListener listener;

    public InviteGroupListFamAdapter(Context context, List<MyFamInfo> famList) {
        this.context = context;
        this.famList = famList;
    }

    @Override
    public int getItemCount() {
        return famList != null ? famList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's status doubles as the view type: 1 gives a group row, and any other value
        // gives the header layout (see onCreateViewHolder).
        return famList.get(position).status;
    }

    /**
     * Members are walked in order, and each one with a non-empty icon fills the next of the four
     * avatar slots. Members without an icon are skipped without using a slot. For example, members
     * [no icon, A, null, B] put A in slot 0 and B in slot 1, and slots 2 and 3 are hidden.
     */
    public final void bindItem(GroupViewHolder holder, final MyFamInfo info) {
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupClick(info.group);
                }
            }
        });
        loadAvatar(holder, info);
        bindGroupInfo(holder, info);
        List<UserInfo> list = info.members;
        // A recycled holder may still show avatars from an earlier row, so with no members every
        // slot is hidden.
        if (list == null || list.isEmpty()) {
            for (int i = 0; i < holder.userAvatars.length; i++) {
                holder.userAvatars[i].setVisibility(View.GONE);
            }
        } else {
            int index = 0;
            String ownerUid = info.group != null ? info.group.getOwnerUid() : null;
            for (int i = 0; i < list.size(); i++) {
                UserInfo userInfo = list.get(i);
                switch (index) {
                    case 0:
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.icon)) {
                            showUserAvatar(holder.userAvatars[0], userInfo, ownerUid);
                        }else{
                            continue;//不需要index增加，仍然计数在0
                        }
                        break;
                    case 1:
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.icon)) {
                            showUserAvatar(holder.userAvatars[1], userInfo, ownerUid);
                        }else{
                            continue;
                        }
                        break;
                    case 2:
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.icon)) {
                            showUserAvatar(holder.userAvatars[2], userInfo, ownerUid);
                        }else {
                            continue;
                        }
                        break;
                    case 3:
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.icon)) {
                            showUserAvatar(holder.userAvatars[3], userInfo, ownerUid);
                        }else {
                            continue;
                        }
                        break;
                }
                // Reached after a slot was filled, or once index is past the last case; the
                // continue statements skip it.
                index ++;
            }
            // Hides the unfilled slots: two filled slots hide slots 2 and 3, and once index
            // reaches 4 nothing is hidden.
            for (int i = index; i < holder.userAvatars.length; i++) {
                holder.userAvatars[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        final MyFamInfo info = famList.get(position);
        // Header rows and null items are left exactly as inflated or last bound.
        if (holder.getItemViewType() == 1) {
            if(info != null){
                bindItem(holder, info);
            }
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_invite_group_list_layout,
                    parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_fam_invite_header,
                    parent, false);
        }
        return new GroupViewHolder(view, viewType);
    }

    public void setFamList(List<MyFamInfo> famList) {
        this.famList = famList;
    }

    /**
     * Returns without touching the view when the group or its user info is missing; otherwise it
     * loads the icon with the default group drawable as placeholder.
     */
    public final void loadAvatar(GroupViewHolder holder, MyFamInfo info) {
        if (info == null || info.group == null || info.group.getUserInfo() == null){
            return;
        }
        if(holder.avatarView != null){
            holder.avatarView.loadImage(info.group.getUserInfo().icon, R.drawable.default_group_avatar);
        }
    }

    /**
     * Does nothing for a null group, and leaves the name as it was when the group has no user
     * info.
     */
    public final void bindGroupInfo(GroupViewHolder holder, MyFamInfo info) {

        if(info.group != null){
            GroupDetailBo group = info.group;
            if(group.getUserInfo() != null){
                holder.nameView.setText(group.getUserInfo().userNickName);
            }
            holder.countView.setVisibility(View.VISIBLE);
            // The concatenation turns the int into text; setText given a bare int would treat it
            // as a string resource id.
            holder.countView.setText(group.getMemberCount() + "");
            String tagName = "";
            List<GroupTagInfo> tags = group.getTags();
            if(tags != null && !tags.isEmpty()){
                holder.tagView.setVisibility(View.VISIBLE);
                GroupTagHelper helper = GroupTagHelper.getInstance();
                // Only the first tag is shown. Its id is resolved to a name through the shared
                // GroupTagHelper.
                tagName = helper.findTagName(tags.get(0).tagId);
            }
            if (LanguageUtil.isLayoutRTL()) {
                holder.tagView.setBackgroundResource(R.drawable.bg_group_tag_yellow_rtl);
            } else {
                holder.tagView.setBackgroundResource(R.drawable.bg_group_tag_yellow_ltr);
            }
            // Visibility is settled here, overriding the VISIBLE set above when no tag name was
            // found.
            if (!TextUtils.isEmpty(tagName)) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tagName);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The border is set on every call, either width 1 in a fixed colour for the owner or width 0
     * for everyone else, because slots are reused across rows.
     */
    public final void showUserAvatar(RoundImageView avatar, UserInfo userInfo, String ownerUid) {
        avatar.setVisibility(View.VISIBLE);
        if (TextUtils.equals(ownerUid, userInfo.userId)) {
            avatar.setBorder(1, Color.parseColor("#FFFCC02B"));
        } else {
            avatar.setBorder(0, 0);
        }
        avatar.loadImage(userInfo.icon, R.drawable.default_icon);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundImageView avatarView;
        public TextView nameView;
        public TextView tagView;
        public TextView countView;
        public RoundImageView[] userAvatars = new RoundImageView[4];

        public GroupViewHolder(View view, int viewType) {
            super(view);
            // Must match the view-type test in onCreateViewHolder. Header holders leave every view
            // field null, which is why onBindViewHolder skips them.
            if (viewType == 1) {
                rootView = view.findViewById(R.id.view_root);
                bindAvatar(view);
                bindTextViews(view);
                userAvatars[0] = view.findViewById(R.id.group_user1);
                userAvatars[1] = view.findViewById(R.id.group_user2);
                userAvatars[2] = view.findViewById(R.id.group_user3);
                userAvatars[3] = view.findViewById(R.id.group_user4);
            } else {
                TextView tv = view.findViewById(R.id.fam_invite_header);
            }


        }

        public final void bindAvatar(View root) {
            this.avatarView = root.findViewById(R.id.group_img);
        }

        public final void bindTextViews(View root) {
            this.nameView = root.findViewById(R.id.group_name);
            this.tagView = root.findViewById(R.id.group_tag);
            this.countView = root.findViewById(R.id.group_user_count);
        }

    }


    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public interface OnGroupClickListener {
        void onGroupClick(GroupDetailBo group);
    }

}
