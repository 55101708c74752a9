/*
 * Shows group members as avatar cells in a RecyclerView grid. Each cell loads the member's icon
 * and worn badge, sizes the label to 16dp, and shows or hides a role marker. Members build up in
 * one list that setData only appends to, skipping entries already present, and the item count
 * follows that list's size.
 */
package com.cmcm.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.chatview.R;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class GridMemberAdapter extends RecyclerView.Adapter<GridMemberAdapter.ViewHolder> {
    
    /**
     * Grows only through setData, and no shown code removes entries, so showing a different member
     * set means building a new adapter.
     */
    public List<UserInfo> members = new ArrayList<>();
    public Context mContext;
    public LayoutInflater mInflater;
    
    public GridMemberAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public GridMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_info_member, null);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(GridMemberAdapter.ViewHolder holder, int position) {
        UserInfo info = members.get(position);
        holder.img.loadImage(info.icon, R.drawable.default_icon);
        holder.img.setVirefiedImg(info.worn_badge);
        holder.img.setLabelSize(DimenUtils.dp2px(16), DimenUtils.dp2px(16));
        // The role marker is visible only when the member's role equals GroupDetailBo.ROLE_NORMAL.
        // Every other role hides it, and because the else branch always sets GONE, a recycled
        // holder never keeps a stale marker.
        if (info.role == GroupDetailBo.ROLE_NORMAL) {
            holder.roleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.roleIcon.setVisibility(View.GONE);
        }
    }
    
    @Override
    public int getItemCount() {
        return members.size();
    }
    
    /**
     * Duplicates are found with List.contains, so they follow UserInfo's equals. For example,
     * calling with [a, b] and then [b, c] leaves [a, b, c], and a single notifyDataSetChanged then
     * redraws the whole grid.
     */
    public void setData(List<UserInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!members.contains(list.get(i))) {
                members.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView img;
        public ImageView roleIcon;
        
        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.group_info_member_img);
            roleIcon = view.findViewById(R.id.group_info_member_icon);
        }
    }
}
