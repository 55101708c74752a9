/*
 * Lists the users who liked a feed item, reading them from a LikePresenter. getView creates or
 * reuses a row and keeps its LikeViewHolder under a keyed view tag. bindViewHolder then fills in
 * the avatar, name, gender, level and follow button. The follow button's image and tag always hold
 * the same drawable id, set together by setFollowIcon. A tap reads that tag to choose between
 * follow and unfollow, updates the LikeBO and the icon at once, then sends the request. Tapping
 * the row opens the user's anchor page.
 */
package com.app.dynamic.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dynamic.presenter.bo.LikeBO;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import app.context.AppState;
import app.dynamic.feed.detail.LikePresenter;
import app.user.session.UserSession;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;

/**
 * 动态的点赞列表适配器
 */
public class ReplayLikeAdapter extends BaseAdapter {

    public LikePresenter dataSource = null;

    public int style;

    /**
     * Used to open the anchor page and, when it is a BaseActivity, to check the network before a
     * follow tap.
     */
    public Context context = null;

    public ReplayLikeAdapter(Context context, LikePresenter dataSource, int mStyle) {
        this.context = context;
        this.dataSource = dataSource;
        this.style = mStyle;
    }

    /**
     * 绑定数据和控件
     */
    public final void bindViewHolder(final LikeViewHolder viewHolder, int position) {
        final LikeBO like = this.dataSource.getLikes().get(position);
        // The user id goes in the root's plain tag, while the click listener captures the like
        // itself.
        viewHolder.root.setTag(like.getUserId());
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(context, like.getUserId(), null, 10, true, -1);
            }
        });
        viewHolder.avatar.loadImage(like.getFace(), R.drawable.default_icon);

        viewHolder.avatar.setVirefiedType(like.getVerified());

        viewHolder.nameText.setText(like.getUserName());

        // Style 1 gives a dark name and a gray divider, and style 2 gives a white name and a
        // translucent divider. Any other value leaves the colors from the layout or from a
        // recycled row.
        if (style == 1) {
            viewHolder.nameText.setTextColor(Color.parseColor("#FF333333"));
            viewHolder.dividerText.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        } else if (style == 2) {
            viewHolder.nameText.setTextColor(Color.parseColor("#FFFFFFFF"));
            viewHolder.dividerText.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        }

        // Gender is compared as text, so "1" shows the male icon, "0" the female icon, and any
        // other value hides the icon.
        if (TextUtils.equals("1", like.getGender() + "")) {
            viewHolder.genderIcon.setVisibility(View.VISIBLE);
            viewHolder.genderIcon.setImageResource(R.drawable.ic_dialog_male);
        } else if (TextUtils.equals("0", like.getGender() + "")) {
            viewHolder.genderIcon.setVisibility(View.VISIBLE);
            viewHolder.genderIcon.setImageResource(R.drawable.ic_dialog_female);
        } else {
            viewHolder.genderIcon.setVisibility(View.GONE);
        }

        // Levels 1 through 200 show the level icon, while 0, negative values and values above 200
        // hide it.
        if (like.getLevel() >= 1 && like.getLevel() <= 200) {
            viewHolder.levelIcon.setVisibility(View.VISIBLE);
            UserUtils.setLevelViewSrc(viewHolder.levelIcon, like.getLevel());
        } else {
            viewHolder.levelIcon.setVisibility(View.GONE);
        }

        // No follow button is shown on the current user's own like.
        if (TextUtils.equals(UserSession.getInstance().getUserId(), like.getUserId())) {

            viewHolder.followIcon.setVisibility(View.GONE);
        } else {

            viewHolder.followIcon.setVisibility(View.VISIBLE);

            // When isRoomModeA returns true for the follow type, the following icon is shown;
            // otherwise the follow icon is shown.
            if (AccountInfo.isRoomModeA(like.getFollowType())) {

                setFollowIcon(viewHolder.followIcon, R.drawable.icon_list_following);
            } else {

                setFollowIcon(viewHolder.followIcon, R.drawable.follow);
            }

            viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap is ignored unless context is a BaseActivity whose checkNetwork
                    // returns true.
                    if (!(context instanceof BaseActivity) || !((BaseActivity) context).checkNetwork()) {
                        return;
                    }

                    // setFollowIcon set this tag before the listener was attached, so it unboxes
                    // to the drawable id currently shown.
                    int resId = (int) v.getTag();
                    boolean isFollow = false;

                    // The following icon means unfollow: the follow type becomes 50009, the icon
                    // returns to follow, and isFollow stays false. The follow icon means follow:
                    // the type becomes 50001, the icon switches to following, and isFollow becomes
                    // true.
                    if (resId == R.drawable.icon_list_following) {
                        like.setFollowType(50009);
                        setFollowIcon((ImageView) v, R.drawable.follow);
                    } else if (resId == R.drawable.follow) {
                        like.setFollowType(50001);
                        setFollowIcon((ImageView) v, R.drawable.icon_list_following);

                        isFollow = true;
                    }

                    // The request is sent after the icon and the follow type have already changed.
                    // Both callbacks are empty, so neither result changes the row.
                    FollowHelper.requestFollowSimple(like.getUserId(), isFollow, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object obj, boolean isRequestOther) {

                        }

                        @Override
                        public void onFailure(Object obj, boolean isRequestOther) {

                        }
                    });
                }
            });

        }

    }

    /**
     * 设置关注图标信息
     */
    public void setFollowIcon(ImageView imageView, int resId) {
        // Image and tag are always set together, so the follow click can tell which icon is
        // showing.
        imageView.setImageResource(resId);
        imageView.setTag(resId);
    }

    @Override
    public int getCount() {
        return dataSource == null ? 0 : dataSource.getLikes().size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource == null ? null : dataSource.getLikes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LikeViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_like, null);
            viewHolder = new LikeViewHolder();
            viewHolder.root = convertView;
            viewHolder.avatar = convertView.findViewById(R.id.img_avatar);
            viewHolder.nameText = convertView.findViewById(R.id.txt_name);
            viewHolder.dividerText = convertView.findViewById(R.id.txt_divider);
            viewHolder.genderIcon = convertView.findViewById(R.id.img_gender);
            viewHolder.levelIcon = convertView.findViewById(R.id.img_level);
            viewHolder.followIcon = convertView.findViewById(R.id.img_follow);

            // The holder is kept under the key R.layout.item_like because root is this same view,
            // and bindViewHolder puts the user id in its plain tag.
            convertView.setTag(R.layout.item_like, viewHolder);
        } else {
            viewHolder = (LikeViewHolder) convertView.getTag(R.layout.item_like);
        }

        if (viewHolder != null) {
            bindViewHolder(viewHolder, position);
        }

        return convertView;
    }

    /**
     * 点赞ViewHolder
     */
    public class LikeViewHolder {

        public View root;

        public RoundImageView avatar;

        public TextView nameText;

        public TextView dividerText;

        public ImageView genderIcon;

        public ImageView levelIcon;

        public ImageView followIcon;

    }

}
