/*
 * A list adapter that turns a list of bonus users into rows. getView inflates the row layout only
 * when no recycled view is given, and keeps the child views in a holder stored as the row's tag.
 * It then fills in the avatar, verification badge, gender icon, a shortened name, the top marker
 * and the gold text. addUsers appends to the same list the adapter reads from and then asks the
 * attached view to refresh.
 */
package com.torrovex.lvvideo.chat.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.torrovex.lvvideo.chat.gift.GrabAllBonusesResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取bonus的用户列表适配类
 */

public class BonusUserAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list itself, so the caller and
     * the adapter share one list. It must not be null, because getCount and getView use it without
     * a check.
     */
    public List<GrabAllBonusesResult.BonusUser> mUserList = new ArrayList<GrabAllBonusesResult.BonusUser>();

    public BonusUserAdapter(Context context , List<GrabAllBonusesResult.BonusUser> list) {
        mContext = context;
        mUserList = list;
    }
    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change whenever the list order or length changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final GrabAllBonusesResult.BonusUser user = mUserList.get(position);
        // Only new rows pay for inflation and the view lookups. Recycled rows get the same holder
        // back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bonus_user_adapter_layout, null);
            holder.headImg = (RoundImageView)convertView.findViewById(R.id.user_icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.user_name);
            holder.genderIcon = (ImageView)convertView.findViewById(R.id.img_gender);
            holder.topIcon = convertView.findViewById(R.id.top_icon);
            holder.goldView = (TextView)convertView.findViewById(R.id.bonus_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.headImg.loadImage(user.logo, R.drawable.default_icon);
        holder.headImg.setVirefiedType(user.verified);

        // The gender is turned into text and compared with "0". A value of 0 shows the female
        // icon, and any other value shows the male one.
        String gender = ""+user.gender;
        if (TextUtils.equals(gender, "0")) {
            holder.genderIcon.setImageResource(R.drawable.female);
        } else {
            holder.genderIcon.setImageResource(R.drawable.male);
        }
        // Names over 13 characters become their first 13 plus "...", so a 20-character name ends
        // up as 16 characters. The shortened name is written back into the user object. Binding
        // the same row again cuts it to the same 16 characters.
        if(user.name.length() > 13) {
            user.name = user.name.substring(0, 13) + "...";
        }
        holder.nameView.setText(user.name);
        // INVISIBLE keeps the icon's space in the layout, so names and gold line up whether or not
        // the marker shows.
        holder.topIcon.setVisibility(user.top == 1 ? View.VISIBLE : View.INVISIBLE);

        holder.goldView.setText(user.gold);
        return convertView;
    }

    static class ViewHolder{
        public RoundImageView headImg;
        public TextView nameView;
        public ImageView genderIcon;
        public View topIcon;
        public TextView goldView;
    }
    /**
     * New users are added at the end of the shared list. The refresh is requested even when the
     * list is null and nothing was added.
     */
    public void addUsers(List<GrabAllBonusesResult.BonusUser>userList) {
        if (mUserList != null) {
            mUserList.addAll(userList);
        }
        notifyDataSetChanged();
    }
}
