/*
 * A ListView adapter for the user's friend list, showing avatar, verified badge, name and level
 * for each friend and opening the friend's profile on a row tap. Rows use a view holder kept in
 * the row's tag, and a new click listener is set on the root at each bind because it captures that
 * row's friend. addFriends appends without duplicates and getData hands out the live backing list.
 */
package com.cmcm.calvatra.personal.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.calvatra.otherperson.BaseAnchorAct;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AnchorFriend;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFriendAdapter extends BaseAdapter implements View.OnClickListener {

    public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();
    public Activity activity;

    public MyFriendAdapter(Activity activity) {
        this.activity = activity;
    }

    public void clear() {
        this.friends.clear();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return friends.get(i).hashCode();
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        MyFriendItemHolder holder;
        View rowView;
        final AnchorFriend friend = friends.get(i);
        // Views are looked up only when a row is inflated; recycled rows reuse the holder from
        // their tag.
        if (view == null) {
            holder = new MyFriendItemHolder();
            rowView = LayoutInflater.from(activity).inflate(R.layout.item_my_friend, parent, false);
            holder.root = rowView.findViewById(R.id.friend_item_root);
            holder.image = (RoundImageView) rowView.findViewById(R.id.friend_image);
            holder.name = (TextView) rowView.findViewById(R.id.friend_name_tv);
            holder.gender = (ImageView) rowView.findViewById(R.id.friend_gender_iv);
            holder.level = (ImageView) rowView.findViewById(R.id.friend_level_iv);
            holder.chat = rowView.findViewById(R.id.friend_letter_layout);
            holder.chat.setOnClickListener(this);
            holder.divider = (TextView) rowView.findViewById(R.id.friend_divider);
            rowView.setTag(holder);
        } else {
            rowView = view;
            holder = (MyFriendItemHolder) rowView.getTag();
        }

        if (null == holder) {
            return rowView;
        }
        // Rows with no friend or account skip binding and keep the recycled row's contents.
        if (friend != null && friend.account != null) {
            // The last row hides its divider but keeps its space with INVISIBLE.
            if (i == (friends.size() - 1)) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.image.loadImage(friend.account.face, R.drawable.default_icon);
            holder.image.setVirefiedType(friend.account.is_verified);

            if (TextUtils.equals(AccountManager.getInstance().getUid(), friend.account.uid)) {
                holder.chat.setVisibility(View.GONE);
            } else {
                holder.chat.setVisibility(View.VISIBLE);
                holder.chat.setTag(friend.account);
            }

            // The listener is replaced on each bind so that a recycled row opens the friend now
            // shown, using source 17.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseAnchorAct.openAnchorPage(activity, friend.account.uid, null, 17, true, -1);
                }
            });
            String name = friend.account.nickName;
            holder.name.setText(name);

            setLevelIcon(holder.level, (int) friend.account.mUserLevel, activity.getResources());

            holder.gender.setVisibility(View.GONE);
        }
        // This runs on every row after binding, so the chat view ends up hidden whatever the uid
        // check above set.
        holder.chat.setVisibility(View.GONE);


        return rowView;
    }

    /**
     * Levels of -1 or above 150 hide the icon; any other value, such as 20, gets a bitmap from
     * UserUtils.createMessageIcon and is shown.
     */
    public final void setLevelIcon(ImageView view, int level, Resources r) {
        if (level == -1) {
            view.setVisibility(View.GONE);
        } else if (level > 150) {
            view.setVisibility(View.GONE);
        } else {
            Bitmap bmp = UserUtils.createMessageIcon(level);
            view.setImageBitmap(bmp);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Skips friends already in the list by equals; the caller must notify the list view afterward.
     */
    public void addFriends(List<AnchorFriend> friends) {
        if (friends == null) {
            return;
        }
        for (AnchorFriend friend : friends) {
            if (!this.friends.contains(friend)) {
                this.friends.add(friend);
            }
        }
    }

    /**
     * Returns the backing list itself, so changes to it change the adapter's data.
     */
    public List<AnchorFriend> getData() {
        return friends;
    }


    static class MyFriendItemHolder {
        RoundImageView image;
        View root;
        TextView name;
        ImageView level;
        ImageView gender;
        View chat;
        TextView divider;
    }
}
