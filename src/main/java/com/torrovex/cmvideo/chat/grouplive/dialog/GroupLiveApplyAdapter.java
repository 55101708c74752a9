/*
 * Binds a list of applicant records to list rows, one row per
 * GroupLiveApplyOrCancelData.ApplyUserInfo held in applyUsers. setData swaps the list and asks the
 * list view to redraw. getView inflates one of two row layouts, chosen by isUnionMode, and fills
 * the avatar, name and level from the record. Taps on the avatar or the apply button are passed to
 * the ApplyOnCliclListener along with that row's record. vcallType and listener are read again
 * each time a row is bound, so setting them affects the rows bound after that.
 */
package com.torrovex.cmvideo.chat.grouplive.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.cmcm.chatcommon.R;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.cmvideo.chat.vcall.vcallcontrol.HostVcallSwitchControl;

import java.util.List;

public class GroupLiveApplyAdapter extends BaseAdapter {
    public Activity mCtx;

    /**
     * Assigned by reference in setData rather than copied; null counts as an empty list because
     * getCount then reports 0.
     */
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = null;

    public ApplyOnCliclListener listener;
    public HostVcallSwitchControl.VcallType vcallType;
    public Handler mBaseHandler = null;

    public boolean isInLive;
    /**
     * Set once by the constructor; it decides the row layout and whether the apply button shows,
     * and both are applied only when a row is inflated.
     */
    public boolean isUnionMode;
    public String hostUid = "";

    /**
     * Receives row taps; each call carries the record that the tapped row was last bound to.
     */
    public interface ApplyOnCliclListener {
        void onAvatarClick(GroupLiveApplyOrCancelData.ApplyUserInfo info);

        void onApplyButtonClick(GroupLiveApplyOrCancelData.ApplyUserInfo info);
    }

    public GroupLiveApplyAdapter(Activity activity, boolean isUnionMode) {
        mCtx = activity;
        this.isUnionMode = isUnionMode;
        mBaseHandler = HandlerUtils.getHandler(mCtx);
    }

    public void setLiveState(boolean inLive, String hostUid) {
        isInLive = inLive;
        this.hostUid = hostUid;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem, getItemId and getView are not asked for any
        // position.
        return applyUsers == null ? 0 : applyUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return applyUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the record's hashCode, so ids are only as stable as that hashCode.
        return applyUsers.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupLiveApplyOrCancelData.ApplyUserInfo info = applyUsers.get(position);
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row: inflate one, look up each child once
        // and cache them in a ViewHolder stored as the view tag; recycled rows read that holder
        // back.
        if(convertView == null){
            viewHolder = new ViewHolder();
            if (isUnionMode) {
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.seven_union_uplive_list_item, parent, false);
            } else {
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.nine_audience_apply_list, parent, false);
            }
            viewHolder.root = convertView.findViewById(R.id.apply_root_view);
            viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.apply_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.apply_name);
            viewHolder.levelLayout = (LinearLayout) convertView.findViewById(R.id.apply_class_level);
            viewHolder.levelImage = (ImageView) convertView.findViewById(R.id.personal_class_img);
            viewHolder.levelName = (TextView) convertView.findViewById(R.id.personal_class_name_tv);
            viewHolder.applyButton = (TextView) convertView.findViewById(R.id.apply_btn);
            viewHolder.divider = (TextView) convertView.findViewById(R.id.apply_divider);

            // Visibility is set only at inflation; a recycled row keeps the visibility it got when
            // it was inflated.
            if (!isUnionMode) {
                viewHolder.applyButton.setVisibility(View.GONE);
            } else {
                viewHolder.applyButton.setVisibility(View.VISIBLE);
            }

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder != null && info != null) {
            // A new listener is built on every bind so that it captures this position's record;
            // keeping a recycled row's old listener would report the user it showed before.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.apply_image) {
                        if (listener != null) {
                            listener.onAvatarClick(info);
                        }

                    } else if (v.getId() == R.id.apply_btn) {
                        if (listener != null) {
                            listener.onApplyButtonClick(info);
                        }
                    }
                }
            };

            viewHolder.avatar.setOnClickListener(clickListener);
            viewHolder.applyButton.setOnClickListener(clickListener);

            // Falls back to default_icon while the logo loads or when it is absent.
            viewHolder.avatar.setImageURL(info.logo, R.drawable.default_icon);
            viewHolder.avatar.setVirefiedType(info.isVerify);

            // A null name is shown as empty text so a recycled row does not keep the previous
            // user's name.
            if (info.uname != null) {
                viewHolder.nameView.setText(info.uname);
            } else {
                viewHolder.nameView.setText("");
            }

            // Only these two call types set a colour; any other type leaves the colour the row
            // already has.
            if (vcallType == HostVcallSwitchControl.VcallType.UNION_VCALL) {
                viewHolder.nameView.setTextColor(0xffffffff);
            } else if (vcallType == HostVcallSwitchControl.VcallType.NINE_VCALL) {
                viewHolder.nameView.setTextColor(0xFF333333);
            }

            // Background, icon and name of the level badge all come from anchorLevel, and the
            // badge is made visible on every bind.
            viewHolder.levelLayout.setBackgroundResource(UserUtils.getLevelBgResId(info.anchorLevel));
            viewHolder.levelLayout.setVisibility(View.VISIBLE);
            viewHolder.levelImage.setImageResource(UserUtils.getLevelIconResId(info.anchorLevel, 1));
            viewHolder.levelName.setText(UserUtils.getLevelName(info.anchorLevel));
        }

        return convertView;
    }

    /**
     * Replaces the list reference and redraws; passing null empties the list.
     */
    public void setData(List<GroupLiveApplyOrCancelData.ApplyUserInfo> list){
        applyUsers = list;
        notifyDataSetChanged();
    }

    public void setVcallType(HostVcallSwitchControl.VcallType type) {
        vcallType = type;
    }

    public void setListener(ApplyOnCliclListener listener) {
        this.listener = listener;
    }

    private static class ViewHolder {
        public RoundImageView avatar;
        public TextView nameView;
        public TextView applyButton;
        public LinearLayout levelLayout;
        public ImageView levelImage;
        public TextView levelName;
        public TextView divider;
        public View root;
    }

}
