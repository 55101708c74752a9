/*
 * Shows the user's friends as list rows with avatar, verification type, name and level, and opens
 * a friend's anchor page when the row is tapped. addFriends appends entries not already present,
 * judged by contains, and getData exposes the same backing list. Rows are recycled through a view
 * holder kept in the row's tag, and a fresh row listener is set on every bind so a recycled row
 * opens the friend it now shows.
 */
package com.app.live.personal.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.live.otherperson.BaseAnchorAct;
import com.app.matchui.R;
import com.app.user.account.AccountManager;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFriendAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Returns the adapter's own list, not a copy, so changes made by callers appear in the
     * adapter.
     */
    public List<AnchorFriend> getData() {
        return friends;
    }

    public MyFriendAdapter(Activity ctx) {
        mCtx = ctx;
    }

    public Activity mCtx = null;
    public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((Object) friends.get(position)).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AnchorFriend f = friends.get(position);
        MyFriendViewHolder holder = null;
        View result = convertView;
        // Only the chat view gets this adapter as its click listener; the row listener is set per
        // bind below.
        if (convertView == null) {
            holder = new MyFriendViewHolder();
            result = LayoutInflater.from(mCtx).inflate(R.layout.item_my_friend, parent, false);
            holder.root = result.findViewById(R.id.friend_item_root);
            holder.image = (RoundImageView) result.findViewById(R.id.friend_image);
            holder.name = (TextView) result.findViewById(R.id.friend_name_tv);
            holder.gender = (ImageView) result.findViewById(R.id.friend_gender_iv);
            holder.level = (ImageView) result.findViewById(R.id.friend_level_iv);
            holder.chat = result.findViewById(R.id.friend_letter_layout);
            holder.chat.setOnClickListener(this);
            holder.divider = (TextView) result.findViewById(R.id.friend_divider);
            result.setTag(holder);
        } else {
            holder = (MyFriendViewHolder) convertView.getTag();
        }
        if (holder == null) {
            return result;
        }
        // An entry without account info only has its chat view hidden and keeps its previous
        // contents.
        if (f == null || f.ainfo == null) {
            holder.chat.setVisibility(View.GONE);
            return result;
        }
        // Unlike FollowAdapter, only the last row hides its divider.
        if (position == friends.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.image.setImageURL(f.ainfo.headImgUrl, R.drawable.default_icon);
        holder.image.setVirefiedType(f.ainfo.is_verified);
        if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), f.ainfo.uid)) {
            // 是自己，不显示私信按钮
            holder.chat.setVisibility(View.GONE);
        } else {
            holder.chat.setVisibility(View.VISIBLE);
            holder.chat.setTag(f.ainfo);
        }
        // 点击条目查看个人信息
        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 17 is passed as the source argument to startAnchorPage, and f is captured from
                // this bind.
                int from = 17;
                BaseAnchorAct.startAnchorPage(mCtx, f.ainfo.uid, null, from, true, -1);
            }
        });
        holder.name.setText(f.ainfo.nickName);
        setLevelIcon(holder.level, (int) f.ainfo.mUserLevel, mCtx.getResources());
        holder.gender.setVisibility(View.GONE);
        holder.chat.setVisibility(View.GONE);
        return result;
    }

    /**
     * Example: level 20 shows the level bitmap, while -1 or 151 hides the view; any level from 0
     * to 150 is drawn.
     */
    public final void setLevelIcon(ImageView levelIV, int level, Resources res) {
        if (level == -1) {
            levelIV.setVisibility(View.GONE);
        } else if (level > 150) {
            levelIV.setVisibility(View.GONE);
        } else {
            levelIV.setImageBitmap(UserUtils.getUserLevelBitMap(level));
            levelIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each contains check scans the whole list, and the list is not notified after adding.
     */
    public void addFriends(List<AnchorFriend> friends) {
        if (friends == null) {
            return;
        }
        for (AnchorFriend f : friends) {
            if (!this.friends.contains(f)) {
                this.friends.add(f);
            }
        }
    }

    static class MyFriendViewHolder {
        // item总的view
        public View root;
        // 私信
        public View chat;
        // 性别
        public ImageView gender;
        // 用户头像
        public RoundImageView image;
        // 名称
        public TextView name;
        // 用户等级
        public ImageView level;
        public TextView divider;
    }

    /**
     * Empties the list without notifying, so callers refresh the view themselves.
     */
    public void clear() {
        friends.clear();
    }

    @Override
    public void onClick(View v) {

    }
}
