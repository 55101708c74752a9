/*
 * Backs a list of recommended anchors with follow buttons. Each AnchorFriend row shows an avatar,
 * a login-source label, a nickname and a level, and its button icon reflects the friend's ship
 * value, where 1 shows the following icon. A button click disables the button and sends a follow
 * or unfollow request through FollowHelper, choosing the direction from the drawable id stored as
 * the button's tag. FollowResultListener and FollowStateRunnable then apply the result on the main
 * thread: they update the icon, the tag, the friend's ship, one of three followed-uid sets and the
 * optional OnFollowChangedListener. Tapping elsewhere on a row opens that anchor's page when an
 * activity is set.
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
import com.app.user.account.AnchorFriend;
import com.app.user.login.presenter.ILoginRunner;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.context.AppState;
import app.user.follow.FollowHelper;
import app.util.common.TextUtil;

import java.util.HashSet;
import java.util.List;

public class AncRecommendFollowAdapter extends BaseAdapter {
    /**
     * Called by FollowStateRunnable after a result arrives. followCount receives the friend's ship
     * value from before the change, not a count, and pos is the row position captured when the
     * button was clicked.
     */
    public interface OnFollowChangedListener {
        void onFollowed(int followCount, int pos);

        void onUnfollowed(int followCount, int pos);
    }

    private Activity activity = null;
    private List<AnchorFriend> friends = null;
    /**
     * The three sets are changed only by FollowStateRunnable, which picks one by the friend's ship
     * value at the time of the result: -1 uses this set, 0 uses followedUidsB, and any other value
     * uses followedUidsC. Because they are sets, a uid added twice is held once.
     */
    private HashSet<String> followedUids = new HashSet();
    private HashSet<String> followedUidsB = new HashSet();
    private HashSet<String> followedUidsC = new HashSet();
    private OnFollowChangedListener followListener = null;

    /**
     * The list is kept by reference, so changes made to it by the caller appear after the next
     * notifyDataSetChanged.
     */
    public AncRecommendFollowAdapter(@NonNull List<AnchorFriend> friends, Activity activity) {
        this.friends = friends;
        this.activity = activity;
    }

    public void setFollowListener(OnFollowChangedListener listener) {
        this.followListener = listener;
    }

    /**
     * These package-private accessors are how FollowResultListener and FollowStateRunnable reach
     * the activity, the sets and the listener.
     */
    Activity getActivity() {
        return activity;
    }

    HashSet<String> getFollowedUids() {
        return followedUids;
    }

    HashSet<String> getFollowedUidsB() {
        return followedUidsB;
    }

    HashSet<String> getFollowedUidsC() {
        return followedUidsC;
    }

    OnFollowChangedListener getFollowListener() {
        return followListener;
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
        return 0;
    }

    /**
     * The count of three matches the values getItemViewType can return: 0 for a String hint row, 1
     * for an AnchorFriend row, and 2 for anything else or a position outside the list.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position yields type 2 here instead of an
        // IndexOutOfBoundsException from friends.get.
        if (position < 0 || friends == null || position >= friends.size()) {
            return 2;
        }
        Object obj = friends.get(position);

        if (obj instanceof String) {
            return 0;
        } else if (obj instanceof AnchorFriend) {
            return 1;
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        if (type == 0) {

            HintViewHolder hintViewHolder;
            // A recycled view is reused only when its tag holds a HintViewHolder; otherwise the
            // hint layout is inflated and a new holder is attached as its tag.
            if (convertView != null && convertView.getTag() instanceof HintViewHolder) {
                hintViewHolder = (HintViewHolder) convertView.getTag();
            } else {

                convertView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_contacts_hint, null);

                hintViewHolder = new HintViewHolder();
                hintViewHolder.dividerLayout = convertView.findViewById(R.id.layout_divider);
                hintViewHolder.hintText = convertView.findViewById(R.id.tv_hint);

                convertView.setTag(hintViewHolder);
            }

            // The first row hides its divider, and hint rows at any later position show it.
            if (position == 0) {
                hintViewHolder.dividerLayout.setVisibility(View.GONE);
            } else {
                hintViewHolder.dividerLayout.setVisibility(View.VISIBLE);
            }

            // The hint text is the element's toString().
            hintViewHolder.hintText.setText(friends.get(position).toString());

        } else if (type == 1) {

            ContactViewHolder followHolder;
            if (convertView != null && convertView.getTag() instanceof ContactViewHolder) {
                followHolder = (ContactViewHolder) convertView.getTag();
            } else {

                convertView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_contacts_follow, null);

                followHolder = new ContactViewHolder();
                followHolder.avatar = convertView.findViewById(R.id.img_avatar);
                followHolder.nameText = convertView.findViewById(R.id.txt_contact_name);
                followHolder.levelIcon = convertView.findViewById(R.id.img_level);
                followHolder.nicknameText = convertView.findViewById(R.id.txt_nickname);
                followHolder.followButton = convertView.findViewById(R.id.btn_follow);
                followHolder.dividerView = convertView.findViewById(R.id.divider_start);
                convertView.findViewById(R.id.divider_end);

                convertView.setTag(followHolder);
            }

            // friend and holder are captured by the click listeners set below. Each getView call
            // replaces both listeners, so a recycled row acts on the friend it currently shows.
            final AnchorFriend friend = friends.get(position);
            final ContactViewHolder holder = followHolder;

            followHolder.avatar.loadImage(friend.accountInfo.face, R.drawable.default_icon);
            followHolder.avatar.setVirefiedType(friend.accountInfo.isVerified);
            followHolder.nameText.setText(getLoginTypeLabel(friend.accountInfo.loginType));
            followHolder.nicknameText.setText(TextUtil.ellipsize(friend.accountInfo.nickname));
            UserUtils.setLevelViewSrc(followHolder.levelIcon, (int) friend.accountInfo.level);

            // The drawable id is stored as the tag as well as the image because requestFollow
            // reads the tag to choose the direction. For example, ship 1 stores
            // icon_list_following, so the next click sends an unfollow.
            if (friend.ship == 1) {
                followHolder.followButton.setImageResource(R.drawable.icon_list_following);
                followHolder.followButton.setTag(R.drawable.icon_list_following);
            } else {
                followHolder.followButton.setImageResource(R.drawable.follow);
                followHolder.followButton.setTag(R.drawable.follow);
            }

            followHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button blocks repeat clicks while the request is pending.
                    // FollowStateRunnable re-enables it on a result, and FollowResultListener
                    // re-enables it on failure while the activity is alive.
                    holder.followButton.setEnabled(false);
                    requestFollow(friend, holder.followButton, position);
                }
            });

            // In this adapter the start divider of a follow row is always hidden.
            followHolder.dividerView.setVisibility(View.INVISIBLE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity != null){
                        BaseAnchorAct.openAnchorPageWithVideo(activity,friend.accountInfo.uid,null,0,true,-1);
                    }
                }
            });
        }
        return convertView;
    }

    private void requestFollow(AnchorFriend friend, ImageView followView, int position) {
        if (friend == null || followView.getTag() == null || !(followView.getTag() instanceof Integer)) {
            return;
        }

        // Any tag other than icon_list_following means follow. A button showing the follow icon
        // sends follow = true, and one showing the following icon sends false. The position goes
        // into the result listener so the follow listener can report which row changed.
        int tag = (Integer) followView.getTag();
        boolean follow = tag != R.drawable.icon_list_following;
        FollowHelper.requestFollowSimple(friend.accountInfo.uid, follow, new FollowResultListener(this, friend, followView, position));
    }

    /**
     * Maps the login type's numeric value to a string resource. Values 104, 106 and 107 all give
     * phone_contacts, and 108 and 109 both give sign_in_email. Any value not listed leaves label
     * null. Both loginType and activity are dereferenced, so neither may be null.
     */
    public String getLoginTypeLabel(ILoginRunner.LOGIN_TYPE loginType) {
        String label = null;
        switch (loginType.value) {
            case 101: {
                label = activity.getString(R.string.facebook_friends);
                break;
            }
            case 102: {
                label = activity.getString(R.string.googleplus);
                break;
            }
            case 103: {
                label = activity.getString(R.string.twitter);
                break;
            }
            case 104: {
                label = activity.getString(R.string.phone_contacts);
                break;
            }
            case 105: {
                label = activity.getString(R.string.instagram);
                break;
            }
            case 106: {
                label = activity.getString(R.string.phone_contacts);
                break;
            }
            case 107: {
                label = activity.getString(R.string.phone_contacts);
                break;
            }

            case 108: {
                label = activity.getString(R.string.sign_in_email);
                break;
            }
            case 109: {
                label = activity.getString(R.string.sign_in_email);
                break;
            }
            case 110: {
                label = activity.getString(R.string.line);
                break;
            }

        }
        // A found label is returned with a trailing space appended. A null or empty label gives an
        // empty string, so the name view shows nothing.
        return !TextUtils.isEmpty(label) ? label + " " : "";
    }

    private class HintViewHolder {
        ViewGroup dividerLayout;
        TextView hintText;
    }

    private class ContactViewHolder {
        RoundImageView avatar;
        TextView nameText;
        ImageView levelIcon;
        TextView nicknameText;
        ImageView followButton;
        TextView dividerView;
    }


    /**
     * Only the list reference is replaced. The followed-uid sets keep what earlier results put in
     * them.
     */
    public void setFriends(List<AnchorFriend> list) {
        this.friends = list;
        notifyDataSetChanged();
    }
}
