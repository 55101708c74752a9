/*
 * ListView adapter for the host's list of users who can be invited to a call or are being
 * previewed. updateUsers replaces the whole list and refreshes the view. getView reuses rows
 * through a ViewHolder stored in the row's tag and fills the head, level, name and the preview or
 * invite button from each VCallUser. Pressing the button reads the row position saved in the
 * button's tag and passes that user to OnUserSelectListener.
 */
package com.torrovex.video.chat.vcall.host;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import app.live.config.StringUtils;
import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VCallListAdapter extends BaseAdapter implements View.OnClickListener {

    public Context context;
    /**
     * The adapter owns this list: updateUsers copies entries into it rather than keeping the
     * caller's list, so later changes to that list show only after the next update.
     */
    public List<VCallUser> users = new ArrayList<>();
    public OnUserSelectListener listener;

    public VCallListAdapter(Context context, OnUserSelectListener itemClickListener) {

        this.listener = itemClickListener;
        this.context = context;
    }

    public void updateUsers(List<VCallUser> list) {
        // A null list is ignored and the old rows stay.
        if (list == null || users == null)
            return;
        users.clear();
        users.addAll(list);
        notifyDataSetChanged();

    }

    public void removeItem(int position) {

    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {

        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids do not stay stable across updates.
        return position;
    }

    public final String getSubtitle(int position) {

        // This method is final and always returns an empty string, so every row's role view ends
        // up hidden.
        return "";

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final VCallUser item = (VCallUser) getItem(position);

        // A missing item produces no row view.
        if (item == null || users == null)
            return null;
        ViewHolder holder = null;
        // A row is reused only when its tag is a ViewHolder. Otherwise a new row is inflated and
        // its views are stored in a new holder.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vcall_hostlist, null);

            holder.normalHeadView = (RoundImageView) convertView.findViewById(R.id.nomal_user_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);

            // Caps the name at the screen width minus 170 dp; for example, a 1080 px screen at
            // density 3 gives 1080 - 510 = 570 px.
            holder.nameView.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dp2px(170f));
            holder.levelBgView = (ImageView) convertView.findViewById(R.id.user_level_bg);
            holder.levelNumberView = (TextView) convertView.findViewById(R.id.user_level_number);
            holder.linerView = convertView.findViewById(R.id.vacll_liner);
            holder.roleView = (TextView)convertView.findViewById(R.id.text_role);

            holder.specialHeadView = (LowMemImageView)convertView.findViewById(R.id.special_user_head);
            holder.typeIconView = (LowMemImageView)convertView.findViewById(R.id.user_head_type);

            holder.preButton = (TextView)convertView.findViewById(R.id.pre_tv);
            // Keeps the layout's original button background so an invite row can restore it after
            // being reused from a previewing row.
            holder.preBackground = holder.preButton.getBackground();
            holder.preButton.setOnClickListener(this);
            convertView.setTag(holder);
        }
        if (holder != null) {
            // The face URL is stored as the head's tag just before it is read back, so the face
            // loads when it is non-empty and the default icon shows otherwise.
            holder.normalHeadView.setTag(item.getFace());
            holder.levelNumberView.setText("");

            UserUtils.setLevelViewSrc(holder.levelBgView, Integer.parseInt(item.getLevel()));
            if (item.getFace().equalsIgnoreCase((String) holder.normalHeadView.getTag())) {
                if (!StringUtils.isEmpty((String) holder.normalHeadView.getTag())) {
                    holder.normalHeadView.loadImage((String) holder.normalHeadView.getTag(), R.drawable.default_icon);
                } else {
                    holder.normalHeadView.setImageResource(R.drawable.default_icon);
                }
            } else {
                holder.normalHeadView.setImageResource(R.drawable.default_icon);
            }

            // Every branch sets a verified type, with 0 when the value is empty, so a reused row
            // never keeps the previous user's badge.
            if (!StringUtils.isEmpty(item.getVerifiedType())) {
                holder.normalHeadView.setVirefiedType(Integer.parseInt(item.getVerifiedType()));
            } else {
                holder.normalHeadView.setVirefiedType(0);
            }


            // The alias shows only for name type 1 with a non-null alias. Otherwise the nickname
            // shows, and a null nickname prints as "null".
            if (item.getNameType() == 1 && item.getAliasName() != null) {
                holder.nameView.setText(item.getAliasName());
            } else {
                holder.nameView.setText("" + item.getNickname());
            }
            // The position is stored for onClick and set again on each getView, so it matches the
            // row currently bound.
            holder.preButton.setTag(position);
            // A previewing row shows the preview label, the special head, the type icon and its
            // own background. Any other row shows the invite label and gets the saved background
            // back.
            if(item.isPreviewing()){
                holder.preButton.setText(R.string.vcall_list_button_pre);
                holder.specialHeadView.setVisibility(View.VISIBLE);
                holder.typeIconView.setVisibility(View.VISIBLE);
                holder.preButton.setBackgroundResource(R.drawable.bg_unfollow_guide_new);
            }else{
                holder.preButton.setText(R.string.vcall_list_button_inv);
                holder.preButton.setBackgroundDrawable(holder.preBackground);
                holder.specialHeadView.setVisibility(View.GONE);
                holder.typeIconView.setVisibility(View.GONE);
            }
            final String subtitle = getSubtitle(position);
            if(TextUtils.isEmpty(subtitle)){
                holder.roleView.setVisibility(View.GONE);
            }else{
                holder.roleView.setVisibility(View.VISIBLE);
                holder.roleView.setText(subtitle);
            }
        }

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Looks up the user by the tagged position in the current list, so the list must not have
        // shrunk since the row was bound.
        listener.onUserSelected(users.get((Integer) v.getTag()));
    }

    public static class ViewHolder {

        public RoundImageView normalHeadView;
        public TextView nameView;
        public ImageView levelBgView;
        public TextView levelNumberView;
        public View linerView;

        public TextView roleView;
        public TextView preButton;
        public Drawable preBackground;
        public LowMemImageView specialHeadView;
        public LowMemImageView typeIconView;
    }


    public interface OnUserSelectListener {

        void onUserSelected(VCallUser user);
    }

}
