/*
 * Shows a RecyclerView list of MyFamInfo rows in four layouts: own groups and recommended groups
 * share one item layout, and there is also a recommend header and a not-in-group tip. Row types
 * use this class's own MyFamViewType numbers, so the same MyFamInfo.type value picks a different
 * layout here than in MyFamAdapter. The class has only the default constructor, so the caller must
 * assign mContext and items before rows are created. Binding fills the host avatar, name, member
 * count, first tag and up to four member avatars, and row taps go to the optional callBack.
 */
package com.cmcm.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.BO.GroupTagInfo;
import com.cmcm.letter.view.BO.MyFamInfo;
import com.cmcm.letter.view.BO.UserGroupQuota;
import com.cmcm.letter.view.chat.GroupTagLocalConfig;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.LanguageUtil;

import java.util.List;

public class NewGroupAdapter extends RecyclerView.Adapter<NewGroupAdapter.GroupItemViewHolder> {

    public Context mContext;
    public List<MyFamInfo> items;
    /**
     * May stay null; each listener reads it at tap time.
     */
    public MyFraAdapterCallBack callBack;

    /**
     * The numbers differ from MyFamAdapter.MyFamViewType: 1 here is an own group, but there it is
     * the tip. MyFamInfo.type must therefore match the adapter in use.
     */
    public static final class MyFamViewType {

        private static final int GROUP_LAYOUT_TYPE_MY_GROUP = 1;
        private static final int GROUP_LAYOUT_TYPE_RECOMMEND_HEADER = 2;
        private static final int GROUP_LAYOUT_TYPE_RECOMMEND_GROUP = 3;
        private static final int GROUP_LAYOUT_TYPE_NO_IN_GROUP_TIP = 4;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public NewGroupAdapter.GroupItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = null;
        if (viewType == MyFamViewType.GROUP_LAYOUT_TYPE_MY_GROUP
                || viewType == MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_GROUP) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_group_list_layout, viewGroup, false);
        } else if (viewType == MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_HEADER) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_group_recommend_header, viewGroup,
                    false);
        } else if (viewType
                == MyFamViewType.GROUP_LAYOUT_TYPE_NO_IN_GROUP_TIP) {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_fam_no_in_group_header, viewGroup, false);
        }
        return new GroupItemViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(NewGroupAdapter.GroupItemViewHolder viewHolder, int position) {
        MyFamInfo item = items.get(position);
        if (item != null) {
            switch (item.type) {
                case MyFamViewType.GROUP_LAYOUT_TYPE_MY_GROUP:
                    bindMyGroupItem(viewHolder, item);
                    break;
                case MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_HEADER:
                    break;
                case MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_GROUP:
                    bindRecommendItem(viewHolder, item);
                    break;
                case MyFamViewType.GROUP_LAYOUT_TYPE_NO_IN_GROUP_TIP:
                    // Without a UserGroupQuota in extra, the tip keeps the layout's text;
                    // otherwise the quota limit fills the hint.
                    if (item.extra != null && item.extra instanceof UserGroupQuota) {
                        final UserGroupQuota quota = (UserGroupQuota) item.extra;
                        viewHolder.noInGroupText.setText(ApplicationDelegate.getApplication().getString(R.string.my_fam_no_in_group_hint, quota.getLimit()));
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Binds an own-group row: the tap reports onMyGroupClick, then host avatar, name/tag/count and
     * member avatars. Unlike MyFamAdapter it sets no background, activity time or expand link.
     */
    public final void bindMyGroupItem(final GroupItemViewHolder holder, final MyFamInfo info) {
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onMyGroupClick(info.group);
                }
            }
        });
        bindHostAvatar(holder, info);
        bindGroupInfo(holder, info);

        List<UserInfo> members = info.members;
        // With no members all four slots are hidden and the method returns early, skipping the
        // trailing hide loop.
        if (members == null || members.isEmpty()) {
            for (int i = 0; i < holder.memberAvatars.length; i++) {
                holder.memberAvatars[i].setVisibility(View.GONE);
            }
            return;
        }
        // index counts filled slots and advances only for a non-null user with a non-empty icon,
        // so entries without an icon leave no gap. Members past the fourth usable one fall into
        // the default case.
        int index = 0;
        for (int i = 0; i < members.size(); i++) {
            UserInfo user = members.get(i);
            switch (index) {
                case 0:
                    if (user != null && !TextUtils.isEmpty(user.icon)) {
                        bindMemberAvatar(holder.memberAvatars[0], user, info.group.getOwnerUid());
                        index++;
                    }
                    break;
                case 1:
                    if (user != null && !TextUtils.isEmpty(user.icon)) {
                        bindMemberAvatar(holder.memberAvatars[1], user, info.group.getOwnerUid());
                        index++;
                    }
                    break;
                case 2:
                    if (user != null && !TextUtils.isEmpty(user.icon)) {
                        bindMemberAvatar(holder.memberAvatars[2], user, info.group.getOwnerUid());
                        index++;
                    }
                    break;
                case 3:
                    if (user != null && !TextUtils.isEmpty(user.icon)) {
                        bindMemberAvatar(holder.memberAvatars[3], user, info.group.getOwnerUid());
                        index++;
                    }
                    break;
                default:
                    break;
            }
        }
        // Hides the slots left unfilled, because a recycled holder may still show avatars from an
        // earlier row; two usable members show slots 0 and 1 and hide 2 and 3.
        for (int i = index; i < holder.memberAvatars.length; i++) {
            holder.memberAvatars[i].setVisibility(View.GONE);
        }
    }

    /**
     * The owner gets a 1-width gold border and others have the border cleared so recycled views do
     * not keep it; default_icon is the placeholder.
     */
    public final void bindMemberAvatar(RoundImageView view, UserInfo user, String groupOwnerId) {
        view.setVisibility(View.VISIBLE);
        if (TextUtils.equals(groupOwnerId, user.userId)) {
            view.setBorder(1, Color.parseColor("#FFFCC02B"));
        } else {
            view.setBorder(0, 0);
        }
        view.loadImage(user.icon, R.drawable.default_icon);
    }


    /**
     * Same member-avatar logic as bindMyGroupItem, but the row tap reports onGroupClick.
     */
    public final void bindRecommendItem(GroupItemViewHolder holder, final MyFamInfo info) {
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onGroupClick(info.group);
                }
            }
        });

        bindHostAvatar(holder, info);

        bindGroupInfo(holder, info);


        List<UserInfo> members = info.members;
        if (members == null || members.isEmpty()) {
            for (int i = 0; i < holder.memberAvatars.length; i++) {
                holder.memberAvatars[i].setVisibility(View.GONE);
            }
            return;
        }
        int index = 0;
        for (int i = 0; i < members.size(); i++) {
            UserInfo user = members.get(i);
            switch (index) {
                case 0:
                    if (user != null && !TextUtils.isEmpty(user.icon)) {
                        bindMemberAvatar(holder.memberAvatars[0], user, info.group.getOwnerUid());
                        index++;
                    }
                    break;
                case 1:
                    if (user != null && !TextUtils.isEmpty(user.icon)) {
                        bindMemberAvatar(holder.memberAvatars[1], user, info.group.getOwnerUid());
                        index++;
                    }
                    break;
                case 2:
                    if (user != null && !TextUtils.isEmpty(user.icon)) {
                        bindMemberAvatar(holder.memberAvatars[2], user, info.group.getOwnerUid());
                        index++;
                    }
                    break;
                case 3:
                    if (user != null && !TextUtils.isEmpty(user.icon)) {
                        bindMemberAvatar(holder.memberAvatars[3], user, info.group.getOwnerUid());
                        index++;
                    }
                    break;
                default:
                    break;
            }
        }
        for (int i = index; i < holder.memberAvatars.length; i++) {
            holder.memberAvatars[i].setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the info, group or owner userInfo is null, leaving whatever image the
     * recycled avatar view already showed.
     */
    public final void bindHostAvatar(GroupItemViewHolder holder, MyFamInfo info) {
        if (info == null) {
            return;
        }
        GroupDetailBo bo = info.group;
        if (bo == null) {
            return;
        }
        UserInfo userInfo = bo.getUserInfo();

        if (userInfo == null) {
            return;
        }

        if (holder.hostAvatar != null) {
            holder.hostAvatar.loadImage(info.group.getUserInfo().icon, R.drawable.default_group_avatar);
        }
    }

    /**
     * A null group leaves every view unchanged, and a null owner userInfo skips only the name. The
     * count is made visible on every bind with a group.
     */
    public final void bindGroupInfo(GroupItemViewHolder holder, MyFamInfo info) {
        GroupDetailBo bo = info.group;
        if (bo != null) {
            UserInfo userInfo = bo.getUserInfo();
            if (userInfo != null) {
                holder.mGroupName.setText(userInfo.userNickName);
            }

            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(bo.getMemberCount() + "");
            List<GroupTagInfo> tags = bo.getTags();
            String tagName = "";
            if (tags != null && !tags.isEmpty()) {
                holder.tagView.setVisibility(View.VISIBLE);
                tagName = GroupTagLocalConfig.getInstance().getTagName(tags.get(0).id);
            }

            // Picks the tag background by layout direction on each bind, so a direction change
            // shows up on the next rebind.
            if (LanguageUtil.isLayoutRTL()) {
                holder.tagView.setBackgroundResource(R.drawable.bg_group_tag_yellow_rtl);
            } else {
                holder.tagView.setBackgroundResource(R.drawable.bg_group_tag_yellow_ltr);
            }

            // Visibility follows the resolved name, so a tag whose id maps to an empty name hides
            // the view like having no tags.
            if (!TextUtils.isEmpty(tagName)) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tagName);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
        }
    }

    public interface MyFraAdapterCallBack {
        void onMyGroupClick(GroupDetailBo group);

        void onGroupClick(GroupDetailBo group);
    }


    /**
     * Inner holder that looks up views by view type; fields of other types stay null, and the four
     * avatar slots stay null except in group rows.
     */
    class GroupItemViewHolder extends RecyclerView.ViewHolder {
        public View mRootView;
        public RoundImageView hostAvatar;

        public TextView mGroupName;
        public TextView tagView;
        public TextView countView;

        /**
         * Sized to the four group_user slots; the bind switch writes indices 0 to 3 directly, and
         * the hide loops use this length.
         */
        public RoundImageView memberAvatars[] = new RoundImageView[4];

        // no group user tip
        public TextView noInGroupText;
        // recommend group
        public TextView recommendView;

        public GroupItemViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == MyFamViewType.GROUP_LAYOUT_TYPE_MY_GROUP
                    || viewType == MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_GROUP) {
                mRootView = itemView.findViewById(R.id.view_root);
                bindHostViews(itemView);
                bindNameViews(itemView);

                memberAvatars[0] = (RoundImageView) itemView.findViewById(R.id.group_user1);
                memberAvatars[1] = (RoundImageView) itemView.findViewById(R.id.group_user2);
                memberAvatars[2] = (RoundImageView) itemView.findViewById(R.id.group_user3);
                memberAvatars[3] = (RoundImageView) itemView.findViewById(R.id.group_user4);
            } else if (viewType == MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_HEADER) {
                recommendView = (TextView) itemView.findViewById(R.id.group_recommend);
            } else if (viewType
                    == MyFamViewType.GROUP_LAYOUT_TYPE_NO_IN_GROUP_TIP) {
                noInGroupText = (TextView) itemView.findViewById(R.id.my_fam_no_in_group_text1);
            }
        }

        public final void bindHostViews(View root) {
            hostAvatar = (RoundImageView) root.findViewById(R.id.group_img);
        }

        public final void bindNameViews(View root) {
            mGroupName = (TextView) root.findViewById(R.id.group_name);
            tagView = (TextView) root.findViewById(R.id.group_tag);
            countView = (TextView) root.findViewById(R.id.group_user_count);
        }
    }

}
