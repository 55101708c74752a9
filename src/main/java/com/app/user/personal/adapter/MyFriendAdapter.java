/*
 * Binds AnchorFriend rows for MyFriendActivity with avatar, verified badge, name, level, gender
 * and a letter button that opens a private chat with that friend. The activity fills rows through
 * addFriends and clearFriends and calls notifyDataSetChanged itself. Tapping a row opens that
 * friend's anchor page. The user's own entry gets no letter button.
 */
package com.app.user.personal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MyFriendAdapter extends BaseAdapter implements View.OnClickListener {

    public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();
    public Activity activity;

    public MyFriendAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Appends only friends not already present by equals, in incoming order; null input is ignored
     * and the view is not notified.
     */
    public void addFriends(List<AnchorFriend> friends) {
        if (null != friends) {
            for (AnchorFriend friend : friends) {
                if (!this.friends.contains(friend)) {
                    this.friends.add(friend);
                }
            }
        }
    }

    public void clearFriends() {
        friends.clear();
    }

    /**
     * Returns the backing list itself, so callers that keep rows must copy it.
     */
    public List<AnchorFriend> getFriends(){
        return friends;
    }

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
        // Ids come from the friend's hashCode, not its position.
        return friends.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;

        final AnchorFriend friend = friends.get(position);
        // Only the letter button gets its click listener at inflation; recycled rows keep it and
        // only content and tags are rebound.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_friend, parent, false);
            viewHolder.rootView = view.findViewById(R.id.friend_item_root);
            viewHolder.avatar = view.findViewById(R.id.friend_image);
            viewHolder.nameView = view.findViewById(R.id.friend_name_tv);
            viewHolder.genderView = view.findViewById(R.id.friend_gender_iv);
            viewHolder.levelView = view.findViewById(R.id.friend_level_iv);
            viewHolder.letterLayout = view.findViewById(R.id.friend_letter_layout);
            viewHolder.letterLayout.setOnClickListener(this);
            viewHolder.dividerView = view.findViewById(R.id.friend_divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled view without a holder tag, or a friend without accountInfo, is returned as it
        // is.
        if (viewHolder == null || friend == null || friend.accountInfo == null) {
            return view;
        }

        // The last row hides its divider.
        if (position == friends.size() - 1) {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        viewHolder.avatar.loadImage(friend.accountInfo.face, R.drawable.default_icon);
        viewHolder.avatar.setVirefiedType(friend.accountInfo.isVerified);

        if (TextUtils.equals(UserSession.getInstance().getUserId(), friend.accountInfo.uid)) {
            viewHolder.letterLayout.setVisibility(View.GONE);
        }else{
            viewHolder.letterLayout.setVisibility(View.VISIBLE);
            // onClick reads this AccountInfo tag to open the chat.
            viewHolder.letterLayout.setTag(friend.accountInfo);
        }

        // A new row listener is set on every bind so it captures this position's friend, unlike
        // the letter button, which reads its tag.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                BaseAnchorAct.openAnchorPageWithVideo(activity, friend.accountInfo.uid, null, 17, true, -1);
            }
        });

        viewHolder.nameView.setText(friend.accountInfo.nickname);
        UserUtils.setLevelViewSrc(viewHolder.levelView, (int) friend.accountInfo.level);
        // "1" and "0" each pick their own icon; any other value hides the gender view.
        if (friend.accountInfo.gender.equals("1")) {
            viewHolder.genderView.setVisibility(View.VISIBLE);
            viewHolder.genderView.setImageResource(R.drawable.ic_dialog_male);
        } else if (friend.accountInfo.gender.equals("0")) {
            viewHolder.genderView.setVisibility(View.VISIBLE);
            viewHolder.genderView.setImageResource(R.drawable.ic_dialog_female);
        } else {
            viewHolder.genderView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        int id = v.getId();
        // Only the letter button routes here; a tag that is not an AccountInfo is ignored.
        if(id == R.id.friend_letter_layout){
            Object obj = v.getTag();
            if(obj == null || !(obj instanceof AccountInfo)){
                return;
            }
            AccountInfo accountInfo = (AccountInfo)obj;
            LetterChatAct.startPrivateChat(activity, 291, accountInfo, 5);
        }
    }

    public static class ViewHolder {
        public View rootView;
        public RoundImageView avatar;
        public TextView nameView;
        public ImageView genderView;
        public ImageView levelView;
        public TextView dividerView;
        public View letterLayout;
    }
}
