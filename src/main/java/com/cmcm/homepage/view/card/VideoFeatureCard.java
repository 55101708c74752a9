/*
 * Binds the first video of a home-page card into a two-column feature tile. createViewHolder
 * inflates the layout, and the holder resolves its subviews once, fixes the item height and stores
 * itself as the view tag. bindViewHolder reads the card from HomePageDataMgr, then bindCardView
 * recovers the holder from that tag, runs bindFeatureContent and installs a click listener, after
 * which the video is recorded. Holders are recycled, so every branch in the binding code sets
 * visibility both ways rather than relying on the inflated defaults.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.DrawableUtils;
import com.cmcm.util.LanguageUtil;
import com.cmcm.view.FlashNameLayout;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.VideoWatchNumView;

public class VideoFeatureCard extends HomeCommonCard {

    /**
     * Holds the feature-tile subviews, found once per inflated view. The static getters simply
     * return those fields and are what the binding code uses to reach them.
     */
    public static class VideoFeatureCardHolder extends HomeCommonCardHolder {

        public final ListAnimImageView videoShotImage;
        public VideoWatchNumView watchNumView;
        public final FrescoImageWarpper verifyImage;
        public final FlashNameLayout userName;
        public final TextView descView;
        public final FrescoImageWarpper officialBgImage;
        public View bottomLayout;
        public final View leftLabelLayout;
        public final FrescoImageWarpper leftLabelImage;
        public final TextView leftLabelText;
        public final TextView millionTipsText;
        public final View topRightLabelBg;
        public final View topLeftLabelBg;
        public final View placeholderView;

        public VideoFeatureCardHolder(View itemView) {
            super(itemView);
            this.videoShotImage = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            this.watchNumView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            this.verifyImage = (FrescoImageWarpper) itemView.findViewById(R.id.verify_img);
            this.userName = (FlashNameLayout) itemView.findViewById(R.id.user_name_tv);
            // The name text is set to 14sp bold once, when the holder is built, and no bind step
            // changes it afterwards.
            this.userName.getTextView().setTextSize(14f);
            this.userName.getTextView().setTypeface(null, Typeface.BOLD);
            this.descView = (TextView) itemView.findViewById(R.id.video_desc_tv);
            this.officialBgImage = (FrescoImageWarpper) itemView.findViewById(R.id.img_official_bg);
            this.bottomLayout = itemView.findViewById(R.id.bottom_layout);
            this.leftLabelLayout = itemView.findViewById(R.id.left_label_layout);
            this.leftLabelImage = (FrescoImageWarpper) itemView.findViewById(R.id.left_label_img);
            this.leftLabelText = (TextView) itemView.findViewById(R.id.left_label_txt);
            this.millionTipsText = (TextView) itemView.findViewById(R.id.iv_million_tips);
            this.topRightLabelBg = itemView.findViewById(R.id.top_right_label_layout_bg);
            this.topLeftLabelBg = itemView.findViewById(R.id.top_left_label_layout_bg);
            this.placeholderView = itemView.findViewById(R.id.placeholder_view);
            // The item height is set from twoColumnCardWidth at construction time, so every tile
            // made by this holder gets the same height.
            setViewHeight(itemView, twoColumnCardWidth);
            // bindCardView reads this tag back to recover the holder and ignores any view whose
            // tag is not a VideoFeatureCardHolder.
            itemView.setTag(this);
        }

        public static VideoWatchNumView getWatchNumView(VideoFeatureCardHolder holder) {
            return holder.watchNumView;
        }

        public static View getLeftLabelLayout(VideoFeatureCardHolder holder) {
            return holder.leftLabelLayout;
        }

        public static FrescoImageWarpper getLeftLabelImage(VideoFeatureCardHolder holder) {
            return holder.leftLabelImage;
        }

        public static TextView getLeftLabelText(VideoFeatureCardHolder holder) {
            return holder.leftLabelText;
        }

        public static View getTopRightLabelBg(VideoFeatureCardHolder holder) {
            return holder.topRightLabelBg;
        }

        public static TextView getMillionTipsText(VideoFeatureCardHolder holder) {
            return holder.millionTipsText;
        }

        public static FrescoImageWarpper getVerifyImage(VideoFeatureCardHolder holder) {
            return holder.verifyImage;
        }

        public static FlashNameLayout getUserName(VideoFeatureCardHolder holder) {
            return holder.userName;
        }

        public static TextView getDescView(VideoFeatureCardHolder holder) {
            return holder.descView;
        }

        public static FrescoImageWarpper getOfficialBgImage(VideoFeatureCardHolder holder) {
            return holder.officialBgImage;
        }

        public static View getBottomLayout(VideoFeatureCardHolder holder) {
            return holder.bottomLayout;
        }

        public static View getPlaceholderView(VideoFeatureCardHolder holder) {
            return holder.placeholderView;
        }

        public static View getTopLeftLabelBg(VideoFeatureCardHolder holder) {
            return holder.topLeftLabelBg;
        }

    }

    /**
     * Returns quietly when the view was not built by this card. cardData is stored before the
     * videos check, so a card with no videos still replaces the previous data but leaves the views
     * as they were.
     */
    public void bindCardView(View itemView, CardDataBO cardData, final int position, final Context context) {
        Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof VideoFeatureCardHolder)) {
            return;
        }
		final VideoFeatureCardHolder holder = (VideoFeatureCardHolder) tag;
		this.cardData = cardData;

        if (cardData.videos == null || cardData.videos.size() <= 0) {
            return;
        }

        // Only the first video is shown, and any further entries in the list are ignored.
        final VideoDataInfo videoInfo = cardData.videos.get(0);
		bindFeatureContent(holder, videoInfo, position, context);
		// This replaces the listener from any earlier bind. The listener captures this bind's
		// holder, video and position. It reads videoCardListener only when tapped, so a listener
		// set after binding is still called, and it passes along the thumbnail's current captured
		// bitmap.
		itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Bitmap bitmap = holder.videoShotImage.getCapture();
                OnVideoCardListener listener = videoCardListener;
                if (listener != null) {
                    listener.onVideoBitmap(videoInfo, bitmap, position);
                }
            }
        });
    }

    /**
     * Order matters here. The programme branch near the end overwrites the description text, the
     * name text, the name animation and, under RTL, the watch-count visibility that earlier steps
     * set. Moving those earlier steps below it would undo the programme styling.
     */
    public void bindFeatureContent(final VideoFeatureCardHolder holder, final VideoDataInfo videoInfo, final int position, Context context) {
        VideoDataInfo.LabelInfo firstLabel = videoInfo.parseHotLabel();
        VideoDataInfo.LabelInfo secondaryLabel = videoInfo.parseSecondStageLabel();
        // Only a valid hot label of type 3 replaces the watch count with the left label. bindLabel
        // can still reverse this swap when the label has no colour.
        if (firstLabel != null && firstLabel.isValid() && firstLabel.type == 3) {
            VideoFeatureCardHolder.getWatchNumView(holder).setVisibility(View.GONE);
            VideoFeatureCardHolder.getLeftLabelLayout(holder).setVisibility(View.VISIBLE);
            bindLabel(firstLabel, holder);
        } else {
            VideoFeatureCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getLeftLabelLayout(holder).setVisibility(View.GONE);
            bindNormalLabel(videoInfo, holder);
        }

        // Any non-null secondary label is shown as a pill: its text plus a background rounded by
        // 30dp on all four corners, filled with the label colour.
        if (secondaryLabel != null) {
            VideoFeatureCardHolder.getMillionTipsText(holder).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getMillionTipsText(holder).setText(secondaryLabel.text);
            float radius = DimenUtils.dp2px(30.0F);
            VideoFeatureCardHolder.getMillionTipsText(holder).setBackground(DrawableUtils.createRoundDrawable(radius, radius, radius, radius, secondaryLabel.color));
        } else {
            VideoFeatureCardHolder.getMillionTipsText(holder).setVisibility(View.GONE);
        }

        // The thumbnail request is built here. The url field is filled from getDisplayTitle, the
        // position is 1-based (position 0 is sent as 1), and beginTime holds the wall-clock time
        // of this bind.
        holder.videoShotImage.setRetryAfterFailed(true);
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        data.url = getDisplayTitle(videoInfo);
        data.position = position + 1;
        data.beginTime = System.currentTimeMillis();
        // The visibility flag and source are set before onGetViewInList so the request is issued
        // with the card's current state.
        holder.videoShotImage.setIsVisibleToUser(isVisibleToUser());
        holder.videoShotImage.setSource(1);
        holder.videoShotImage.onGetViewInList(data, new CardImageCallback(this));

        // TextUtils.isEmpty covers both null and empty, so either one hides the verification
        // badge.
        if (TextUtils.isEmpty(videoInfo.getBadgeUrl())) {
            VideoFeatureCardHolder.getVerifyImage(holder).setVisibility(View.GONE);
        } else {
            VideoFeatureCardHolder.getVerifyImage(holder).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getVerifyImage(holder).setIsVisibleToUser(isVisibleToUser());
            VideoFeatureCardHolder.getVerifyImage(holder).displayImage(videoInfo.getBadgeUrl(), 0);
        }
        VideoFeatureCardHolder.getUserName(holder).getTextView().setText(videoInfo.getUname());
        // The name animation is on only when the video has optional rights with flash name
        // enabled. Missing rights count as disabled rather than failing.
        VideoFeatureCardHolder.getUserName(holder).setAnimatorState((videoInfo.getOptionalRight() != null)?videoInfo.getOptionalRight().isFlashNameEnabled():false, -736143, -1);

        VideoFeatureCardHolder.getWatchNumView(holder).setFrom(1);
        VideoFeatureCardHolder.getWatchNumView(holder).setVideoDataInfo(videoInfo);

        if (TextUtils.isEmpty(videoInfo.getTitle())) {
            VideoFeatureCardHolder.getDescView(holder).setVisibility(View.GONE);
        } else {
            VideoFeatureCardHolder.getDescView(holder).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getDescView(holder).setText(videoInfo.getTitle());
        }
        // A programme video shows the programme border image, with corners taken from
        // general_card_corner. It also swaps the texts: the description shows the uploader name
        // and the name line shows the programme name, with animation off. The bottom background is
        // cleared and the placeholder is hidden.
        if (videoInfo.hasProgramme()) {
            VideoFeatureCardHolder.getOfficialBgImage(holder).setVisibility(View.VISIBLE);
            float corner = (float) ApplicationDelegate.getApplication().getResources().getDimensionPixelSize(R.dimen.general_card_corner);
            VideoFeatureCardHolder.getOfficialBgImage(holder).setRadius(corner, corner, corner, corner);
            VideoFeatureCardHolder.getOfficialBgImage(holder).displayImage(videoInfo.getProgrammeBorder(), 0);

            VideoFeatureCardHolder.getDescView(holder).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getDescView(holder).setText(videoInfo.getUname());
            VideoFeatureCardHolder.getUserName(holder).getTextView().setText(videoInfo.getProgramme_name());
            VideoFeatureCardHolder.getUserName(holder).setAnimatorState(false, -736143, -1);
            VideoFeatureCardHolder.getBottomLayout(holder).setBackgroundResource(0);
            VideoFeatureCardHolder.getPlaceholderView(holder).setVisibility(View.GONE);

            // Under RTL the watch count is hidden even if the label step made it visible; under
            // LTR its earlier visibility stands.
            if (LanguageUtil.isLayoutRTL()) {
                VideoFeatureCardHolder.getWatchNumView(holder).setVisibility(View.GONE);
            }
        } else {
            // These three views are restored for non-programme videos so a recycled tile does not
            // keep the programme look.
            VideoFeatureCardHolder.getOfficialBgImage(holder).setVisibility(View.GONE);
            VideoFeatureCardHolder.getBottomLayout(holder).setBackgroundResource(R.drawable.nearby_title_bg);
            VideoFeatureCardHolder.getPlaceholderView(holder).setVisibility(View.VISIBLE);
        }
        bindStarBorder(videoInfo, holder);
    }

    @Override
    public void bindStarBorder(VideoDataInfo videoInfo, HomeCommonCardHolder holder) {
        // The star border needs all three conditions: a non-empty image URL, memory above the SDK
        // threshold, and no programme. Otherwise it is hidden, which also clears it on recycled
        // tiles.
        if (!TextUtils.isEmpty(videoInfo.getImageUrl()) && CommonsSDK.isMemoryAboveThreshold() && !videoInfo.hasProgramme()) {
            holder.starBorder.setVisibility(View.VISIBLE);
            holder.starBorder.displayImage(videoInfo.getImageUrl(), 0);
        } else {
            holder.starBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Null or invalid labels are ignored. The base label layout and labelImage2 are hidden first,
     * and only the type-3 path can show labelImage2 again. For type 3 with an empty colour, and
     * for other types, the left label collapses back to the watch count.
     */
    public final void bindLabel(VideoDataInfo.LabelInfo labelInfo, VideoFeatureCardHolder holder) {
        if (holder == null || labelInfo == null || !labelInfo.isValid()) {
            return;
        }
        holder.labelLayout.setVisibility(View.GONE);
        holder.labelImage2.setVisibility(View.GONE);

        if (labelInfo.type == 3) {
            if (TextUtils.isEmpty(labelInfo.color)) {
                VideoFeatureCardHolder.getLeftLabelLayout(holder).setVisibility(View.GONE);
                VideoFeatureCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
            } else {
                // Under RTL the 6dp and 0dp radii trade argument positions in createRoundDrawable,
                // so the rounded side follows the layout direction.
                float radius1 = DimenUtils.dp2px(6.0F);
                float radius2 = DimenUtils.dp2px(0.0F);
                if (LanguageUtil.isLayoutRTL()) {
                    VideoFeatureCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.createRoundDrawable(radius2, radius1, radius2, radius1, labelInfo.color));
                } else {
                    VideoFeatureCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.createRoundDrawable(radius1, radius2, radius1, radius2, labelInfo.color));
                }
                if (TextUtils.isEmpty(labelInfo.img)) {
                    VideoFeatureCardHolder.getLeftLabelImage(holder).setVisibility(View.GONE);
                } else {
                    VideoFeatureCardHolder.getLeftLabelImage(holder).setVisibility(View.VISIBLE);
                    VideoFeatureCardHolder.getLeftLabelImage(holder).displayImage(labelInfo.img, R.drawable.leadboard_cover_default);
                }
                if (TextUtils.isEmpty(labelInfo.text)) {
                    VideoFeatureCardHolder.getLeftLabelText(holder).setVisibility(View.GONE);
                } else {
                    VideoFeatureCardHolder.getLeftLabelText(holder).setVisibility(View.VISIBLE);
                    VideoFeatureCardHolder.getLeftLabelText(holder).setText(labelInfo.text);
                }
                // subImg is shown in labelImage2 from the base holder, which was hidden at the top
                // of this method.
                if (TextUtils.isEmpty(labelInfo.subImg)) {
                    holder.labelImage2.setVisibility(View.GONE);
                } else {
                    holder.labelImage2.setVisibility(View.VISIBLE);
                    holder.labelImage2.displayImage(labelInfo.subImg, 0);
                }
            }
        } else {
            // bindFeatureContent calls this method only for type-3 labels, so this branch is
            // reached only by other callers.
            VideoFeatureCardHolder.getLeftLabelLayout(holder).setVisibility(View.GONE);
            VideoFeatureCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_video_feature_constraint, parent, false);
        v.setTag(R.id.card_id, this);
        return new VideoFeatureCardHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String type) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        int count = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        // Positions outside the current list are skipped, and recordCardVideo then runs only for a
        // card that was actually bound.
        if (position >= 0 && position <= (count - 1)) {
            CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
            bindCardView(viewHolder.itemView, cardData, position, context);

            recordCardVideo(type, cardData, position);
        }
    }


    @Override
    public void setLabelBackground(HomeCommonCardHolder holder, Drawable drawable) {
        // Only feature holders have a top-right label background, so a drawable passed with any
        // other holder type is dropped.
        if (holder instanceof VideoFeatureCardHolder) {
            VideoFeatureCardHolder feature = (VideoFeatureCardHolder)holder;
            VideoFeatureCardHolder.getTopRightLabelBg(feature).setBackground(drawable);
        }

    }
}
