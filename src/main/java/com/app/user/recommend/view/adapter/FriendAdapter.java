/*
 * Binds a list of RecFriendBO recommendations to list rows showing avatar, name, source tip, level
 * badge and a follow button. A row tap opens the friend's anchor page, and a button tap calls
 * toggleFollow. toggleFollow reads the button's tag to pick follow or unfollow, sends the request
 * through FollowHelper, and applies the result on the main thread. The result updates the button
 * image, its tag and the item's followed flag. Each request disables the button, and the callback
 * re-enables it.
 */
package com.app.user.recommend.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.recommend.presenter.BO.RecFriendBO;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.config.AppDiagnostics;
import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.util.common.TextUtil;

import java.util.List;

public class FriendAdapter extends BaseAdapter {

    public Activity activity = null;

    /**
     * getCount and getItem treat a null list as empty, but getView indexes this list directly.
     */
    public List<RecFriendBO> friends = null;

    public FriendAdapter(@NonNull List<RecFriendBO> friends, Activity activity) {
        this.friends = friends;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return friends != null ? friends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return friends != null ? friends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with the application context and a null parent means the activity theme is
            // not applied and the root's layout_* attributes are ignored.
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_recommend_friends, null);
            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.img_avatar);
            holder.nameView = convertView.findViewById(R.id.txt_name);
            holder.levelView = convertView.findViewById(R.id.img_level);
            holder.descView = convertView.findViewById(R.id.txt_desc);
            holder.followButton = convertView.findViewById(R.id.btn_follow);
            holder.dividerView = convertView.findViewById(R.id.divider_start);
            TextView dividerEnd = convertView.findViewById(R.id.divider_end);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set views' data
        holder.avatarView.loadImage(friends.get(position).getAvatar(), R.drawable.default_icon);
        holder.nameView.setText(TextUtil.ellipsize(friends.get(position).getName()));
        holder.descView.setText(getSourceTip(friends.get(position).getSource()));
        // A null or empty level clears the badge. Any other value must parse as an int, or parseInt
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(friends.get(position).getLevel())) {
            UserUtils.setLevelViewSrc(holder.levelView, Integer.parseInt(friends.get(position).getLevel()));
        } else {
            holder.levelView.setImageDrawable(null);
        }
        // The tag is set with the image because toggleFollow reads the tag, not the image, to
        // decide the next request.
        if (friends.get(position).isFollowed()) {
            holder.followButton.setImageResource(R.drawable.icon_list_following);
            holder.followButton.setTag(R.drawable.icon_list_following);
        } else {
            holder.followButton.setImageResource(R.drawable.follow);
            holder.followButton.setTag(R.drawable.follow);
        }
        // The listener is replaced on every bind, so a recycled row acts on the position it
        // currently shows.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks repeat taps while a request is pending; the callback
                // enables it again.
                holder.followButton.setEnabled(false);
                toggleFollow(friends.get(position), holder.followButton);
            }
        });
        // Only the last row shows the divider; for a list of 3, position 2 shows it and positions
        // 0 and 1 hide it.
        if (position == friends.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no activity, a row tap does nothing.
                if (activity != null) {
                    BaseAnchorAct.openAnchorPageWithVideo(activity, friends.get(position).getUid(),
                            null, 0, true, -1);
                }
            }
        });

        return convertView;
    }

    /**
     * Maps a source type to a label, ignoring case: "contacts" gives the contact tip, "fb" gives
     * the facebook string, and null, empty or any other value gives "".
     */
    public final String getSourceTip(String socialType) {
        if (TextUtils.isEmpty(socialType)) {
            return "";
        }
        String sourceTip = "";
        if ("contacts".equalsIgnoreCase(socialType)) {
            sourceTip = AppState.getApplication().getString(R.string.recommend_card_tip_contact);
        } else if ("fb".equalsIgnoreCase(socialType)) {
            sourceTip = AppState.getApplication().getString(R.string.facebook);
        }
        return sourceTip;
    }

    public final void toggleFollow(final RecFriendBO recItem, final ImageView followView) {
        if (recItem == null) {
            return;
        }
        // Without an Integer tag there is no known state, so the method returns without sending a
        // request.
        if (followView.getTag() == null || !(followView.getTag() instanceof Integer)) {
            return;
        }
        final int tag = (Integer) followView.getTag();
        // The request is a follow only when the button shows the follow icon; any other integer
        // tag sends an unfollow.
        final boolean following = tag == R.drawable.follow;

        FollowHelper.requestFollowSimple(recItem.getUid(), following, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseContent, boolean following) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {

                        if (following) {
                            followView.setImageResource(R.drawable.icon_list_following);
                            followView.setTag(R.drawable.icon_list_following);
                        } else {
                            followView.setImageResource(R.drawable.follow);
                            followView.setTag(R.drawable.follow);
                        }

                        recItem.setFollowed(following);

                        followView.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFailure(Object responseContent, boolean following) {
                // The button is re-enabled through the activity's handler, and only while the
                // activity is neither destroyed nor finishing.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    AppDiagnostics.getBaseHandlerForContext(activity).post(new Runnable() {
                        @Override
                        public void run() {
                            followView.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * The holder is cached in the row's tag so later binds skip the findViewById lookups.
     */
    public class ViewHolder {
        public RoundImageView avatarView;
        public TextView nameView;
        public ImageView levelView;
        public TextView descView;
        public ImageView followButton;
        public TextView dividerView;

        private ViewHolder() {}
    }
}
