/*
 * Backs a contacts screen whose RecContactBO items come in three kinds, chosen by each item's
 * getType: 0 is a hint header, 1 is a user with a follow button, and 2 is a phone contact with an
 * SMS invite button. Follow clicks go through requestFollow to FollowHelper with a
 * ContactFollowListener, whose ContactFollowStateRunnable updates the button, the item and
 * followedUids. Invite clicks open an SMS app and record the uid in invitedUids. The two sets feed
 * getFollowedCount and getInvitedCount. Each click also sends a kewl_recon_list_cl event whose kid
 * is 1 for follow, 2 for opening a profile and 3 for an opened invite.
 */
package com.app.user.recommend.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.common.io.IoUtils;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.recommend.presenter.BO.RecContactBO;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.config.ServerUrls;
import app.context.AppState;
import analytics.DefaultEvent;
import analytics.EventBuilder;
import app.user.follow.FollowHelper;
import app.video.feed.follow.FollowSuggestHelper;
import app.util.common.TextUtil;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    /**
     * Position of the follow row whose divider is shown.
     */
    private int dividerPosition;

    private Activity activity = null;
    private List<RecContactBO> contacts = null;
    /**
     * followedUids is changed only by ContactFollowStateRunnable and invitedUids only by the
     * invite click. Because they are sets, a uid added twice is held once; for example, inviting
     * the same contact twice leaves getInvitedCount at 1.
     */
    private HashSet<String> followedUids = new HashSet();
    private HashSet<String> invitedUids = new HashSet<>();

    /**
     * The list is kept by reference. Items are read again with contacts.get(position) both at bind
     * time and inside the click listeners.
     */
    public ContactsAdapter(@NonNull List<RecContactBO> contacts, Activity activity) {
        this.contacts = contacts;
        this.activity = activity;
    }

    /**
     * Package-private accessors used by ContactFollowListener and ContactFollowStateRunnable.
     */
    Activity getActivity() {
        return activity;
    }

    HashSet<String> getFollowedUids() {
        return followedUids;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contacts != null ? contacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * ListView requires every value returned by getItemViewType to lie in 0..2 for a count of 3.
     * getView throws IllegalArgumentException for any other type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // The type is taken from the item as is. position must be within the list and contacts
        // must be non-null here.
        return contacts.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        if (type == 0) {

            HintViewHolder hintViewHolder;
            // A recycled view is reused only when its tag holds a holder of the same kind.
            // Otherwise the layout for this type is inflated and a new holder is tagged onto it.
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

            hintViewHolder.hintText.setText(contacts.get(position).getHint());

        } else if (type == 1) {

            FollowViewHolder followHolder;
            if (convertView != null && convertView.getTag() instanceof FollowViewHolder) {
                followHolder = (FollowViewHolder) convertView.getTag();
            } else {

                convertView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_contacts_follow, null);

                followHolder = new FollowViewHolder();
                followHolder.avatar = convertView.findViewById(R.id.img_avatar);
                followHolder.nameText = convertView.findViewById(R.id.txt_contact_name);
                followHolder.levelIcon = convertView.findViewById(R.id.img_level);
                followHolder.nicknameText = convertView.findViewById(R.id.txt_nickname);
                followHolder.followButton = convertView.findViewById(R.id.btn_follow);
                followHolder.dividerView = convertView.findViewById(R.id.divider_start);
                convertView.findViewById(R.id.divider_end);

                convertView.setTag(followHolder);
            }

            // The click listener reads contacts.get(position) when the click happens, so it acts
            // on whatever item sits at that position at that moment.
            final FollowViewHolder holder = followHolder;


            followHolder.avatar.loadImage(contacts.get(position).getAvatar(), R.drawable.default_icon);
            followHolder.nameText.setText(contacts.get(position).getName());
            followHolder.nicknameText.setText(TextUtil.ellipsize(contacts.get(position).getNickname()));
            // An empty or null level hides the level icon. A non-empty level must parse
            // as an int, or Integer.parseInt throws NumberFormatException.
            if (!TextUtils.isEmpty(contacts.get(position).getLevel())) {
                UserUtils.setLevelViewSrc(followHolder.levelIcon, Integer.parseInt(contacts.get(position).getLevel()));
            } else {
                followHolder.levelIcon.setVisibility(View.GONE);
            }

            // The tag mirrors the image so that requestFollow can read the current state. A
            // followed contact stores icon_list_following, so its next click sends an unfollow.
            if (contacts.get(position).isFollowed()) {
                followHolder.followButton.setImageResource(R.drawable.icon_list_following);
                followHolder.followButton.setTag(R.drawable.icon_list_following);
            } else {
                followHolder.followButton.setImageResource(R.drawable.follow);
                followHolder.followButton.setTag(R.drawable.follow);
            }
            followHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until ContactFollowListener or
                    // ContactFollowStateRunnable enables it again.
                    holder.followButton.setEnabled(false);
                    requestFollow(contacts.get(position), holder.followButton);

                    EventBuilder event = new DefaultEvent("kewl_recon_list_cl");
                    event.put("kid","1");
                    event.send();
                }
            });

            // dividerPosition starts at 0, so until it is set, only a follow row at position 0
            // shows this divider.
            if (position == dividerPosition) {
                followHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                followHolder.dividerView.setVisibility(View.INVISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // The anchor page opens only when an activity was given. The kid 2 event
                        // is sent even without one.
                        BaseAnchorAct.openAnchorPageWithVideo(activity, contacts.get(position).getUid(), null, 0, true, -1);
                    }

                    EventBuilder event = new DefaultEvent("kewl_recon_list_cl");
                    event.put("kid","2");
                    event.send();
                }
            });
        } else if (type == 2) {

            InviteViewHolder inviteHolder;

            if (convertView != null && convertView.getTag() instanceof InviteViewHolder) {
                inviteHolder = (InviteViewHolder) convertView.getTag();
            } else {

                convertView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_contacts_invite, null);

                inviteHolder = new InviteViewHolder();
                inviteHolder.avatar = convertView.findViewById(R.id.img_avatar);
                inviteHolder.nameText = convertView.findViewById(R.id.txt_contact_name);
                inviteHolder.phoneText = convertView.findViewById(R.id.txt_phone);
                inviteHolder.inviteButton = convertView.findViewById(R.id.btn_invite);
                inviteHolder.dividerView = convertView.findViewById(R.id.divider_start);
                convertView.findViewById(R.id.divider_end);

                convertView.setTag(inviteHolder);
            }

            // The avatar string is parsed as a contacts URI, and the photo is read and decoded on
            // the calling thread. When no photo stream comes back, the default icon is shown.
            InputStream avatarStream = ContactsContract.Contacts.openContactPhotoInputStream(AppState.getApplication().getContentResolver(), Uri.parse(contacts.get(position).getAvatar()));
            if (avatarStream != null) {
                try {
                    inviteHolder.avatar.setImageBitmap(BitmapFactory.decodeStream(avatarStream));
                } finally {
                    // The stream is closed even if decoding throws.
                    IoUtils.closeQuietly(avatarStream);
                }
            } else {
                inviteHolder.avatar.setImageResource(R.drawable.default_icon);
            }
            inviteHolder.nameText.setText(TextUtil.ellipsize(contacts.get(position).getName()));
            inviteHolder.phoneText.setText(contacts.get(position).getPhone());

            inviteHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String phoneNumber = contacts.get(position).getPhone();
                    // The smsto: URI addresses the message to this contact's number. The body is
                    // the sms_invite_hint string formatted with the H5 base URL.
                    Uri final_uri = Uri.parse("smsto:" + phoneNumber);
                    Intent inte = new Intent(Intent.ACTION_SENDTO, final_uri);
                    String toShare = AppState.getApplication().getString(R.string.sms_invite_hint, ServerUrls.h5BaseUrl());
                    inte.putExtra("sms_body", toShare);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an Activity.
                    inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    final PackageManager packageManager = AppState.getApplication().getPackageManager();
                    if (packageManager != null) {
                        final List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(inte, PackageManager.MATCH_DEFAULT_ONLY);
                        // The intent starts only if some app resolves it, which avoids
                        // ActivityNotFoundException. The kid 3 event and the invited uid are
                        // recorded only in that case, so getInvitedCount counts opened SMS
                        // screens, not messages sent.
                        if ((resolveInfoList != null && resolveInfoList.size() > 0)) {
                            AppState.getApplication().startActivity(inte);

                            EventBuilder event = new DefaultEvent("kewl_recon_list_cl");
                            event.put("kid","3");
                            event.send();

                            invitedUids.add(contacts.get(position).getUid());
                        }
                    }
                }
            });


            // An invite row shows its divider only when it is the last item of the whole list.
            if (position == (contacts.size() - 1)) {
                inviteHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                inviteHolder.dividerView.setVisibility(View.INVISIBLE);
            }

        } else {
            throw new IllegalArgumentException("illegal view type");
        }
        return convertView;

    }


    /**
     * The tag must be an Integer drawable id set in getView, or no request is sent. Any tag other
     * than icon_list_following means follow: a button showing the follow icon sends follow = true.
     */
    private void requestFollow(RecContactBO contact, ImageView followView) {
        if (contact == null || followView.getTag() == null || !(followView.getTag() instanceof Integer)) {
            return;
        }

        int tag = (int) followView.getTag();
        boolean follow = tag != R.drawable.icon_list_following;
        FollowHelper.requestFollowSimple(contact.getUid(), follow, new ContactFollowListener(this, contact, followView));
    }


    private class HintViewHolder {
        ViewGroup dividerLayout;
        TextView hintText;
    }

    private class FollowViewHolder {
        RoundImageView avatar;
        TextView nameText;
        ImageView levelIcon;
        TextView nicknameText;
        ImageView followButton;
        TextView dividerView;
    }

    private class InviteViewHolder {
        RoundImageView avatar;
        TextView nameText;
        TextView phoneText;
        TextView inviteButton;
        TextView dividerView;
    }

    /**
     * This method builds no toast. It passes the followed uid to
     * FollowSuggestHelper.reportFollowSuggest with the fixed arguments 8 and 0.
     */
    void showToast(String text) {
        FollowSuggestHelper.reportFollowSuggest(8, text, 0);
    }


    /**
     * This is the number of distinct uids currently in followedUids. Successful follows add to it
     * and unfollows remove from it.
     */
    public int getFollowedCount() {
        return followedUids.size();
    }

    /**
     * This is the number of distinct uids whose invite SMS screen was opened.
     */
    public int getInvitedCount() {
        return invitedUids.size();
    }

    public int getDividerPosition() {
        return dividerPosition;
    }

    /**
     * Changing the position does not redraw the list. The change shows on the next getView, for
     * example after notifyDataSetChanged.
     */
    public void setDividerPosition(int dividerPosition) {
        this.dividerPosition = dividerPosition;
    }


}
