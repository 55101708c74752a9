/*
 * Lists the users who liked something, read live from a LikePresenter's getLikes(). Each row shows
 * avatar, name, gender, level and a follow toggle, and tapping the row opens that user's page
 * through CalvaTraClient. The follow button keeps its current drawable id in its tag via
 * setFollowIcon. A tap flips the icon and the item's position value at once, then sends a follow
 * or unfollow through FollowCommonManager. The current account's own row has no follow button, and
 * the source value picks a dark-text (1) or white-text (2) scheme.
 */
package com.cmcm.dynamic.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.dynamic.view.adapter.callback.FollowResultCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.dynamic.presenter.LikePresenter;
import com.cmcm.dynamic.presenter.bo.LikeBO;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

public class ReplayLikeAdapter extends BaseAdapter {

    public LikePresenter presenter = null;
    public Context mContext = null;
    /**
     * A value of 1 or 2 picks the name and divider colors; any other value keeps the colors
     * already on the views.
     */
    public int mSource;

    public ReplayLikeAdapter(Context context, LikePresenter presenter, int source) {
        mContext = context;
        this.presenter = presenter;
        this.mSource = source;
    }

    class LikeViewHolder {

        public View rootView;

        public RoundImageView avatarImg;

        public TextView nameText;
        public TextView dividerText;
        public ImageView genderIcon;

        public ImageView levelIcon;

        public ImageView followBtn;
    }

    @Override
    public int getCount() {
        // Without a presenter the list counts as empty, and getItem returns null.
        return null == presenter ? 0 : presenter.getLikes().size();
    }

    @Override
    public Object getItem(int i) {
        return null == presenter ? null : presenter.getLikes().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LikeViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(ApplicationDelegate.getApplication())
                    .inflate(R.layout.item_like, null);

            viewHolder = new LikeViewHolder();
            viewHolder.rootView = view;
            viewHolder.avatarImg = (RoundImageView) view.findViewById(R.id.img_avatar);
            viewHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
            viewHolder.dividerText = (TextView) view.findViewById(R.id.txt_divider);

            viewHolder.genderIcon = (ImageView) view.findViewById(R.id.img_gender);
            viewHolder.levelIcon = (ImageView) view.findViewById(R.id.img_level);
            viewHolder.followBtn = (ImageView) view.findViewById(R.id.img_follow);
            // The holder is stored under a key because rootView is this same view and bindView
            // puts the user id in its plain tag. An unkeyed holder would be overwritten by that
            // id.
            view.setTag(R.layout.item_like, viewHolder);
        } else {
            viewHolder = (LikeViewHolder) view.getTag(R.layout.item_like);
        }
        if (null != viewHolder) {
            bindView(viewHolder, i);
        }

        return view;
    }

    public final void bindView(LikeViewHolder viewHolder, int position) {
        final LikeBO like = (LikeBO) presenter.getLikes().get(position);
        // The click listener is recreated on each bind, so a recycled row opens the user it
        // currently shows.
        viewHolder.rootView.setTag(like.getUserId());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalvaTraClient.getInstance().getLiveInterface().launchAnchorAct(mContext,like.getUserId(),null
                ,10,true,-1);
            }
        });
        viewHolder.avatarImg.loadImage(like.getFace(), R.drawable.default_icon);
        viewHolder.avatarImg.setVirefiedType(like.getLikeCount());
        viewHolder.nameText.setText(like.getUserName());
        if (mSource == 1) { //黑色
            viewHolder.nameText.setTextColor(Color.parseColor("#FF333333"));
            viewHolder.dividerText.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        } else if (mSource == 2) {
            viewHolder.nameText.setTextColor(Color.parseColor("#FFFFFFFF"));
            viewHolder.dividerText.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        }

        // Gender is compared as text: 1 shows the male icon, 0 the female icon, and any other
        // value hides the icon.
        if (TextUtils.equals("1", "" + like.getGender())) {
            viewHolder.genderIcon.setVisibility(View.VISIBLE);
            viewHolder.genderIcon.setImageResource(R.drawable.ic_dialog_male);
        } else if (TextUtils.equals("0", "" + like.getGender())) {
            viewHolder.genderIcon.setVisibility(View.VISIBLE);
            viewHolder.genderIcon.setImageResource(R.drawable.ic_dialog_female);
        } else {
            viewHolder.genderIcon.setVisibility(View.GONE);
        }

        // Only levels 1 to 150 get a level bitmap; a level of 0 or 151, for example, hides the
        // icon.
        if (like.getLevel() >= 1 && like.getLevel() <= 150) {
            viewHolder.levelIcon.setImageBitmap(UserUtils.createMessageIcon(like.getLevel()));
            viewHolder.levelIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.levelIcon.setVisibility(View.GONE);
        }

        // The viewer's own row, matched on the account uid, gets no follow button.
        if (TextUtils.equals(AccountManager.getInstance().getUid(), like.getUserId())) {
            viewHolder.followBtn.setVisibility(View.GONE);
        } else {
            viewHolder.followBtn.setVisibility(View.VISIBLE);
            // The initial icon comes from isSpecialCode(position). setFollowIcon also sets the tag
            // the click handler reads, so it runs before any tap can happen.
            if (AccountInfo.isSpecialCode(like.getPosition())) {
                setFollowIcon(viewHolder.followBtn, R.drawable.icon_list_following);
            } else {
                setFollowIcon(viewHolder.followBtn, R.drawable.follow);
            }

            viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing unless the context is a BaseActivity that reports the network
                    // as available.
                    if (!(mContext instanceof BaseActivity)
                            || !((BaseActivity) mContext).checkNetworkAvailable()) {
                        return;
                    }

                    boolean isFollowed = false;
                    // The tag holds the drawable id set by setFollowIcon. From the following icon:
                    // position becomes 50009, the icon becomes follow and isFollowed stays false.
                    // From the follow icon: position becomes 50001, the icon becomes following and
                    // isFollowed is true.
                    int iconType = (Integer) view.getTag();
                    if (iconType == R.drawable.icon_list_following) {
                        like.setPosition(50009);
                        setFollowIcon((ImageView) view, R.drawable.follow);
                    } else if (iconType == R.drawable.follow) {
                        like.setPosition(50001);
                        setFollowIcon((ImageView) view, R.drawable.icon_list_following);
                        isFollowed = true;
                    }
                    // The icon and position change before the request returns. The result goes to
                    // a FollowResultCallback built with this listener.
                    FollowCommonManager.follow(like.getUserId(), isFollowed, new FollowResultCallback(this));
                }
            });
        }
    }

    /**
     * Keeps image and tag in step. The tag is the resource id as an Integer, which the follow
     * click casts back to decide which way to toggle.
     */
    public void setFollowIcon(ImageView imageView, int iconResId) {
        imageView.setImageResource(iconResId);
        imageView.setTag(Integer.valueOf(iconResId));
    }
}
