/*
 * Shows a list of groups as avatar images in a RecyclerView and routes a tap either to the group's
 * info page or straight into its chat. The list is set from outside through setGroups, and each
 * bind reads the GroupDetailBo at that position.
 */
package com.app.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AnchorGroupListAdapter extends RecyclerView.Adapter<AnchorGroupListAdapter.ViewHolder> {

    public Context context;
    public List<GroupDetailBo> groups = new ArrayList<>();
    public LayoutInflater inflater;

    public AnchorGroupListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GroupDetailBo group = groups.get(position);
        holder.avatarImg.loadImage(group.getUserInfo().icon, R.drawable.default_group_avatar);
        holder.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A role of -1 sends the tap to the group info screen. Any other role opens the
                // chat, after the group's role and member count are copied into its UserInfo.
                if (group.getMyRole() == -1) {
                    GroupInfoActivity.startGroupInfo(context, group.getUserInfo().userId, 1);
                } else {
                    UserInfo info = group.getUserInfo();
                    // These writes change the UserInfo object held by the GroupDetailBo itself, so
                    // they persist in the list after the tap.
                    info.userType = 4;
                    info.role = group.getRole();
                    info.memberCount = group.getMemberCount();
                    // The cast needs the adapter to be built with an Activity context; any other
                    // Context throws ClassCastException on tap.
                    LetterChatAct.startChat((Activity) context, 201, info, 1);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout parameters set on the item root in XML are not applied.
        View contentView = inflater.inflate(R.layout.item_anchor_group_list, null);
        return new ViewHolder(contentView);
    }

    public void setGroups(List<GroupDetailBo> list) {
        // Keeps the caller's list object itself, so later changes to that list show up here only
        // after another notify call.
        this.groups = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView avatarImg;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarImg = (RoundImageView)itemView.findViewById(R.id.anchor_group_img);
        }
    }
}
