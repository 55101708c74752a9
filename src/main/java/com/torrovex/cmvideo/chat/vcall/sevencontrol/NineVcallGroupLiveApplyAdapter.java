/*
 * ListView adapter for the list of users applying to join a multi-seat call. It inflates one of
 * two row layouts depending on isUnion and caches the row's views in ApplyItemHolder. Each time
 * getView runs, it fills the avatar, name and anchor level from the ApplyUserInfo at that
 * position. Avatar and apply-button clicks go to the ApplyOnCliclListener set through
 * setApplyListener, and setData swaps the list and refreshes the view.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.chatcommon.R;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.UserUtils;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;

import java.util.List;

public class NineVcallGroupLiveApplyAdapter extends BaseAdapter {

    /**
     * Null until setData is called; getCount reports 0 in that case.
     */
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUserList = null;
    public Handler mBaseHandler = null;
    public Activity activity;
    public String applyTip = "";
    public boolean isApplyMode;
    public boolean isUnion;

    public NineVcallGroupLiveApplyAdapter(Activity activity, boolean isUnion) {
        this.activity = activity;
        this.isUnion = isUnion;
        // Handler obtained for the activity at construction.
        mBaseHandler = HandlerUtils.getHandlerFor(activity);
    }

    public void setApplyMode(boolean isApplyMode, String applyTip) {
        // Both values are only stored here.
        this.isApplyMode = isApplyMode;
        this.applyTip = applyTip;
    }

    @Override
    public int getCount() {
        if (applyUserList == null) {
            return 0;
        }
        return applyUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return applyUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the element's hashCode, so it depends on how ApplyUserInfo defines hashCode.
        return applyUserList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyItemHolder holder = null;
        final GroupLiveApplyOrCancelData.ApplyUserInfo applyUser = applyUserList.get(position);

        // A fresh row is inflated and its views are looked up once. A recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            holder = new ApplyItemHolder();
            // Union rows use a layout with a visible apply button, and other rows hide that
            // button.
            if (isUnion) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.seven_union_uplive_list_item, parent, false);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.nine_audience_apply_list, parent, false);
            }
            holder.root = convertView.findViewById(R.id.apply_root_view);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.apply_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.apply_name);
            holder.levelLayout = (LinearLayout) convertView.findViewById(R.id.apply_class_level);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.personal_class_img);
            holder.levelNameView = (TextView) convertView.findViewById(R.id.personal_class_name_tv);
            holder.applyButton = (TextView) convertView.findViewById(R.id.apply_btn);
            holder.dividerView = (TextView) convertView.findViewById(R.id.apply_divider);
            if (!isUnion) {
                holder.applyButton.setVisibility(View.GONE);
            } else {
                holder.applyButton.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ApplyItemHolder) convertView.getTag();
        }
        // A null user returns the row without rebinding, so it still shows the previous user's
        // data.
        if (holder == null || applyUser == null) {
            return convertView;
        }

        // A single listener serves both clickable views and chooses the callback by view id. The
        // listener is read when clicked, so one set after binding still receives events.
        View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.apply_image) {
                    if (listener != null) {
                        listener.onAvatarClick(applyUser);
                    }
                } else if (v.getId() == R.id.apply_btn) {
                    if (listener != null) {
                        listener.onApplyClick(applyUser);
                    }
                }

            }
        };

        holder.avatarView.setOnClickListener(itemClickListener);
        holder.applyButton.setOnClickListener(itemClickListener);

        holder.avatarView.loadImage(applyUser.logo, R.drawable.default_icon);
        holder.avatarView.setVirefiedType(applyUser.verifiedType);

        String name = applyUser.uname;
        // A null name becomes empty text so a recycled row does not keep the old name.
        if (name != null) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        // The level background, icon and label are all derived from anchorLevel.
        holder.levelLayout.setBackgroundResource(UserUtils.getAnchorLevelBgIcon(applyUser.anchorLevel));
        holder.levelLayout.setVisibility(View.VISIBLE);
        holder.levelIcon.setImageResource(UserUtils.getAnchorLevelIcon(applyUser.anchorLevel, 1));
        holder.levelNameView.setText(UserUtils.formatLevelLabel(applyUser.anchorLevel));
        return convertView;
    }

    public void setData(List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUserList) {
        // The list is kept, not copied, and the change is announced to the attached view.
        this.applyUserList = applyUserList;
        this.notifyDataSetChanged();
    }

    public void setApplyListener(ApplyOnCliclListener listener) {
        this.listener = listener;
    }

    private static class ApplyItemHolder {
        public View root;
        public RoundImageView avatarView;
        public TextView nameView;
        public LinearLayout levelLayout;
        public ImageView levelIcon;
        public TextView levelNameView;
        public TextView dividerView;
        public TextView applyButton;

        ApplyItemHolder() {
        }
    }

    /**
     * Optional; clicks are ignored while it is null.
     */
    public ApplyOnCliclListener listener;

    public interface ApplyOnCliclListener {
        void onAvatarClick(GroupLiveApplyOrCancelData.ApplyUserInfo applyUser);

        void onApplyClick(GroupLiveApplyOrCancelData.ApplyUserInfo applyUser);
    }
}
