/*
 * Binds one home-page video entry into a square feature card and forwards its cover clicks and
 * image loads to the adapter listener. onCreateViewHolder inflates the layout and builds a
 * VideoFeatureCardHolder, which tags the item view with itself. onBindViewHolder then looks the
 * entry up in HomePageDataMgr by key and position and calls configView. configView reads that tag
 * back, takes the entry's first video and hands it to bindCardData. bindCardData sets labels, the
 * capture image, badge, name, title and programme styling in order, and finishes with initBorder.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.util.DrawableUtils;
import com.app.util.LanguageUtil;
import com.app.view.FlashNameLayout;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.refresh.index.VideoListItem;

public class VideoFeatureCard extends HomeCommonCard {
    @Override
    public View getView(int pos, View child, ViewGroup parent, String key, Context context) {
        // Returns null; this card is bound only through the RecyclerView path below.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, Context context, String key) {
        // Without a holder, its item view or a context there is nothing to bind into, so the call
        // does nothing.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // This is the last valid index, not the size. An empty list gives -1, so no position
        // passes the check below.
        int dataLength = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size() - 1;
        // Skips positions outside the current list, for example a position left over after the
        // list shrank. Out-of-range positions are ignored rather than allowed to throw.
        if (pos >= 0 && pos <= dataLength) {
            VideoListItem mCardDataBO = (VideoListItem) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(pos);
            configView(holder.itemView, mCardDataBO, pos, context);
            // Runs after configView with the same entry and position.
            updateVideoIndex(key, mCardDataBO, pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, Context context, String key) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_video_feature_constraint, parent, false);
        // The card is stored under its own id key. The holder constructor separately sets the
        // untagged slot to itself, which configView depends on.
        view.setTag(R.id.card_id, this);
        return new VideoFeatureCardHolder(view);
    }

    @Override
    public void configView(View view, VideoListItem mCardDataBO, int position, Context context) {
        // The base class binds first, so the steps below can override what it set.
        super.configView(view, mCardDataBO, position, context);

        Object tag = view.getTag();
        // Views that were not built by onCreateViewHolder carry no VideoFeatureCardHolder tag and
        // are left untouched.
        if (!(tag instanceof VideoFeatureCardHolder)) {
            return;
        }
        VideoFeatureCardHolder hold = (VideoFeatureCardHolder) tag;
        // The entry is kept on the card, so later calls read the most recently bound entry.
        this.mCardDataBO = mCardDataBO;
        // Only the first video is shown. An entry with no videos gets no card data and no new
        // click listener.
        if (mCardDataBO.videos != null && mCardDataBO.videos.size() > 0) {
            final VideoDataInfo videoDataInfo = this.mCardDataBO.videos.get(0);

            bindCardData(hold, videoDataInfo, position, context);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bitmap is read at click time, so the listener receives whatever capture
                    // the image view holds at that moment.
                    Bitmap cache = hold.videoShot.getCapture();
                    if (VideoFeatureCard.this.mAdapterListener != null) {
                        VideoFeatureCard.this.mAdapterListener.onVideoCover(videoDataInfo, cache, position);
                    }
                }
            });
        }
    }

    /**
     * The order of steps matters: label visibility, the pill, the capture image, the badge, name
     * and title, then the programme overrides, then the border.
     */
    public void bindCardData(VideoFeatureCardHolder hold, VideoDataInfo video, int position, Context mContext) {
        VideoDataInfo.LabelInfo hotInfo = video.getHotLabel();
        VideoDataInfo.LabelInfo millionInfo = video.getSecondLabel();

        // 类型 3 为左上角标签
        if (hotInfo != null && hotInfo.isValidType() && hotInfo.type == 3) {
            VideoFeatureCardHolder.getViewCount(hold).setVisibility(View.GONE);
            VideoFeatureCardHolder.getLeftLabelLayout(hold).setVisibility(View.VISIBLE);
            applyLabelStyle(hotInfo, hold);
        } else {
            VideoFeatureCardHolder.getViewCount(hold).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getLeftLabelLayout(hold).setVisibility(View.GONE);
            // The left label image is hidden here as well, so a recycled holder does not keep an
            // image from an earlier type 3 label.
            VideoFeatureCardHolder.getLeftLabelImg(hold).setVisibility(View.GONE);
            initLabel(video, hold);
        }

        // The pill is shown only when a second label exists. All four corners use the same 30 dp
        // radius, drawn in the label's own color.
        if (millionInfo != null) {
            VideoFeatureCardHolder.getMillionTips(hold).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getMillionTips(hold).setText(millionInfo.text);
            float r1 = DensityUtil.dp2px(30.0f);
            VideoFeatureCardHolder.getMillionTips(hold).setBackground(DrawableUtils
                    .getBackgroundGradientDrawable(r1, r1, r1, r1,
                            millionInfo.color));
        } else {
            VideoFeatureCardHolder.getMillionTips(hold).setVisibility(View.GONE);
        }

        // Allows a retry after a failed image load.
        hold.videoShot.setRetryAfterFailed(true);
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        data.url = getCaptureUrl(video);
        // Stored one-based, so the first item, position 0, reports as 1.
        data.position = position + 1;
        // Records when the load request was made.
        data.beginTime = System.currentTimeMillis();
        // Passes whether the page is currently shown to the image view.
        hold.videoShot.setIsVisibleToUser(isPageShow());
        hold.videoShot.setSource(1);
        hold.videoShot.onGetViewInList(data, new ResultCallback() {
            @Override
            public void onResult(int taskId, Object result) {
                // Only task id 1 carries a UrlData result, so other task ids are ignored before
                // the cast.
                if (taskId == 1) {
                    ListAnimImageView.UrlData data = (ListAnimImageView.UrlData) result;
                    if (VideoFeatureCard.this.mAdapterListener != null) {
                        VideoFeatureCard.this.mAdapterListener.onUrlLoaded(data);
                    }
                }
            }
        });
        // An empty badge URL hides the badge view, so a recycled holder does not show a previous
        // badge.
        if (TextUtils.isEmpty(video.getWornBadge())) {
            VideoFeatureCardHolder.getVerifyImg(hold).setVisibility(View.GONE);
        } else {
            VideoFeatureCardHolder.getVerifyImg(hold).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getVerifyImg(hold).setIsVisibleToUser(isPageShow());
            VideoFeatureCardHolder.getVerifyImg(hold).displayImage(video.getWornBadge(), 0);
        }

        VideoFeatureCardHolder.getUserName(hold).getTextView().setText(video.getUname());
        // The name animates only when the common extension exists and reports active. The marquee
        // is read only when the extension is present.
        VideoFeatureCardHolder.getUserName(hold).setAnimatorState((video.getCommonExt() != null && video.getCommonExt().isActive()),
                0xFFF4C471, -1, video.getCommonExt() != null ? video.getCommonExt().getMarquee() : null);
        // The from value is set before setVideoDataInfo.
        VideoFeatureCardHolder.getViewCount(hold).setFrom(1);
        VideoFeatureCardHolder.getViewCount(hold).setVideoDataInfo(video);

        // A missing title hides the description line instead of leaving stale text in it.
        if (TextUtils.isEmpty(video.getTitle())) {
            VideoFeatureCardHolder.getVideoDesc(hold).setVisibility(View.GONE);
        } else {
            VideoFeatureCardHolder.getVideoDesc(hold).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getVideoDesc(hold).setText(video.getTitle());
        }

        // Must run after the name and title are set above, since programme cards overwrite both.
        // The description is shown even when the title was empty, as it holds the user name.
        if (video.hasProgrammeId()) {
            VideoFeatureCardHolder.getOfficialBg(hold).setVisibility(View.VISIBLE);
            // Reads the dimension in pixels from the application resources and applies it to all
            // four corners of the programme cover.
            float radius = AppState.getApplication().getResources().getDimensionPixelSize(R.dimen.general_card_corner);
            VideoFeatureCardHolder.getOfficialBg(hold).setRadius(radius, radius, radius, radius);
            VideoFeatureCardHolder.getOfficialBg(hold).displayImage(video.getProgrammeCover(), 0);

            VideoFeatureCardHolder.getVideoDesc(hold).setVisibility(View.VISIBLE);
            VideoFeatureCardHolder.getVideoDesc(hold).setText(video.getUname());
            VideoFeatureCardHolder.getUserName(hold).getTextView().setText(video.getProgrammeName());
            // The animation is switched off and no marquee is passed, so a programme name never
            // animates even if the video's extension is active.
            VideoFeatureCardHolder.getUserName(hold).setAnimatorState(false,
                0xFFF4C471, -1, null);
            // Resource 0 clears the bottom gradient, so the programme cover shows through behind
            // the text.
            VideoFeatureCardHolder.getBottomLayout(hold).setBackgroundResource(0);
            VideoFeatureCardHolder.getPlaceholder(hold).setVisibility(View.GONE);

            // In right-to-left layouts the view count is hidden on programme cards, including when
            // the label branch above made it visible.
            if (LanguageUtil.isLayoutRTL()) {
                VideoFeatureCardHolder.getViewCount(hold).setVisibility(View.GONE);
            }
        } else {
            VideoFeatureCardHolder.getOfficialBg(hold).setVisibility(View.GONE);
            // The non-programme branch restores the background and placeholder, so a holder
            // recycled from a programme card returns to the default look.
            VideoFeatureCardHolder.getBottomLayout(hold).setBackgroundResource(R.drawable.nearby_title_bg);
            VideoFeatureCardHolder.getPlaceholder(hold).setVisibility(View.VISIBLE);
        }

        // Runs last so the border decision can read the same video, including its programme flag.
        initBorder(video, hold);
    }

    /**
     * Looks up and keeps this layout's child views once per inflated item. The card reaches them
     * through the static getters.
     */
    public static class VideoFeatureCardHolder  extends HomeCommonCardHolder {
        public final Group leftLabelLayout;
        public final FrescoImageWarpper leftLabelImg;
        public final TextView leftLabelTxt;

        public final View topLeftLabelBg;
        public final FrescoImageWarpper officialBg;

        public final TextView millionTips;
        public final View placeholder;

        public final TextView videoDesc;
        public final ListAnimImageView videoShot;
        public final FlashNameLayout userName;
        /**
         * Not final, unlike most of its neighbours, although it is assigned only in the
         * constructor.
         */
        public VideoWatchNumView viewCount;
        public final FrescoImageWarpper verifyImg;
        public View bottomLayout;

        public VideoFeatureCardHolder(View v) {
            super(v);

            videoShot = (ListAnimImageView) v.findViewById(R.id.img_video_shot);
            viewCount = (VideoWatchNumView) v.findViewById(R.id.num_view);
            verifyImg = (FrescoImageWarpper) v.findViewById(R.id.verify_img);
            userName = v.findViewById(R.id.user_name_tv);
            // Sets the name's size and bold style once, at creation, not on every bind.
            userName.getTextView().setTextSize(14f);
            userName.getTextView().setTypeface(null, Typeface.BOLD);
            videoDesc = v.findViewById(R.id.video_desc_tv);
            officialBg = v.findViewById(R.id.img_official_bg);
            bottomLayout = v.findViewById(R.id.bottom_layout);

            leftLabelLayout = v.findViewById(R.id.left_label_layout);
            leftLabelImg = v.findViewById(R.id.left_label_img);
            leftLabelTxt = v.findViewById(R.id.left_label_txt);
            millionTips = v.findViewById(R.id.iv_million_tips);
            topLeftLabelBg = v.findViewById(R.id.top_left_label_layout_bg);
            placeholder = v.findViewById(R.id.placeholder_view);

            Group group = v.findViewById(R.id.label_layout);
            // The group's referenced ids are set in code, so visibility set on the group applies
            // to both the background and the text together.
            group.setReferencedIds(new int[]{R.id.label_layout_bg, R.id.label_txt});

            // Showing or hiding leftLabelLayout therefore toggles the left label background and
            // text together. The left label image is outside the group and is handled separately.
            leftLabelLayout.setReferencedIds(new int[]{R.id.top_left_label_layout_bg, R.id.left_label_txt});

            // Sizes the item with the base class's square height setting.
            setItemParams(v, ITEM_HEIGHT_SQUARE);
            // Must stay the untagged view tag, because configView finds the holder through
            // getTag().
            v.setTag(this);
        }

        public static VideoWatchNumView getViewCount(VideoFeatureCardHolder hold) {
            return hold.viewCount;
        }

        public static Group getLeftLabelLayout(VideoFeatureCardHolder hold) {
            return hold.leftLabelLayout;
        }

        public static FrescoImageWarpper getLeftLabelImg(VideoFeatureCardHolder hold) {
            return hold.leftLabelImg;
        }

        public static TextView getLeftLabelTxt(VideoFeatureCardHolder hold) {
            return hold.leftLabelTxt;
        }

        public static TextView getMillionTips(VideoFeatureCardHolder hold) {
            return hold.millionTips;
        }

        public static FrescoImageWarpper getVerifyImg(VideoFeatureCardHolder hold) {
            return hold.verifyImg;
        }

        public static FlashNameLayout getUserName(VideoFeatureCardHolder hold) {
            return hold.userName;
        }

        public static TextView getVideoDesc(VideoFeatureCardHolder hold) {
            return hold.videoDesc;
        }

        public static FrescoImageWarpper getOfficialBg(VideoFeatureCardHolder hold) {
            return hold.officialBg;
        }

        public static View getBottomLayout(VideoFeatureCardHolder hold) {
            return hold.bottomLayout;
        }

        public static View getPlaceholder(VideoFeatureCardHolder hold) {
            return hold.placeholder;
        }

        public static View getTopLeftLabelBg(VideoFeatureCardHolder hold) {
            return hold.topLeftLabelBg;
        }
    }

    /**
     * Hides every generic label view first, then rebuilds the left label from the given info. Null
     * arguments or an invalid type leave all views as they were.
     */
    public final void applyLabelStyle(VideoDataInfo.LabelInfo labelInfo, VideoFeatureCardHolder holder) {
        if (holder == null || labelInfo == null) {
            return;
        }

        if (!labelInfo.isValidType()) {
            return;
        }

        holder.labelLayout.setVisibility(View.GONE);
        holder.labelImage.setVisibility(View.GONE);
        holder.labelImage2.setVisibility(View.GONE);
        VideoFeatureCardHolder.getLeftLabelImg(holder).setVisibility(View.GONE);

        if (labelInfo.type == 3) {//左上角标签

            // A type 3 label with no color falls back to the view count and hides the left label
            // group.
            if (TextUtils.isEmpty(labelInfo.color)) {
                VideoFeatureCardHolder.getLeftLabelLayout(holder).setVisibility(View.GONE);
                VideoFeatureCardHolder.getViewCount(holder).setVisibility(View.VISIBLE);
                return;
            }
            // r1 is the small corner radius: 4 dp, or 6 dp in the wide-corner flavor. r2 comes
            // from the SDK's top card radius, converted from dp.
            float r1 = DensityUtil.dp2px(4f);
            if (CommonsSDK.isWideCornerFlavor()) {
                r1 = DensityUtil.dp2px(6f);
            }
            float r2 = DensityUtil.dp2px(LinkliveSDK.getInstance().getCalvaTraInterface().getTopCardRadius());
            // Each flavor passes a different corner pattern, and every branch swaps argument
            // positions for right-to-left layouts. Primary passes (r1, r2, r1, r2), or (r2, r1,
            // r2, r1) in RTL.
            if (CommonsSDK.isPrimaryFlavor()) {
                if (LanguageUtil.isLayoutRTL()) {
                    VideoFeatureCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(r2, r1, r2, r1,
                            labelInfo.color));
                } else {
                    VideoFeatureCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(r1, r2, r1, r2,
                            labelInfo.color));
                }
            }else if (CommonsSDK.isSquareLabelFlavor()) {
                // The square flavor rounds a single corner with r1. It uses the fourth argument,
                // or the third in RTL, and passes 0 for the rest.
                if (LanguageUtil.isLayoutRTL()) {
                    VideoFeatureCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(0, 0, r1, 0,
                            labelInfo.color));
                } else {
                    VideoFeatureCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(0, 0, 0, r1,
                            labelInfo.color));
                }
            } else {
                //其他包都是一样的逻辑
                if (LanguageUtil.isLayoutRTL()) {
                    // In RTL the other flavors put r2 in the second argument; otherwise it goes in
                    // the first. The remaining corners use r1.
                    VideoFeatureCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(r1, r2, r1, r1,
                            labelInfo.color));
                } else {
                    VideoFeatureCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(r2, r1, r1, r1,
                            labelInfo.color));
                }
            }

            // The image, text and sub image are each shown only when present, and each is hidden
            // explicitly otherwise, so recycled holders stay consistent.
            if (TextUtils.isEmpty(labelInfo.imgUrl)) {
                VideoFeatureCardHolder.getLeftLabelImg(holder).setVisibility(View.GONE);
            } else {
                VideoFeatureCardHolder.getLeftLabelImg(holder).setVisibility(View.VISIBLE);
                VideoFeatureCardHolder.getLeftLabelImg(holder).displayImage(labelInfo.imgUrl, R.drawable.leadboard_cover_default);
            }

            if (TextUtils.isEmpty(labelInfo.text)) {
                VideoFeatureCardHolder.getLeftLabelTxt(holder).setVisibility(View.GONE);
            } else {
                VideoFeatureCardHolder.getLeftLabelTxt(holder).setVisibility(View.VISIBLE);
                VideoFeatureCardHolder.getLeftLabelTxt(holder).setText(labelInfo.text);
            }

            if (TextUtils.isEmpty(labelInfo.subImg)) {
                // This image was already hidden at the top of the method; it is set again here for
                // the empty case.
                holder.labelImage2.setVisibility(View.GONE);
            } else {
                holder.labelImage2.setVisibility(View.VISIBLE);
                holder.labelImage2.displayImage(labelInfo.subImg, 0);
            }
        } else {
            // Labels of any type other than 3 restore the view count and hide the left group.
            VideoFeatureCardHolder.getLeftLabelLayout(holder).setVisibility(View.GONE);
            VideoFeatureCardHolder.getViewCount(holder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initBorder(VideoDataInfo v, HomeCommonCardHolder holder) {
        // The star border is drawn only when all three hold: the video has an image URL, the
        // device counts as high memory, and the video is not a programme card. Failing any one
        // hides the border.
        if (!TextUtils.isEmpty(v.getImageUrl())
                && CommonsSDK.isHighMemory()
                && !v.hasProgrammeId()) {
            holder.starBorder.setVisibility(View.VISIBLE);
            holder.starBorder.displayImage(v.getImageUrl(), 0);
        } else {
            holder.starBorder.setVisibility(View.GONE);
        }
    }
}
