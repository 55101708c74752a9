/*
 * Backs a RecyclerView of recommended groups: position 0 is a header row, and every other position
 * is a group row bound from the entry at the same index of groups. A group row shows the group
 * image and name, the name of its first tag and up to three member avatars, and a tap opens the
 * group info screen. onCreateViewHolder stores the view type in each FamViewHolder, and
 * onBindViewHolder fills only holders of type 1, so the header is inflated but never bound.
 * setGroups swaps the list and triggers a full refresh.
 */
package com.app.letter.view.adapter;

import android.content.Context;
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
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.LanguageUtil;

import app.letter.chat2.GroupTagHelper;

import java.util.ArrayList;
import java.util.List;

public class FamRecommendAdapter extends RecyclerView.Adapter<FamRecommendAdapter.FamViewHolder> {

    /**
     * Used to inflate rows and, through getContext, to start the group info screen from the click
     * listener.
     */
    public Context context;
    /**
     * Held by reference and replaced by setGroups; getItemCount treats null as an empty list.
     */
    public List<GroupDetailBo> groups;

    public FamRecommendAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FamViewHolder famViewHolder, int position) {
        // Header holders (type 0) get no data; this relies on the type stored in the holder when
        // it was created.
        if (famViewHolder.viewType == 1) {
            // group info
            final GroupDetailBo group = groups.get(position);
            // Provisional name: bindGroupTag below overwrites it with the owner's nickname
            // whenever getUserInfo() is non-null, so this text stays only when getUserInfo() is
            // null.
            famViewHolder.groupName.setText(group.getUserName());
            bindGroupImage(famViewHolder, group);
            // group tag and name
            bindGroupTag(famViewHolder, group);
            // group 3 members
            if (group.getMembers() != null && !group.getMembers().isEmpty()) {
                final List<UserInfo> members = group.getMembers();
                // index counts avatars actually filled, so members with no icon leave no gap. For
                // members A(icon), null, B(empty icon), C(icon), the slots get A and C, index ends
                // at 2 and slot 2 is hidden. Once index reaches 3, the default branch ignores the
                // remaining members.
                int index = 0;
                for (int i = 0; i < members.size(); i++) {
                    final UserInfo member = members.get(i);
                    switch (index) {
                        case 0:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                loadUserAvatar(famViewHolder.userImgs[0], member.icon);
                                index++;
                            }
                            break;
                        case 1:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                loadUserAvatar(famViewHolder.userImgs[1], member.icon);
                                index++;
                            }
                            break;
                        case 2:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                loadUserAvatar(famViewHolder.userImgs[2], member.icon);
                                index++;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Recycled holders may still show avatars from an earlier group, so unused slots
                // are hidden explicitly; loadUserAvatar makes filled slots visible again.
                for (int j = index; j < famViewHolder.userImgs.length; j++) {
                    famViewHolder.userImgs[j].setVisibility(View.GONE);
                }

            } else {
                for (int j = 0; j < famViewHolder.userImgs.length; j++) {
                    famViewHolder.userImgs[j].setVisibility(View.GONE);
                }
            }

            // open the group info page on click
            famViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without owner info there is no id to open, so the tap does nothing;
                    // otherwise the owner's userId is passed along with the constant 10.
                    if (group.getUserInfo() == null) {
                        return;
                    }
                    GroupInfoActivity.startGroupInfo(getContext(FamRecommendAdapter.this),
                            group.getUserInfo().userId,
                            10);
                }
            });
        }
    }

    /**
     * Loads the icon of the group's UserInfo into groupImg, with default_icon as the placeholder.
     * Does nothing when the group, its UserInfo or the image view is null.
     */
    public final void bindGroupImage(FamViewHolder famViewHolder, GroupDetailBo group) {
        if (group == null) return;
        if (group.getUserInfo() == null) return;
        if (famViewHolder.groupImg != null) {
            famViewHolder.groupImg.loadImage(group.getUserInfo().icon, 
					R.drawable.default_icon);
        }
    }

    /**
     * creates the list header or a group item holder.
     */
    @NonNull
    @Override
    public FamViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View holderView = null;
        // getItemViewType produces only 0 and 1. The type is passed to the holder so that
        // onBindViewHolder can skip header holders.
        if (viewType == 0) { // list header
            holderView = LayoutInflater.from(context).inflate(
					R.layout.item_fam_list_header_layout,
                    viewGroup, false);
        } else if (viewType == 1) { // list group
            holderView = LayoutInflater.from(context).inflate(
					R.layout.item_fam_list_layout,
					viewGroup, false);
        }

        return new FamViewHolder(holderView, viewType);
    }

    /**
     * recommendListItem holder.
     */
    public class FamViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView groupImg;
        public TextView groupName;
        public TextView groupTag;
        /**
         * Three fixed avatar slots, filled in order by onBindViewHolder.
         */
        public RoundImageView[] userImgs = new RoundImageView[3];
        public View rootView;
        public int viewType;

        public FamViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // findViewById returns null for any id that the inflated layout lacks; for header
            // holders these fields are never read during binding.
            rootView = itemView.findViewById(R.id.view_root);
            bindGroupImg(itemView);
            bindTextViews(itemView);
            userImgs[0] = itemView.findViewById(R.id.group_user1);
            userImgs[1] = itemView.findViewById(R.id.group_user2);
            userImgs[2] = itemView.findViewById(R.id.group_user3);
            this.viewType = viewType;
        }

        public final void bindGroupImg(View itemView) {
            groupImg = itemView.findViewById(R.id.group_img);
        }

        public final void bindTextViews(View itemView) {
            groupName = itemView.findViewById(R.id.group_name);
            groupTag = itemView.findViewById(R.id.group_tag);
        }
    }

    /**
     * set groups.
     */
    public void setGroups(List<GroupDetailBo> groups) {
        // The list is stored, not copied, and notifyDataSetChanged rebinds every row; passing null
        // shows no rows.
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * bind group tag and name.
     */
    public final void bindGroupTag(FamViewHolder famViewHolder, GroupDetailBo group) {
        if (group == null) return;
        if (group.getUserInfo() != null) {
            famViewHolder.groupName.setText(group.getUserInfo().userNickName);
        }
        List<GroupTagInfo> tags = group.getTags();
		
        // Stays empty when the group has no tags, which hides the tag view further down.
        String tag = "";

        if (tags != null && !tags.isEmpty()) {
            // Made visible early; the final visibility depends on whether a tag name was found.
            famViewHolder.groupTag.setVisibility(View.VISIBLE);
            GroupTagInfo tagInfo = tags.get(0);
            GroupTagHelper tagHelper = GroupTagHelper.getInstance();
            // Only the first tag is shown; its id is resolved to a display name through the shared
            // GroupTagHelper instance.
            tag = tagHelper.findTagName(tagInfo.tagId);
        }

        // The background drawable follows the layout direction.
        if (LanguageUtil.isLayoutRTL()) {
            famViewHolder.groupTag.setBackgroundResource(
					R.drawable.bg_group_tag_yellow_rtl);
        } else {
            famViewHolder.groupTag.setBackgroundResource(
					R.drawable.bg_group_tag_yellow_ltr);
        }

        // A tag id that resolves to an empty name hides the view, the same as having no tags.
        if (!TextUtils.isEmpty(tag)) {
            famViewHolder.groupTag.setVisibility(View.VISIBLE);
            famViewHolder.groupTag.setText(tag);
        } else {
            famViewHolder.groupTag.setVisibility(View.GONE);
        }
    }

    /**
     * load user avatar.
     */
    public final void loadUserAvatar(RoundImageView view, String avatarUrl) {
        // Visibility is reset because this slot may have been hidden during an earlier bind of the
        // recycled holder.
        view.setVisibility(View.VISIBLE);
        view.loadImage(avatarUrl, R.drawable.default_icon);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header (type 0); every other position is a group row (type 1).
        int res = 1;
        if (position == 0) {
            res = 0;
        }
        return res;
    }

    /**
     * Static accessor that the anonymous click listener uses to reach the adapter's context.
     */
    public static Context getContext(FamRecommendAdapter famRecommendAdapter) {
        return famRecommendAdapter.context;
    }
}
