/*
 * Shows a grid of group member avatars. Each avatar carries its worn badge, plus a marker icon
 * when the member's role equals GroupDetailBo.ROLE_MEMBER. Members arrive through addMembers,
 * which appends only entries the list does not already contain and then refreshes the whole grid.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GridMemberAdapter extends RecyclerView.Adapter<GridMemberAdapter.ViewHolder> {
    public List<UserInfo> members;
    public Context context;
    public LayoutInflater inflater;

    public GridMemberAdapter(Context context) {
        members = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        UserInfo userInfo = members.get(i);
        viewHolder.memberImg.loadImage(userInfo.icon, R.drawable.default_icon);
        viewHolder.memberImg.setVirefiedImg(userInfo.worn_badge);
        // The badge label is set to a 16 dp square, converted to pixels for the device.
        viewHolder.memberImg.setLabelSize(DensityUtil.dp2px(16.0F),  DensityUtil.dp2px(16.0F));
        // For every other role the marker is hidden; both branches are needed because holders are
        // recycled.
        if (userInfo.role == GroupDetailBo.ROLE_MEMBER) {
            viewHolder.memberIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.memberIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout attributes on the XML root are not applied to
        // the row.
        View v = inflater.inflate(R.layout.item_info_member, null);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView memberImg;
        public ImageView memberIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            memberImg = itemView.findViewById(R.id.group_info_member_img);
            memberIcon = itemView.findViewById(R.id.group_info_member_icon);
        }
    }

    /**
     * 添加群列表成员.
     * @param add add users.
     */
    public void addMembers(List<UserInfo> add) {
        // add must not be null. Duplicates are tested with List.contains (UserInfo.equals) against
        // members, which already holds the earlier items of this batch, so repeats within add are
        // dropped too and the order of first appearance is kept.
        for (int i = 0; i < add.size(); i++) {
            if (!members.contains(add.get(i))) {
                members.add(add.get(i));
            }
        }
        notifyDataSetChanged();
    }
}
