/*
 * Renders a home-page list row that shows one live video as a large card inside a RecyclerView.
 * onCreateViewHolder inflates the layout and builds a SingleRowVideoCardHolder, which looks up its
 * child views and stores itself as the item view's plain tag. onBindViewHolder fetches the row's
 * VideoListItem from HomePageDataMgr and passes the view to configView, which reads the holder
 * back from that tag and binds only the item's first video. bindVideoData then picks between the
 * type-3 left label and the watch-count view, and fills the million tip, thumbnail, badge, name
 * and title. It switches to an official-channel layout when needed and ends with initBorder.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.util.DrawableUtils;
import com.app.util.LanguageUtil;
import com.app.view.FlashNameLayout;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import com.app.homepage.view.callback.ListImageCallback;

import java.util.ArrayList;

public class SingleRowVideoCard extends HomeCommonCard {

	    /**
	     * Caches the child views of item_single_row_video_card so binding does no repeated
	     * lookups. Each static getter only returns the matching field of the holder it is given.
	     */
	    public static class SingleRowVideoCardHolder extends HomeCommonCardHolder {
        public final ListAnimImageView videoShotImage;
        public VideoWatchNumView watchNumView;       //观众数
        public final FrescoImageWarpper verifyImage;            //勋章
        public final FlashNameLayout userName;             //用户昵称
        public final TextView descText;                   //描述
        public final FrescoImageWarpper officialBgImage;       //官频背景
        public final View leftLabelLayout;
        public final FrescoImageWarpper leftLabelImage;
        public final TextView leftLabelText;
        public final TextView millionTipsText;
        public final View topRightLabelBg;
        public final View topLeftLabelBg;
        public final View placeholderView;

        public SingleRowVideoCardHolder(View itemView) {
            super(itemView);
            videoShotImage = itemView.findViewById(R.id.img_video_shot);
            watchNumView = itemView.findViewById(R.id.num_view);
            verifyImage = itemView.findViewById(R.id.verify_img);
            userName = itemView.findViewById(R.id.user_name_tv);
            // The name text gets its size, color and bold style once per holder, so binding only
            // has to change its text and animation state.
            userName.getTextView().setTextSize(18);
            userName.getTextView().setTextColor(Color.parseColor("#CC000000"));
            userName.getTextView().setTypeface(null, Typeface.BOLD);
            descText = itemView.findViewById(R.id.video_desc_tv);
            officialBgImage = itemView.findViewById(R.id.img_official_bg);
            leftLabelLayout = itemView.findViewById(R.id.left_label_layout);
            leftLabelImage = itemView.findViewById(R.id.left_label_img);
            leftLabelText = itemView.findViewById(R.id.left_label_txt);
            millionTipsText = itemView.findViewById(R.id.iv_million_tips);
            topRightLabelBg = itemView.findViewById(R.id.top_right_label_layout_bg);
            topLeftLabelBg = itemView.findViewById(R.id.top_left_label_layout_bg);
            placeholderView = itemView.findViewById(R.id.placeholder_view);
            // The thumbnail takes the base card's single-row height, and the name margin below is
            // derived from the same constant.
            setItemParams(videoShotImage, ITEM_HEIGHT_SINGLE_ROW);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) userName.getLayoutParams();
            // When the inflated view carries no layout params, new match-parent by wrap-content
            // ConstraintLayout params are made so the margins can still be applied.
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
            // The top margin is the row height minus 15dp, so the name's top edge sits 15dp above
            // the bottom of the thumbnail height. For example, a 600px height and 45px for 15dp
            // give a 555px top margin.
            params.setMargins(DimenUtils.dp2px(20.0f), ITEM_HEIGHT_SINGLE_ROW - DimenUtils.dp2px(15.0f), DimenUtils.dp2px(20.0f), 0);
            userName.setLayoutParams(params);
            // configView finds the holder through this tag and ignores any view whose tag is not a
            // SingleRowVideoCardHolder.
            itemView.setTag(this);
        }

        public static VideoWatchNumView getWatchNumView(SingleRowVideoCardHolder holder) {
            return holder.watchNumView;
        }

        public static View getLeftLabelLayout(SingleRowVideoCardHolder holder) {
            return holder.leftLabelLayout;
        }

        public static TextView getLeftLabelText(SingleRowVideoCardHolder holder) {
            return holder.leftLabelText;
        }

        public static View getTopRightLabelBg(SingleRowVideoCardHolder holder) {
            return holder.topRightLabelBg;
        }

        public static TextView getMillionTipsText(SingleRowVideoCardHolder holder) {
            return holder.millionTipsText;
        }

        public static FrescoImageWarpper getVerifyImage(SingleRowVideoCardHolder holder) {
            return holder.verifyImage;
        }

        public static FlashNameLayout getUserName(SingleRowVideoCardHolder holder) {
            return holder.userName;
        }

        public static TextView getDescText(SingleRowVideoCardHolder holder) {
            return holder.descText;
        }

        public static FrescoImageWarpper getOfficialBgImage(SingleRowVideoCardHolder holder) {
            return holder.officialBgImage;
        }

        public static View getPlaceholderView(SingleRowVideoCardHolder holder) {
            return holder.placeholderView;
        }

        public static View getTopLeftLabelBg(SingleRowVideoCardHolder holder) {
            return holder.topLeftLabelBg;
        }

        public static FrescoImageWarpper getLeftLabelImage(SingleRowVideoCardHolder holder) {
            return holder.leftLabelImage;
        }
    }

    /**
     * Styles the left label for a valid type-3 LabelInfo, and changes nothing for a null holder, a
     * null label or an invalid label. The base holder's top label and sub-label image are hidden
     * first. A type-3 label with no color falls back to the watch count. A colored one gets a
     * gradient background with 6dp and 0dp corner radii, plus an optional image and text. Any
     * other type hides the left label and shows the watch count.
     */
    public final void bindLabel(VideoDataInfo.LabelInfo labelInfo, SingleRowVideoCardHolder holder) {
        if (holder == null || labelInfo == null) {
            return;
        }
        if (!labelInfo.isValid()) {
            return;
        }
        holder.topLabelView.setVisibility(View.GONE);
        holder.subLabelImage.setVisibility(View.GONE);
        if (labelInfo.type == 3) {
            // This undoes the swap that bindVideoData made just before, so a colorless type-3
            // label looks the same as having no label.
            if (TextUtils.isEmpty(labelInfo.color)) {
                SingleRowVideoCardHolder.getLeftLabelLayout(holder).setVisibility(View.GONE);
                SingleRowVideoCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
                return;
            }
            float leftRadius = DimenUtils.dp2px(6);
            float rightRadius = DimenUtils.dp2px(0);
            // The two radii trade argument positions here, so the corner rounding is mirrored in
            // right-to-left layouts.
            if (LanguageUtil.isLayoutRTL()) {
                SingleRowVideoCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(rightRadius, leftRadius, rightRadius, leftRadius, labelInfo.color));
            } else {
                SingleRowVideoCardHolder.getTopLeftLabelBg(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(leftRadius, rightRadius, leftRadius, rightRadius, labelInfo.color));
            }
            if (TextUtils.isEmpty(labelInfo.img)) {
                SingleRowVideoCardHolder.getLeftLabelImage(holder).setVisibility(View.GONE);
            } else {
                SingleRowVideoCardHolder.getLeftLabelImage(holder).setVisibility(View.VISIBLE);
                SingleRowVideoCardHolder.getLeftLabelImage(holder).displayImage(labelInfo.img, R.drawable.leadboard_cover_default);
            }
            if (TextUtils.isEmpty(labelInfo.text)) {
                SingleRowVideoCardHolder.getLeftLabelText(holder).setVisibility(View.GONE);
            } else {
                SingleRowVideoCardHolder.getLeftLabelText(holder).setVisibility(View.VISIBLE);
                SingleRowVideoCardHolder.getLeftLabelText(holder).setText(labelInfo.text);
            }
            // The sub-label image was hidden above, and it is shown again only when subImg is set.
            if (TextUtils.isEmpty(labelInfo.subImg)) {
                holder.subLabelImage.setVisibility(View.GONE);
            } else {
                holder.subLabelImage.setVisibility(View.VISIBLE);
                holder.subLabelImage.displayImage(labelInfo.subImg, 0);
            }
        } else {
            SingleRowVideoCardHolder.getLeftLabelLayout(holder).setVisibility(View.GONE);
            SingleRowVideoCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one VideoDataInfo to the holder. The context argument is not read. Each optional view
     * is set both ways, shown and filled or hidden, because recycled holders would otherwise keep
     * the previous video's state.
     */
    public void bindVideoData(SingleRowVideoCardHolder holder, VideoDataInfo videoDataInfo, final int position, final Context context) {
        VideoDataInfo.LabelInfo labelInfo = videoDataInfo.getLabelInfo();
        VideoDataInfo.LabelInfo millionLabel = videoDataInfo.getMillionLabel();
        // A valid type-3 label replaces the watch count with the left label, and bindLabel may
        // still swap them back when the label has no color. Any other label goes through the base
        // card's initLabel with the watch count shown.
        if (labelInfo != null && labelInfo.isValid() && labelInfo.type == 3) {
            SingleRowVideoCardHolder.getWatchNumView(holder).setVisibility(View.GONE);
            SingleRowVideoCardHolder.getLeftLabelLayout(holder).setVisibility(View.VISIBLE);
            bindLabel(labelInfo, holder);
        } else {
            SingleRowVideoCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
            SingleRowVideoCardHolder.getLeftLabelLayout(holder).setVisibility(View.GONE);
            initLabel(videoDataInfo, holder);
        }
        // A null million label hides the tip. Otherwise the tip text gets a background filled with
        // the label's color and every corner rounded by 30dp.
        if (millionLabel != null) {
            SingleRowVideoCardHolder.getMillionTipsText(holder).setVisibility(View.VISIBLE);
            SingleRowVideoCardHolder.getMillionTipsText(holder).setText(millionLabel.text);
            float radius = DimenUtils.dp2px(30f);
            SingleRowVideoCardHolder.getMillionTipsText(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(radius, radius, radius, radius, millionLabel.color));
        } else {
            SingleRowVideoCardHolder.getMillionTipsText(holder).setVisibility(View.GONE);
        }
        holder.videoShotImage.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getCaptureUrl(videoDataInfo);
        // The image load uses one-based positions, so adapter position 0 is sent as 1.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.videoShotImage.setIsVisibleToUser(isPageShow());
        holder.videoShotImage.setSource(1);
        holder.videoShotImage.onGetViewInList(urlData, new ListImageCallback(SingleRowVideoCard.this));
        if (TextUtils.isEmpty(videoDataInfo.getBadgeUrl())) {
            SingleRowVideoCardHolder.getVerifyImage(holder).setVisibility(View.GONE);
        } else {
            SingleRowVideoCardHolder.getVerifyImage(holder).setVisibility(View.VISIBLE);
            SingleRowVideoCardHolder.getVerifyImage(holder).setIsVisibleToUser(isPageShow());
            SingleRowVideoCardHolder.getVerifyImage(holder).displayImage(videoDataInfo.getBadgeUrl(), 0);
        }
        // The name and its flash animation are set here for the ordinary case, and the
        // official-channel branch below overwrites both.
        SingleRowVideoCardHolder.getUserName(holder).getTextView().setText(videoDataInfo.getUname());
        // A null getOptionalRight() means no flash animation, the same as a right that does not
        // grant a flash name.
        boolean isFlash = videoDataInfo.getOptionalRight() != null && videoDataInfo.getOptionalRight().isFlashName();
        SingleRowVideoCardHolder.getUserName(holder).setAnimatorState(isFlash, 0xfff4c471, Color.parseColor("#CC000000"));
        SingleRowVideoCardHolder.getWatchNumView(holder).setFrom(1);
        SingleRowVideoCardHolder.getWatchNumView(holder).setVideoDataInfo(videoDataInfo);
        if (TextUtils.isEmpty(videoDataInfo.getTitle())) {
            SingleRowVideoCardHolder.getDescText(holder).setVisibility(View.GONE);
        } else {
            SingleRowVideoCardHolder.getDescText(holder).setVisibility(View.VISIBLE);
            SingleRowVideoCardHolder.getDescText(holder).setText(videoDataInfo.getTitle());
        }
        // Official-channel lives swap the text roles: the description shows the user name, and the
        // name line shows the programme name with no animation. The programme border is drawn with
        // rounded corners and the placeholder is hidden. In right-to-left layouts the watch count
        // is hidden too, which overrides the label logic above.
        if (videoDataInfo.isOfficialChannelLive()) {
            SingleRowVideoCardHolder.getOfficialBgImage(holder).setVisibility(View.VISIBLE);
            // The corner radius comes from the general_card_corner dimension and is read through
            // the application's resources, not the passed context.
            final float round = ApplicationDelegate.getApplication().getResources().getDimensionPixelSize(com.app.livesdk.R.dimen.general_card_corner);
            SingleRowVideoCardHolder.getOfficialBgImage(holder).setRadius(round, round, round, round);
            SingleRowVideoCardHolder.getOfficialBgImage(holder).displayImage(videoDataInfo.getProgrammeBorder(), 0);
            SingleRowVideoCardHolder.getDescText(holder).setVisibility(View.VISIBLE);
            SingleRowVideoCardHolder.getDescText(holder).setText(videoDataInfo.getUname());
            SingleRowVideoCardHolder.getUserName(holder).getTextView().setText(videoDataInfo.getProgrammeName());
            SingleRowVideoCardHolder.getUserName(holder).setAnimatorState(false, 0xfff4c471, Color.parseColor("#CC000000"));
            SingleRowVideoCardHolder.getPlaceholderView(holder).setVisibility(View.GONE);
            if (LanguageUtil.isLayoutRTL()) {
                SingleRowVideoCardHolder.getWatchNumView(holder).setVisibility(View.GONE);
            }
        } else {
            SingleRowVideoCardHolder.getOfficialBgImage(holder).setVisibility(View.GONE);
            SingleRowVideoCardHolder.getPlaceholderView(holder).setVisibility(View.VISIBLE);
        }
        // Runs last, after the official-channel state is known, since initBorder also hides the
        // item background for such lives.
        initBorder(videoDataInfo, holder);
    }


    /**
     * Shows the item background only when a URL is present, CommonsSDK reports a high-memory
     * device and the live is not an official channel. If any of these fails, the background is
     * hidden. For example, an official-channel live that has a background URL on a high-memory
     * device still hides it.
     */
    @Override
    public void initBorder(VideoDataInfo videoDataInfo, HomeCommonCardHolder holder) {
        if (TextUtils.isEmpty(videoDataInfo.getVideoItemBg()) || !CommonsSDK.isHightMemory() || videoDataInfo.isOfficialChannelLive()) {
            holder.videoItemBgImage.setVisibility(View.GONE);
        } else {
            holder.videoItemBgImage.setVisibility(View.VISIBLE);
            holder.videoItemBgImage.displayImage(videoDataInfo.getVideoItemBg(),0);
        }
    }


    /**
     * Binds only the first entry of the item's videos. A null or empty list leaves the views and
     * click listener as they were from the previous bind.
     */
    @Override
    public void configView(final View view, VideoListItem cardDataBO, final int position, Context context) {
        Object holderObj = view.getTag();
        if (!(holderObj instanceof SingleRowVideoCardHolder)) {
            return;
        }
        final SingleRowVideoCardHolder holder = (SingleRowVideoCardHolder) holderObj;
        // mCardDataBO belongs to the card, not the view, so it holds the most recently bound item
        // rather than necessarily this row's item.
        mCardDataBO = cardDataBO;
        final ArrayList<VideoDataInfo> dataList = mCardDataBO.videos;
        if (dataList != null && dataList.size() > 0) {
            final VideoDataInfo videoDataInfo = mCardDataBO.videos.get(0);
            bindVideoData(holder, videoDataInfo, position, context);
            // The click keeps this video and position from bind time. It passes the thumbnail
            // bitmap held by the image view at click time, and does nothing if no adapter listener
            // is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap capture = holder.videoShotImage.getCapture();
                    if (null != mAdapterListener) {
                        mAdapterListener.onVideoClick(videoDataInfo, capture, position);
                    }
                }
            });
        }
    }


    /**
     * Builds no view, because rows of this card come from onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup, String tag, Context mContext) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String tag) {
        if (holder == null || holder.itemView == null || mContext == null) {
            return;
        }
        // count is the last valid index. A list of 5 items gives 4, so position 5 is skipped, and
        // an empty list gives -1, so every position is skipped.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tag).size() - 1;
        if (position < 0 || position > count) {
            return;
        }
        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tag).get(position);
        configView(holder.itemView, cardDataBO, position, mContext);
        updateVideoIndex(tag, cardDataBO, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String tag) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_single_row_video_card, parent, false);
        // The card stores itself under R.id.card_id, apart from the plain tag that the holder
        // constructor sets, so both can be read from the same view.
        view.setTag(R.id.card_id, this);
        return new SingleRowVideoCardHolder(view);
    }

    /**
     * Applies the drawable to the top-right label background, and ignores holders of any other
     * type.
     */
    @Override
    public void setLabelBackground(HomeCommonCardHolder holder, Drawable drawable) {
        if (holder instanceof SingleRowVideoCardHolder) {
            SingleRowVideoCardHolder.getTopRightLabelBg((SingleRowVideoCardHolder) holder).setBackground(drawable);
        }
    }
}
