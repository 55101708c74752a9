/*
 * Lists recommended users in a RecyclerView, each with a cover image that opens the user's page, a
 * name, a verified badge and a follow button. A tap on the follow button disables it, shows
 * loading and calls FollowHelper with a FollowCallback. The callback posts FollowSuccessRunnable
 * or FollowFailureRunnable, which re-enable the button; on success the friend's ship field is
 * updated and bindFollowButton is called again to refresh the icon.
 */
package com.app.user.follow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.view.ListAnimImageView;

import app.net.callback.DensityUtil;
import app.user.follow.FollowHelper;

import java.util.List;

/**
 * 关注列表的推荐用户列表适配器
 *
 */
public class FollowRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before any view holder is created, since onCreateViewHolder inflates with it; it
     * is also checked for a BaseActivity to show or hide loading.
     */
    public Context context;
    /**
     * A null list gives zero items; binding skips null entries and entries without account info.
     */
    public List<AnchorFriend> anchorFriends;

    @Override
    public int getItemCount() {
        return anchorFriends == null ? 0 : anchorFriends.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only RecommendViewHolder instances are bound; any other holder is left untouched.
        if (holder == null || !(holder instanceof RecommendViewHolder)) {
            return;
        }
        if (anchorFriends == null) {
            return;
        }

        AnchorFriend anchorFriend = anchorFriends.get(position);
        if (anchorFriend == null || anchorFriend.accountInfo == null) {
            return;
        }

        RecommendViewHolder rHolder = (RecommendViewHolder) holder;
        final AccountInfo accountInfo = anchorFriend.accountInfo;
        rHolder.userNameText.setText(accountInfo.nickname);
        rHolder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String anchorId = accountInfo.uid;
                // An empty uid makes the tap do nothing rather than open a page.
                if (!TextUtils.isEmpty(anchorId)) {
                    BaseAnchorAct.openAnchorPageWithVideo(context, anchorId, null, 6, true, -1);
                }
            }
        });

        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = accountInfo.face;
        // The position passed to the image view is one-based, so the first row gets 1.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        rHolder.coverImage.onGetViewInList(urlData, null);

        bindFollowButton(rHolder.followButton, anchorFriend);

        int verifiedIcon = AccountInfo.getBadgeIcon(accountInfo.isVerified);
        // A badge icon of -1 means there is no badge, so the view is hidden; this also clears a
        // badge left over from a recycled row.
        if (verifiedIcon != -1) {
            rHolder.verifyImage.setVisibility(View.VISIBLE);
            rHolder.verifyImage.setImageResource(verifiedIcon);
        } else {
            rHolder.verifyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the holder's setViewSize has to supply layout params.
        View itemView = inflater.inflate(R.layout.item_follow_recommend, null);
        return new RecommendViewHolder(itemView);
    }

    /**
     * Picks the icon from ship, where 1 shows the following icon and any other value shows the add
     * icon, and installs a click listener that starts the request.
     */
    public final void bindFollowButton(final ImageView imageView, final AnchorFriend anchorFriend) {
        if (imageView == null || anchorFriend == null) {
            return;
        }
        boolean showFollowing = (anchorFriend.ship == 1);
        imageView.setImageResource(showFollowing ? R.drawable.follow_recommend_following : R.drawable.follow_add_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a runnable posted by FollowCallback re-enables it, which blocks
                // repeated taps while a request is in flight.
                imageView.setClickable(false);
                requestFollow(imageView, anchorFriend);
            }
        });
    }

    /**
     * Sends !follow, so a friend with ship 1 gets false and any other ship value gets true;
     * loading is shown here and hidden by the posted runnable.
     */
    public final void requestFollow(final ImageView imageView, final AnchorFriend anchorFriend) {
        if (imageView == null || anchorFriend == null || anchorFriend.accountInfo == null) {
            return;
        }
        boolean follow = (anchorFriend.ship == 1);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
        FollowHelper.requestFollow(10001, anchorFriend.accountInfo.uid, !follow, new FollowCallback(this, imageView, anchorFriend));
    }

    /**
     * 推荐用户项目
     *
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each item is sized as a square of 160 dp converted to pixels.
         */
        public final static int coverSize = DensityUtil.dpToPx(160.0F);

        public ListAnimImageView coverImage;
        public TextView userNameText;
        public ImageView verifyImage;
        public ImageView followButton;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_img);
            userNameText = itemView.findViewById(R.id.user_name_tv);
            verifyImage = itemView.findViewById(R.id.verify_img);
            followButton = itemView.findViewById(R.id.follow_btn);
            setViewSize(itemView, coverSize, coverSize);
        }


        /**
         * Creates WRAP_CONTENT params when the view has none, as with an item inflated without a
         * parent, and then overrides both sizes.
         */
        public static void setViewSize(View view, int width, int height) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }
}
