/*
 * Backs a ListView of users applying to join a group live. Each row shows the avatar, the verified
 * mark, the name and, in test mode, an anchor class badge. The unionMode flag fixed at
 * construction picks the row layout and decides whether each row has an apply button. Rows are
 * reused through a holder stored in the view tag. Taps on the avatar or the apply button are
 * forwarded to the listener along with the row's ApplyUserInfo.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData.ApplyUserInfo;

import java.util.List;

public class NineVcallGroupLiveApplyAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Held by reference exactly as passed to setApplyList, and null means an empty list.
     */
    public List<ApplyUserInfo> applyList = null;
    /**
     * When true, rows use the union layout with a visible apply button. When false, they use the
     * audience layout with the button hidden.
     */
    public boolean unionMode = false;
    public ApplyActionListener listener;


    public NineVcallGroupLiveApplyAdapter(Activity activity, boolean unionMode) {
        this.activity = activity;
        this.unionMode = unionMode;
        HandlerUtils.getBaseHandlerForContext(activity);
    }

    public void setListener(ApplyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and asks the ListView to redraw every row.
     */
    public void setApplyList(List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUserInfos) {
        this.applyList = applyUserInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps the ListView from calling getItem or getView, both of
        // which index the list directly.
        return applyList == null ? 0 : applyList.size();
    }

    @Override
    public Object getItem(int i) {
        return applyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the items' hash codes, so they are only as distinct as those hash codes.
        return applyList.get(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ApplyViewHolder holder;
        final ApplyUserInfo info = applyList.get(i);
        View rootView;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused. This relies on unionMode staying the same, since the layout was
        // chosen at inflation.
        if (view == null) {
            holder = new ApplyViewHolder();
            if (unionMode) {
                rootView = LayoutInflater.from(activity).inflate(R.layout
                        .seven_union_uplive_list_item, viewGroup, false);
            } else {
                rootView = LayoutInflater.from(activity).inflate(R.layout
                        .nine_audience_apply_list, viewGroup, false);
            }
            holder.rootView = rootView.findViewById(R.id.apply_root_view);
            holder.avatar = (RoundImageView) rootView.findViewById(R.id.apply_image);
            holder.nameText = (TextView) rootView.findViewById(R.id.apply_name);
            holder.classLevelLayout = (LinearLayout) rootView.findViewById(R.id
                    .apply_class_level);
            holder.classLevelIcon = (ImageView) rootView.findViewById(R.id.personal_class_img);
            holder.classLevelName = (TextView) rootView.findViewById(R.id.personal_class_name_tv);
            holder.applyButton = rootView.findViewById(R.id.apply_btn);
            TextView divider = rootView.findViewById(R.id.apply_divider);
            // Button visibility is set once at inflation because it depends only on unionMode.
            if (!unionMode) {
                holder.applyButton.setVisibility(View.GONE);
            } else {
                holder.applyButton.setVisibility(View.VISIBLE);
            }
            rootView.setTag(holder);
            view = rootView;
        } else {
            holder = (ApplyViewHolder) view.getTag();
        }
        // The listener is rebuilt on each bind, so a recycled row reports its current item rather
        // than the one it first showed.
        if (holder != null && info != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One listener serves both the avatar and the button, and it dispatches on the
                    // tapped view's id.
                    if (view.getId() == R.id.apply_image) {
                        if(listener!=null){
                            listener.onApplyUserClick(info);
                        }
                    } else if (view.getId() == R.id.apply_btn) {
                        if (listener != null){
                            listener.onApplyButtonClick(info);
                        }
                    }
                }
            };
            holder.avatar.setOnClickListener(onClickListener);
            holder.applyButton.setOnClickListener(onClickListener);
            holder.avatar.loadImage(info.logo, R.drawable.default_icon);
            holder.avatar.setVirefiedType(info.isVerify);
            // A null name is shown as empty text so that a recycled row does not keep the previous
            // name.
            if (info.uname != null) {
                holder.nameText.setText(info.uname);
            } else {
                holder.nameText.setText("");
            }
            // The class badge appears only in test mode, and the badge layout is hidden otherwise.
            if (CalvaTraCommonFlavor.isTestMode()) {
                holder.classLevelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(info.anchorLevel));
                holder.classLevelLayout.setVisibility(View.VISIBLE);
                holder.classLevelIcon.setImageResource(UserUtils.getUserClassLevelResId(info.anchorLevel));
                holder.classLevelName.setText(UserUtils.getUserClassLevelNameResId(info.anchorLevel));
            } else {
                holder.classLevelLayout.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public void onRefreshState(boolean add, String userId) {

    }

    /**
     * Caches the child views of one row. The private constructor leaves creation to the adapter.
     */
    public static class ApplyViewHolder {

        public View rootView;
        public RoundImageView avatar;
        public TextView nameText;
        public LinearLayout classLevelLayout;
        public ImageView classLevelIcon;
        public TextView classLevelName;
        public TextView applyButton;

        private ApplyViewHolder() {}
    }


    /**
     * Implemented by the owner to act on a tap on an applicant's avatar or apply button.
     */
    public interface ApplyActionListener {
        void onApplyButtonClick(GroupLiveApplyOrCancelData.ApplyUserInfo item);

        void onApplyUserClick(GroupLiveApplyOrCancelData.ApplyUserInfo item);
    }
}
