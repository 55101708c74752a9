/*
 * Binds a recommended-video card with a title, user name, watch count, an optional badge image, a
 * capture image and a follow button. configView fills the holder found through the view's tag,
 * starts the badge load and wires two click paths: the card opens the video through the adapter
 * listener, and the follow button calls toggleFollow. toggleFollow requests the opposite of the
 * item's stored follow flag. On success it posts back through mBaseHandler to store the returned
 * state, redraw the button through updateFollowButton while the holder still shows that item, and
 * adjust the account's following count through updateFollowCount. The follow button's tag holds
 * the bound item and is the marker both async paths check.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ThrowableHolder;
import com.app.homepage.R;
import app.homepage.card.VideoCardListener;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.EventReporter;
import app.user.session.UserSession;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

public class VideoFollowRecommendCard extends HomeCommonCard{
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String handlerId, Context context) {
        return null;
    }

    @Override
    public void configView(@NonNull  View view, VideoListItem mCardDataBO, final int position, final Context context) {
        // Base setup runs first. The rest is skipped when the tag is not a
        // VideoFollowRecommendCardHolder.
        super.configView(view, mCardDataBO, position, context);
        Object holder = view.getTag();
        if (null != holder && holder instanceof VideoFollowRecommendCardHolder) {
            final VideoFollowRecommendCardHolder cardHolder = (VideoFollowRecommendCardHolder) holder;
            // Only the first entry of videos is read, so the item is expected to carry at least
            // one video.
            final VideoDataInfo videoDataInfo = mCardDataBO.videos.get(0);
            // Both branches set visibility because holders are reused. Without the VISIBLE branch,
            // a holder that once showed an empty title would keep its description hidden for later
            // items.
            if (TextUtils.isEmpty(videoDataInfo.getTitle())) {
                VideoFollowRecommendCardHolder.getDescText(cardHolder).setVisibility(View.GONE);
            }else {
                VideoFollowRecommendCardHolder.getDescText(cardHolder).setVisibility(View.VISIBLE);
                VideoFollowRecommendCardHolder.getDescText(cardHolder).setText(videoDataInfo.getTitle());
            }
            VideoFollowRecommendCardHolder.getWatchNumView(cardHolder).setVideoDataInfo(videoDataInfo);
            // Always the regular name here, unlike VideoFollowCard, which prefers the guest name.
            VideoFollowRecommendCardHolder.getUserNameText(cardHolder).setText(videoDataInfo.getUname());
            // The button is redrawn from the item's stored follow flag on every bind, so a
            // recycled holder never keeps the previous item's state.
            updateFollowButton(cardHolder, videoDataInfo.isPkStatus());
            // Marks which item this holder is bound to, so late callbacks for an earlier item are ignored.
            VideoFollowRecommendCardHolder.getFollowBtn(cardHolder).setTag(videoDataInfo);
            // The badge view is changed only inside the callbacks below, never at bind time. The
            // two boolean flags are passed as given.
            CommonsSDK.preloadImage(videoDataInfo.getWornBadge(), true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The badge shows only when a bitmap arrived, its uri matches this item's
                    // badge, and the item has no programme id. Every other case for the item
                    // still bound to the holder hides it.
                    if (VideoFollowRecommendCardHolder.getFollowBtn(cardHolder).getTag() != videoDataInfo) {
                        return;
                    }
                    if (loadedImage != null && imageUri.equals(videoDataInfo.getWornBadge()) && !videoDataInfo.hasProgrammeId()) {
                        VideoFollowRecommendCardHolder.getVerifyImage(cardHolder).setVisibility(View.VISIBLE);
                        VideoFollowRecommendCardHolder.getVerifyImage(cardHolder).setImageBitmap(loadedImage);
                    } else {
                        VideoFollowRecommendCardHolder.getVerifyImage(cardHolder).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                    // Same identity check as in onLoadingComplete: a failure for an item no longer
                    // bound is dropped, otherwise the badge is hidden.
                    if (VideoFollowRecommendCardHolder.getFollowBtn(cardHolder).getTag() != videoDataInfo) {
                        return;
                    }
                    VideoFollowRecommendCardHolder.getVerifyImage(cardHolder).setVisibility(View.GONE);
                }
            });
            //设置抓取图
            ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
            // Uses getCaptureUrl, where VideoFollowCard uses getFollowCaptureUrl. The position
            // sent is one-based, so 0 becomes 1.
            urlData.url = getCaptureUrl(videoDataInfo);
            urlData.position = position + 1;
            urlData.beginTime = System.currentTimeMillis();
            // Page visibility is read fresh on every bind, so a recycled view does not keep the
            // state from its last bind.
            VideoFollowRecommendCardHolder.getVideoShot(cardHolder).setIsVisibleToUser(isPageShow());
            VideoFollowRecommendCardHolder.getVideoShot(cardHolder).onGetViewInList(urlData, null);

            // A fresh listener per bind captures this bind's holder, item and context, so a tap
            // always toggles the item currently shown.
            View.OnClickListener followClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(cardHolder, videoDataInfo, context);
                }
            };
            VideoFollowRecommendCardHolder.getFollowBtn(cardHolder).setOnClickListener(followClick);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after binding still works. With no
                    // listener the tap is ignored, and no capture bitmap is passed.
                    VideoCardListener listener = mAdapterListener;
                    if (null != listener) {
                        listener.onVideoCover(videoDataInfo, null, position);
                    }
                }

            });

        }
    }

    /**
     * Flips the follow state of the item's user and returns at once if any argument is null. The
     * loading indicator appears only when the context is a BaseActivity, and it is hidden on both
     * outcomes. A failure changes nothing else, so the stored flag and the button stay as they
     * were.
     */
    public final void toggleFollow(VideoFollowRecommendCard.VideoFollowRecommendCardHolder cardHolder,VideoDataInfo videoDataInfo,Context context){
        if (null == cardHolder || null == videoDataInfo || null == context) {
            return;
        }
        // The current state is captured before the request, and the request asks for its inverse.
        // For example, an item stored as followed sends false.
        final boolean isFollowed = videoDataInfo.isPkStatus();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
        FollowHelper.requestFollowSimple(videoDataInfo.getUserId(), !isFollowed, new ResponseCallback() {
            @Override
            public void onFailure(Object o, boolean followed) {
                // Both callbacks post to mBaseHandler, so the loading indicator and later view and
                // state changes run on that handler's thread whichever thread delivers the
                // callback.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).hideLoading();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object o, final boolean followed) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).hideLoading();
                        }
                        // The followed value from the callback is stored, not the value requested,
                        // and the count follows it; the button does while the holder shows this item.
                        videoDataInfo.setPkStatus(followed);
                        if (VideoFollowRecommendCardHolder.getFollowBtn(cardHolder).getTag() == videoDataInfo) {
                            updateFollowButton(cardHolder, followed);
                        }
                        updateFollowCount(followed);
                    }
                });
            }
        });
        //关注统计
        if (!isFollowed){
            // Sent only when a follow, not an unfollow, was requested. It runs right after the
            // request is issued, so it fires whether or not the request later succeeds. The
            // numeric arguments are passed as given.
            EventReporter.reportFollow(2,8,videoDataInfo.getUserId(), UserSession.getInstance().getUserId());
        }
    }


    /**
     * Moves the current account's followingCount by one in the direction of isFacebook: true adds
     * one, while false subtracts one and clamps at zero. For example, 10 becomes 11 on true, and 0
     * stays 0 on false.
     */
    public final void updateFollowCount(boolean isFacebook){
        int friMax = UserSession.getInstance().getCurrentAccount().followingCount;
        if (isFacebook) {
            friMax = friMax + 1;
        } else {
            friMax = friMax - 1;
            if (friMax < 0) {
                friMax = 0;
            }
        }
        UserSession.getInstance().getCurrentAccount().followingCount = friMax;
    }
    /**
     * Sets the icon and the button background as a pair from isFollowed, and ignores a null
     * holder. Followed uses the following icon with the unfollow background; not followed uses the
     * unfollowing icon with the follow background.
     */
    public final void updateFollowButton(@Nullable VideoFollowRecommendCard.VideoFollowRecommendCardHolder holder, boolean isFollowed) {
        if (null == holder) return;

        if (isFollowed) {
            VideoFollowRecommendCardHolder.getFollowStatusIcon(holder).setImageResource(R.drawable.following_icon);
            VideoFollowRecommendCardHolder.getFollowBtn(holder).setBackgroundResource(R.drawable.follow_recommend_live_unfollow_btn_bg);
        } else {
            VideoFollowRecommendCardHolder.getFollowStatusIcon(holder).setImageResource(R.drawable.unfollowing_icon);
            VideoFollowRecommendCardHolder.getFollowBtn(holder).setBackgroundResource(R.drawable.follow_recommend_live_follow_btn_bg);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position , @NonNull Context context, String handlerId) {
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }
        // Valid positions run from 0 to size minus one. With 3 items, position 3 or -1 returns
        // before any lookup by index.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, handlerId).size();
        size--;
        if ((position < 0) || (position > size)) {
            return;// 只是为了规避不可预料到的崩溃
        }
        VideoListItem cardListItem;
        cardListItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, handlerId).get(position);
        configView(holder.itemView, cardListItem, position, context);
        // Runs after configView with the same handler id, item and position, as in
        // VideoFollowCard.
        updateVideoIndex(handlerId,cardListItem,position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, @NonNull Context context, String handlerId) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_follow_recommend, parent, false);
        // The card is stored under the card_id key, separate from the plain tag the holder sets to
        // itself.
        view.setTag(R.id.card_id, this);
        return new VideoFollowRecommendCardHolder(view);
    }

    /**
     * Looks up the card's views once per inflated layout, and the static getters return those
     * fields.
     */
    public static class VideoFollowRecommendCardHolder extends HomeCommonCardHolder{
        public final ListAnimImageView videoShot;
        public final VideoWatchNumView watchNumView;
        public final TextView userNameText;
        public final TextView descText;
        public final ImageView verifyImage;
        public final View followBtn;
        public final ImageView followStatusIcon;
        public final ConstraintLayout addLayout;

        public VideoFollowRecommendCardHolder(View view) {
            super(view);
            this.videoShot = (ListAnimImageView) view.findViewById(R.id.img_video_shot);
            this.watchNumView = view.findViewById(R.id.num_view);
            this.verifyImage = view.findViewById(R.id.verify_img);
            this.userNameText = view.findViewById(R.id.user_name_tv);
            this.descText = view.findViewById(R.id.video_desc_tv);
            // The follow button's id comes from com.app.livesdk.R, not from this module's R class.
            this.followBtn = view.findViewById(com.app.livesdk.R.id.follow_btn);
            this.followStatusIcon = (ImageView) view.findViewById(R.id.follow_status_icon);
            addLayout = view.findViewById(R.id.fllow_add);
            view.findViewById(R.id.title_bg);
            DensityUtil.dpToPx(54.0F);
            // The add layout's visibility follows CommonsSDK.isFollowAddEnabled() only when a
            // holder is built, so holders built earlier keep the visibility they got. Each branch
            // checks addLayout for null, so a layout without that view still builds.
            if (!CommonsSDK.isFollowAddEnabled()) {
                if (null != addLayout) addLayout.setVisibility(View.GONE);
            } else {
                if (null != addLayout) addLayout.setVisibility(View.VISIBLE);
            }
            // Sizes the whole item with the square item height before the holder tags the view.
            setItemParams(view, ITEM_HEIGHT_SQUARE);
            // 把holder设置到view中
            view.setTag(this);
        }

        public static TextView getDescText(VideoFollowRecommendCardHolder holder) {
            return holder.descText;
        }

        public static VideoWatchNumView getWatchNumView(VideoFollowRecommendCardHolder holder) {
            return holder.watchNumView;
        }
        public static TextView getUserNameText(VideoFollowRecommendCardHolder holder) {
            return holder.userNameText;
        }

        public static ImageView getVerifyImage(VideoFollowRecommendCardHolder holder) {
            return holder.verifyImage;
        }

        public static ListAnimImageView getVideoShot(VideoFollowRecommendCardHolder holder) {
            return holder.videoShot;
        }

        public static View getFollowBtn(VideoFollowRecommendCardHolder holder) {
            return holder.followBtn;
        }

        public static ImageView getFollowStatusIcon(VideoFollowRecommendCardHolder holder) {
            return holder.followStatusIcon;
        }
    }
}
