/*
 * Renders one home-page card from the first video of a list item: a cover snapshot, the uploader's
 * name and title, a country flag and code, and an optional diamond count and top-spender avatar
 * read from the video's extension JSON. It also shows a hot label as either a trapezoid or a
 * top-left badge, depending on the app flavor. onBindViewHolder looks up the item by position in
 * the HOME_PAGE list for the given key and passes it to configView. configView reads the holder
 * back from the item view's plain tag, which the holder constructor sets, so it only binds views
 * built by onCreateViewHolder. Clicking the card opens the player with the wrapper from setWrapper
 * and posts a swipe record through the card's shared PostALGDataUtil.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.World.bean.VideoDataExtendInfo;
import com.app.user.view.RoundImageView;
import com.app.util.DrawableUtils;
import com.app.util.LanguageUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.ServerImageView;
import com.app.view.TrapezoidDrawable;

import app.global.CountryCodes;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class VideoWorldCard extends HomeCommonCard {
    private static final String TAG = "WorldCurrentRankCard";
    /**
     * Passed to startWatchVideoWithBytes on every click. It stays null until setWrapper is called.
     */
    private VideoListDownloadWrapper mVideoListWrapper;
    /**
     * One instance per card, reused by every click for getLiveType and addAndPostSwipeData.
     */
    private PostALGDataUtil mPostUtil = new PostALGDataUtil();

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String key, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.card_world_current_rank, parent, false);
        // This keyed tag maps the view back to this card. It is separate from the plain tag that
        // the holder constructor later sets to itself.
        view.setTag(R.id.card_id, this);
        return new VideoWorldCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        if (holder == null || holder.itemView == null || context == null) return;
        // Bounds check against the current list size: with 5 items, positions 0 to 4 bind. Any
        // other position leaves the view showing whatever it was last bound to.
        if (position >= 0 &&
                position <= HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size() - 1) {
            VideoListItem mItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
            configView(holder.itemView, mItem, position, context);
        }
    }

    @Override
    public void configView(View convertView, VideoListItem mCardDataBO, final int position, final Context context) {
        super.configView(convertView, mCardDataBO, position, context);
        this.mCardDataBO = mCardDataBO;
        Object tag = convertView.getTag();
        // Without a VideoWorldCardHolder tag, nothing is bound and no click listener is set.
        if (!(tag instanceof VideoWorldCardHolder)) return;
        final VideoWorldCardHolder holder = (VideoWorldCardHolder) tag;
        final ArrayList<VideoDataInfo> videos = mCardDataBO.videos;
        // Holders are recycled, so these three views are hidden first. The branches below only
        // reveal them when the new item has data for them, which keeps a previous item's diamonds
        // or avatar from showing.
        holder.getDiamondText().setVisibility(View.GONE);
        holder.getAnchorImage().setVisibility(View.GONE);
        holder.getAnchorBackground().setVisibility(View.GONE);

        if (videos != null && videos.size() > 0) {
            VideoDataInfo mLiveInfo = videos.get(0);
            if (mLiveInfo != null) {
                VideoDataExtendInfo videoDataExtendInfo = VideoDataExtendInfo.parseJson(mLiveInfo.getExtension());
                if (videoDataExtendInfo != null) {
                    // A count above zero is shown as its decimal string, so 1200 shows "1200".
                    // Zero or a negative count hides the text.
                    if (videoDataExtendInfo.getDiamond_num() > 0) {
                        holder.getDiamondText().setVisibility(View.VISIBLE);
                        holder.getDiamondText().setText(videoDataExtendInfo.getDiamond_num() + "");
                    } else {
                        holder.getDiamondText().setVisibility(View.GONE);
                    }
                    List<VideoDataExtendInfo.OutlayListBean> outlayListBeans = videoDataExtendInfo.getOutlay_list();
                    if (outlayListBeans != null && outlayListBeans.size() > 0) {
                        // Only the first spender in the list is shown.
                        VideoDataExtendInfo.OutlayListBean outlayBean = outlayListBeans.get(0);
                        String face = outlayBean.getFace();
                        // An empty face URL leaves both the avatar and the crown hidden, even when
                        // a crown image is present.
                        if (!TextUtils.isEmpty(face)) {
                            holder.getAnchorImage().setVisibility(View.VISIBLE);
                            holder.getAnchorImage().displayImage(face, R.drawable.default_round_img);

                            // Rank is compared as a string. "2" and "3" get their own border
                            // colors, and any other value, including null or "1", gets white.
                            // Every case uses the same 0.5dp width.
                            if (TextUtils.equals(outlayBean.getRank(), "2")) {
                                holder.getAnchorImage().setBorder(DensityUtil.dp(0.5f), Color.parseColor("#A0B3C3"));
                            } else if (TextUtils.equals(outlayBean.getRank(), "3")) {
                                holder.getAnchorImage().setBorder(DensityUtil.dp(0.5f), Color.parseColor("#FF9127"));
                            } else {
                                holder.getAnchorImage().setBorder(DensityUtil.dp(0.5f), Color.WHITE);
                            }
                            if (!TextUtils.isEmpty(outlayListBeans.get(0).getCrownImage())) {
                                holder.getAnchorBackground().setVisibility(View.VISIBLE);
                                // Placeholder resource 0 is passed, so no fallback drawable is
                                // named for the crown.
                                holder.getAnchorBackground().displayImage(outlayListBeans.get(0).getCrownImage(), 0);
                            } else {
                                holder.getAnchorBackground().setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // From here on, the steps run for any non-null first video, even when the
                // extension JSON did not parse.
                holder.getCurrentShot().setIsVisibleToUser(isPageShow());
                holder.getCurrentShot().setRetryAfterFailed(true);
                ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
                urlData.url = getCaptureUrl(mLiveInfo);
                // The snapshot position is 1-based, so adapter position 0 is sent as 1.
                urlData.position = position + 1;
                urlData.beginTime = System.currentTimeMillis();
                holder.getCurrentShot().onGetViewInList(urlData, null);
                holder.getUserNameText().setText(mLiveInfo.getUname());

                // An empty or null title hides the description line, so a recycled holder does not
                // keep the old text visible.
                if(TextUtils.isEmpty(mLiveInfo.getTitle())){
                    holder.getVideoDescText().setVisibility(View.GONE);
                }else{
                    holder.getVideoDescText().setVisibility(View.VISIBLE);
                    holder.getVideoDescText().setText(mLiveInfo.getTitle());
                }

                VideoDataInfo.LabelInfo info = mLiveInfo.getHotLabel();
                // Only a valid label of type 3 is drawn. Every other case hides both label styles,
                // so a recycled holder never keeps a stale label.
                if (null != info && info.isValidType() && (info.type == 3)) {
                    // Frill and Royal flavors show the trapezoid label, the others the top-left label
                    if (CommonsSDK.isFrillFlavor() || CommonsSDK.isRoyalFlavor()) {
                        holder.getLeftLabelGroup().setVisibility(View.GONE);
                        holder.getLeftLabelImage().setVisibility(View.GONE);
                        initLabelFrill(info, holder);
                    } else {
                        holder.getTrapezoidView().setVisibility(View.GONE);
                        holder.getTrapezoidVideoText().setVisibility(View.GONE);
                        holder.getTrapezoidIcon().setVisibility(View.GONE);

                        holder.getLeftLabelGroup().setVisibility(View.VISIBLE);
                        holder.getLeftLabelImage().setVisibility(View.VISIBLE);
                        initLeftLabel(info, holder);
                    }
                } else {
                    holder.getTrapezoidView().setVisibility(View.GONE);
                    holder.getTrapezoidVideoText().setVisibility(View.GONE);
                    holder.getTrapezoidIcon().setVisibility(View.GONE);

                    holder.getLeftLabelGroup().setVisibility(View.GONE);
                    holder.getLeftLabelImage().setVisibility(View.GONE);
                }

                // Made visible unconditionally for any non-null first video.
                holder.getCountryLayout().setVisibility(View.VISIBLE);
                holder.getCountryImage().displayImage(((CountryCodes) null).getCountryFlagUrl(mLiveInfo.getCountryCode()), R.drawable.default_bmp);
                holder.getCountryText().setText(mLiveInfo.getCountryCode());

                // In these flavors the country and diamond backgrounds are dropped and replaced by
                // text shadows, and the diamond text is set to 14sp with a 3dp start margin. Other
                // flavors put bg_world_diamond behind both views.
                if (CommonsSDK.isFrillFlavor() || CommonsSDK.isRoyalFlavor()) {
                    holder.getCountryLayout().setBackground(null);
                    holder.getCountryText().setShadowLayer(2, 0, 1, 0x99000000);
                    holder.getDiamondText().setBackground(null);
                    holder.getDiamondText().setShadowLayer(2, 0, 1, 0x80000000);
                    holder.getDiamondText().setTextSize(14);
                    // The cast requires the diamond text's parent to be a ConstraintLayout. Any
                    // other parent would throw ClassCastException here.
                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) holder.getDiamondText().getLayoutParams();
                    if (params != null) {
                        params.setMarginStart(DensityUtil.dp(3));
                        holder.getDiamondText().setLayoutParams(params);
                    }
                } else {
                    holder.getCountryLayout().setBackgroundResource(R.drawable.bg_world_diamond);
                    holder.getDiamondText().setBackgroundResource(R.drawable.bg_world_diamond);
                }
            }
        }

        // A new listener replaces the old one on every bind, even when there are no videos. It
        // captures this bind's videos list and position, and in that empty case a click does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videos != null && videos.size() > 0) {
                    // Opens the first video with the current snapshot's capture. The same 106 is
                    // also passed to the swipe record below.
                    LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videos.get(0), mVideoListWrapper, holder.getCurrentShot().getCapture(),
                            106, -1, mStartWatchPage, mStartWatchSource);

                    VideoDataInfo info = videos.get(0);
                    // A byte 0 is passed as the fallback live type.
                    byte liveType = mPostUtil.getLiveType(info, (byte) 0);
                    // The position is narrowed to a short, so positions above 32767 wrap to
                    // negative values.
                    mPostUtil.addAndPostSwipeData(TAG, 106, info.getVid(), info.getWornBadge(),
                            (short) position, (byte) 3, PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info), liveType, (byte) 2);
                }
            }
        });
    }

    /**
     * Draws the top-left badge: a tinted background, an optional icon and optional text. The type
     * check repeats the caller's test so that any direct call also draws only type 3.
     */
    private void initLeftLabel(VideoDataInfo.LabelInfo info, VideoWorldCardHolder holder) {
        if (info.type != 3) {
            return;
        }
        // Without a color, the group and image are hidden and the text is left as it was.
        if (TextUtils.isEmpty(info.color)) {
            holder.getLeftLabelGroup().setVisibility(View.GONE);
            holder.getLeftLabelImage().setVisibility(View.GONE);
            return;
        }
        // One radius pair is a fixed 4dp and the other comes from the SDK's top-card radius. The
        // argument order is mirrored under right-to-left layouts so the rounded corners flip with
        // the layout.
        float radius = DensityUtil.dp(4);
        float radiusRight = DensityUtil.dp(LinkliveSDK.getInstance().getCalvaTraInterface().getTopCardRadius());
        if (LanguageUtil.isLayoutRTL()) {
            holder.getLeftLabelBackground().setBackground(DrawableUtils.getBackgroundGradientDrawable(radiusRight, radius, radiusRight, radius, info.color));
        } else {
            holder.getLeftLabelBackground().setBackground(DrawableUtils.getBackgroundGradientDrawable(radius, radiusRight, radius, radiusRight, info.color));
        }

        // Each part is shown or hidden on its own, so a badge can show an icon, text, both, or
        // only its background.
        if (TextUtils.isEmpty(info.imgUrl)) {
            holder.getLeftLabelImage().setVisibility(View.GONE);
        } else {
            holder.getLeftLabelImage().setVisibility(View.VISIBLE);
            holder.getLeftLabelImage().displayImage(info.imgUrl, R.drawable.leadboard_cover_default);
        }

        if (TextUtils.isEmpty(info.text)) {
            holder.getLeftLabelText().setVisibility(View.GONE);
        } else {
            holder.getLeftLabelText().setVisibility(View.VISIBLE);
            holder.getLeftLabelText().setText(info.text);
        }

    }

    /**
     * The label color is "start,end"; anything else falls back to a translucent black gradient.
     */
    private void initLabelFrill(VideoDataInfo.LabelInfo info, VideoWorldCardHolder holder) {
        // Returns at once for any type other than 3, leaving the trapezoid views as they were.
        if (info.type != 3) return;

        // This hides every trapezoid view before returning.
        if (TextUtils.isEmpty(info.color) || TextUtils.isEmpty(info.text)) {
            holder.getTrapezoidView().setVisibility(View.GONE);
            holder.getTrapezoidVideoText().setVisibility(View.GONE);
            holder.getTrapezoidIcon().setVisibility(View.GONE);
            return;
        }

        // The translucent-black default is kept when the split does not give exactly two parts,
        // for example "#FF0000". If only the second color fails to parse, start keeps its parsed
        // value: "#FF0000,xyz" gives a red start and the default end.
        int start = 0x99000000;
        int end = 0x99000000;
        try {
            String[] colors = info.color.split(",");
            if (colors.length == 2) {
                start = Color.parseColor(colors[0].trim());
                end = Color.parseColor(colors[1].trim());
            }
        } catch (Exception e) {
            // A bad color is logged rather than thrown, and drawing goes ahead with whatever
            // colors are already set.
            e.printStackTrace();
        }

        holder.getTrapezoidView().setShaderColor(start, end);
        holder.getTrapezoidView().setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(info.imgUrl)) {
            holder.getTrapezoidIcon().setVisibility(View.GONE);
        } else {
            holder.getTrapezoidIcon().setVisibility(View.VISIBLE);
            holder.getTrapezoidIcon().displayImage(info.imgUrl, R.drawable.leadboard_cover_default);
        }

        // Text is always shown here, because the empty-text case returned earlier.
        holder.getTrapezoidVideoText().setText(info.text);
        holder.getTrapezoidVideoText().setVisibility(View.VISIBLE);
        // The radius is reset to 0 on every bind.
        holder.getTrapezoidView().setRadius(0);
    }

    /**
     * Finds each card view once and exposes it through getters. The constructor also sets the
     * item's plain tag to the holder, which configView relies on, and applies the square item
     * height.
     */
    public class VideoWorldCardHolder extends HomeCommonCardHolder {
        public ListAnimImageView currentShot;
        public Group leftLabelGroup;
        /**
         * Kept outside leftLabelGroup, so its visibility must be set separately from the group's.
         */
        public FrescoImageWarpper leftLabelImage;
        public TextView leftLabelText;
        public View leftLabelBackground;
        public TextView diamondText;
        public TextView videoDescText;
        public TextView userNameText;
        public RoundImageView anchorImage;
        public ServerImageView anchorBackground;

        public View countryLayout;
        public ServerImageView countryImage;
        public TextView countryText;

        public TrapezoidDrawable trapezoidView;
        public TextView trapezoidVideoText;
        public LowMemImageView trapezoidIcon;

        public VideoWorldCardHolder(View item) {
            super(item);
            currentShot = (ListAnimImageView) item.findViewById(R.id.current_shot);
            // This Group's membership is replaced a few lines below.
            leftLabelGroup = item.findViewById(R.id.left_label_layout);
            leftLabelImage = item.findViewById(R.id.left_label_img);
            leftLabelText = item.findViewById(R.id.left_label_txt);
            leftLabelBackground = item.findViewById(R.id.top_left_label_layout_bg);

            diamondText = (TextView) item.findViewById(R.id.current_diamond);
            videoDescText = (TextView) item.findViewById(R.id.current_video_desc);

            ServerFrescoImage verifyImage = (ServerFrescoImage) item.findViewById(R.id.current_verify_img);
            userNameText = (TextView) item.findViewById(R.id.current_user_name);
            anchorImage = (RoundImageView) item.findViewById(R.id.current_anchor_img);
            anchorBackground = (ServerImageView) item.findViewById(R.id.current_anchor_bg);

            countryLayout = item.findViewById(R.id.country_layout);
            countryImage = (ServerImageView) item.findViewById(R.id.country_img);
            countryText = (TextView) item.findViewById(R.id.country_txt);

            trapezoidView = (TrapezoidDrawable) item.findViewById(R.id.trapezoid_view);
            trapezoidVideoText = item.findViewById(R.id.trapezoid_video_tv);
            trapezoidIcon = item.findViewById(R.id.trapezoid_icon);

            // The group controls only the background and the text. That is why configView and
            // initLeftLabel change the image's visibility separately whenever they change the
            // group.
            leftLabelGroup.setReferencedIds(new int[]{R.id.top_left_label_layout_bg, R.id.left_label_txt});

            // configView reads this tag to recover the holder from the item view.
            item.setTag(this);

            // Gives the card the square item height defined by the base holder.
            setItemParams(item, ITEM_HEIGHT_SQUARE);
        }

        public ServerImageView getAnchorBackground() {
            return anchorBackground;
        }

        public TextView getDiamondText() {
            return diamondText;
        }

        public TextView getVideoDescText() {
            return videoDescText;
        }

        public ListAnimImageView getCurrentShot() {
            return currentShot;
        }

        public TextView getUserNameText() {
            return userNameText;
        }

        public RoundImageView getAnchorImage() {
            return anchorImage;
        }

        public View getCountryLayout() {
            return countryLayout;
        }

        public ServerImageView getCountryImage() {
            return countryImage;
        }

        public TextView getCountryText() {
            return countryText;
        }

        public TrapezoidDrawable getTrapezoidView() {
            return trapezoidView;
        }

        public TextView getTrapezoidVideoText() {
            return trapezoidVideoText;
        }

        public LowMemImageView getTrapezoidIcon() {
            return trapezoidIcon;
        }

        public Group getLeftLabelGroup() {
            return leftLabelGroup;
        }

        public FrescoImageWarpper getLeftLabelImage() {
            return leftLabelImage;
        }

        public TextView getLeftLabelText() {
            return leftLabelText;
        }

        public View getLeftLabelBackground() {
            return leftLabelBackground;
        }
    }

    /**
     * Stores the wrapper that later clicks pass to the player. It must be called before a click
     * for the player to receive a non-null wrapper.
     */
    public void setWrapper(VideoListDownloadWrapper wrapper) {
        this.mVideoListWrapper = wrapper;
    }
}
