/*
 * Backs a ListView of groups to pick for sharing. Each row shows the group avatar and nickname
 * from its UserInfo, and tapping a row passes that GroupDetailBo to the listener. An avatar with
 * an icon URL is loaded through AppDiagnostics with an AvatarLoadCallback, which posts the outcome
 * onto the adapter's handler. Without an icon, the default group avatar is shown. setGroups swaps
 * the list and redraws.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.user.view.RoundImageView;

import app.config.AppDiagnostics;
import app.config.ThrowableHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupShareSelectAdapter extends BaseAdapter {

    public interface GroupSelectListener{
        void onGroupSelected(GroupDetailBo groupDetailBo);
    }

    public Context context;
    public GroupSelectListener listener;
    /**
     * The list starts empty so getCount works before setGroups is called; getCount reads its size
     * directly, so it must not be null.
     */
    public List<GroupDetailBo> groups = new ArrayList<>();
    public Handler handler;

    public GroupShareSelectAdapter(Context context, GroupSelectListener listener){
        this.context = context;
        this.listener = listener;
        this.handler = AppDiagnostics.getBaseHandlerForContext(this.context);
    }

    public void setGroups(List<GroupDetailBo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the group; callers read groups to get the group.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled view is reused only if it carries this holder as its tag; otherwise a new row
        // is inflated and tagged.
        if(convertView != null && convertView.getTag() instanceof GroupViewHolder){
            holder = (GroupViewHolder) convertView.getTag();
        }else{
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_group_share_select, null);
            holder.name = (TextView) convertView.findViewById(R.id.layout_share_group_name);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.layout_share_group_avater);
            convertView.setTag(holder);
        }
        UserInfo info = groups.get(position).getUserInfo();
        // The avatar view is tagged with the row position. The callback also carries the position
        // and holder, so a late result can be checked against a row that was recycled.
        holder.avatar.setTag(position);
        // A null icon also counts as empty here, so it gets the default avatar.
        if (TextUtils.isEmpty(info.icon)) {
            holder.avatar.setImageResource(R.drawable.default_group_avatar);
        } else {
            AppDiagnostics.loadImageWithFlags(info.icon, true, true, new AvatarLoadCallback(this, info, position, holder));
        }
        holder.name.setText(info.userNickName);
        // The click handler is set again on each call so it uses the current position; it calls
        // the listener without a null check.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupSelected(groups.get(position));
            }
        });
        return convertView;
    }

    /** Hands the avatar load result back to the adapter's handler. */
    public static class AvatarLoadCallback implements ImageUtils.ImageLoadListener {
        public final GroupShareSelectAdapter adapter;
        public final UserInfo info;
        public final int position;
        public final GroupViewHolder holder;

        public AvatarLoadCallback(GroupShareSelectAdapter adapter, UserInfo info, int position,
                                  GroupViewHolder holder) {
            this.adapter = adapter;
            this.info = info;
            this.position = position;
            this.holder = holder;
        }

        /**
         * Neither outcome is handled here. Each posts a task to the adapter's handler, so the
         * follow-up runs on that handler's thread with the info, position and holder captured at
         * request time.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            adapter.handler.post(new AvatarSuccessTask(this, imageUri, bitmap));
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, ThrowableHolder failure) {
            // The failure task receives only this callback; the URI and the failure are not passed
            // on.
            adapter.handler.post(new AvatarFailureTask(this));
        }
    }

    public static class GroupViewHolder{
        public RoundImageView avatar;
        public TextView name;
    }
}
