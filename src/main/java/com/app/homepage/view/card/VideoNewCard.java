/*
 * Renders one home-page grid tile for a single video. onCreateViewHolder inflates the layout, and
 * the holder's constructor stores itself as the view's plain tag. onBindViewHolder fetches the
 * item at the position from the shared HomePageDataMgr home-page list and hands it to configView.
 * configView binds the item's first video through bindData, which fills the cover, anchor level
 * and name and shows either a type-3 hot label (styled by bindLabel) or the watch count. A tap
 * sends the video, the cover bitmap at that moment and the position to the adapter listener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.util.CloudConfigDefine;
import com.app.util.DrawableUtils;
import com.app.util.LanguageUtil;
import com.app.view.AnchorLevelView;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.VideoWatchNumView;

import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;

/**
 * 最新
 */
public class VideoNewCard extends HomeCommonCard {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listKey) {
		// Inflated with attachToRoot false because RecyclerView attaches item views itself.
		View layout = LayoutInflater.from(context).inflate(R.layout.new_item_video_info_item, parent, false);
		// The card goes under the R.id.card_id key so that the plain tag stays free for the
		// holder, which configView later reads back.
		layout.setTag(R.id.card_id, VideoNewCard.this);
		return new VideoNewCardHolder(layout);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String listKey) {
		if ((holder == null) || (holder.itemView == null) || (context == null))
			return;
		// size is the last valid index. A list of 5 gives 4, so positions 0 to 4 pass. An empty
		// list gives -1, which rejects every position.
		int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey).size() - 1;
		if ((position < 0) || (position > size)) {
			return;
		}
		VideoListItem bindData = (VideoListItem) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey).get(position);
		configView(holder.itemView, bindData, position, context);

		updateVideoIndex(listKey, bindData, position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, String listKey, Context context) {
		// Views are only built through onCreateViewHolder; this adapter-style entry returns null.
		return null;
	}

	@Override
	public int getItemHeight() {
		// The same constant the holder constructor applies to the layout, so the reported height
		// matches the real one.
		return BaseCard.ITEM_HEIGHT_SQUARE_3;
	}

	/**
	 * Returns with nothing changed when the holder or label is null or the label type is invalid.
	 * Otherwise a type-3 label with a color paints the left-label layout. The four radii go to
	 * DrawableUtils, where the CalvaTra flavor rounds the first and third with 4dp. The Frill
	 * flavor rounds only the third (RTL) or fourth (LTR). Other flavors use the configured
	 * top-card radius on three and 4dp on the one that follows layout direction.
	 */
	public final void bindLabel(VideoDataInfo.LabelInfo hotLabel, VideoNewCardHolder holder) {
		if (holder == null || hotLabel == null || !hotLabel.isValidType()) {
			return;
		}
		// These are the inherited label views, not the left-label views found in this holder, so
		// only the left label can show after binding.
		holder.labelLayout.setVisibility(View.GONE);
		holder.labelImage.setVisibility(View.GONE);
		holder.labelImage2.setVisibility(View.GONE);
		if (hotLabel.type == 3) {
			if (!TextUtils.isEmpty(hotLabel.color)) {
				// DensityUtil.dp turns density-independent units into pixels; 4dp is the small
				// corner radius.
				float smallRadius = DensityUtil.dp(4.0F);
				float imageRadius = DensityUtil.dp(LinkliveSDK.getInstance().getCalvaTraInterface().getTopCardRadius());
				if (CommonsSDK.isCalvaTraFlavor()) {
					VideoNewCardHolder.getLabelLayout(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(smallRadius, 0, smallRadius, 0, hotLabel.color));
				} else if (CommonsSDK.isFrillFlavor()) {
					if (LanguageUtil.isLayoutRTL()) {
						VideoNewCardHolder.getLabelLayout(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(0, 0, smallRadius, 0, hotLabel.color));
					} else {
						VideoNewCardHolder.getLabelLayout(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(0, 0, 0, smallRadius, hotLabel.color));
					}
				} else {
					if (LanguageUtil.isLayoutRTL()) {
						VideoNewCardHolder.getLabelLayout(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(imageRadius, imageRadius, imageRadius, smallRadius, hotLabel.color));
					} else {
						VideoNewCardHolder.getLabelLayout(holder).setBackground(DrawableUtils.getBackgroundGradientDrawable(imageRadius, imageRadius, smallRadius, imageRadius, hotLabel.color));
					}
				}

				// An empty or null URL hides the icon. Otherwise it loads with
				// leadboard_cover_default as the placeholder.
				if (TextUtils.isEmpty(hotLabel.imgUrl)) {
					VideoNewCardHolder.getLabelImage(holder).setVisibility(View.GONE);
				} else {
					VideoNewCardHolder.getLabelImage(holder).setVisibility(View.VISIBLE);
					VideoNewCardHolder.getLabelImage(holder).displayImage(hotLabel.imgUrl, R.drawable.leadboard_cover_default);
				}

				if (TextUtils.isEmpty(hotLabel.text)) {
					VideoNewCardHolder.getLabelText(holder).setVisibility(View.GONE);
				} else {
					VideoNewCardHolder.getLabelText(holder).setVisibility(View.VISIBLE);
					VideoNewCardHolder.getLabelText(holder).setText(hotLabel.text);
				}
				// The sub-image goes into the inherited labelImage2 with placeholder 0, so it is
				// shown again after the earlier hide only when subImg is set.
				if (TextUtils.isEmpty(hotLabel.subImg)) {
					holder.labelImage2.setVisibility(View.GONE);
				} else {
					holder.labelImage2.setVisibility(View.VISIBLE);
					holder.labelImage2.displayImage(hotLabel.subImg, 0);
				}
			}else {
				// A type-3 label without a color falls back to the watch count, undoing the layout
				// shown by bindData.
				VideoNewCardHolder.getLabelLayout(holder).setVisibility(View.GONE);
				VideoNewCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
			}
		} else {
			// Any other label type restores the watch count in place of the label.
			VideoNewCardHolder.getLabelLayout(holder).setVisibility(View.GONE);
			VideoNewCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
		}
	}

	public final void bindData(VideoNewCardHolder holder, VideoDataInfo videoInfo, int index, Context context) {
		// The label shows only for a non-null, valid label of type 3; every other case shows the
		// watch count. The two views are always set to opposite visibility here.
		boolean labelShow = false;
		VideoDataInfo.LabelInfo hotLabel = videoInfo.getHotLabel();
		if (hotLabel != null && hotLabel.isValidType()) {
			if (hotLabel.type == 3 ) {
				labelShow = true;
			}
		}
		if (labelShow) { //展示样式
			VideoNewCardHolder.getWatchNumView(holder).setVisibility(View.GONE);
			VideoNewCardHolder.getLabelLayout(holder).setVisibility(View.VISIBLE);
			bindLabel(hotLabel, holder);
		}else { //直接把label干掉
			VideoNewCardHolder.getWatchNumView(holder).setVisibility(View.VISIBLE);
			VideoNewCardHolder.getLabelLayout(holder).setVisibility(View.GONE);
			holder.labelLayout.setVisibility(View.GONE);
			holder.labelImage.setVisibility(View.GONE);
			holder.labelImage2.setVisibility(View.GONE);
		}
		// The watch view gets the video data even while hidden, so it is current if bindLabel
		// shows it again.
		VideoNewCardHolder.getWatchNumView(holder).setVideoDataInfo(videoInfo);

		VideoNewCardHolder.getShotImage(holder).setType(2);
		VideoNewCardHolder.getShotImage(holder).setRetryAfterFailed(true);
		// The request carries the capture URL, the list position as given and the bind time as its
		// start timestamp.
		ListAnimImageView.UrlData imageData = new ListAnimImageView.UrlData();
		imageData.url = getCaptureUrl(videoInfo);
		imageData.position = index;
		imageData.beginTime = System.currentTimeMillis();
		// The image view learns from isPageShow whether the page is on screen before loading
		// starts.
		VideoNewCardHolder.getShotImage(holder).setIsVisibleToUser(isPageShow());
		VideoNewCardHolder.getShotImage(holder).setSource(2);
		// Starts loading the cover with the request built above.
		VideoNewCardHolder.getShotImage(holder).onGetViewInList(imageData, null);
		// The test group hides the anchor level badge. Everyone else sees it at 10dp high with
		// text size 6.
		if (CloudConfigDefine.IsTestGroup()) {
			VideoNewCardHolder.getLevelView(holder).setVisibility(View.GONE);
		} else {
			VideoNewCardHolder.getLevelView(holder).setVisibility(View.VISIBLE);
			VideoNewCardHolder.getLevelView(holder).setLevel((int) videoInfo.getAnchorLevel());
			VideoNewCardHolder.getLevelView(holder).setHeight(DensityUtil.dp(10.0F));
			VideoNewCardHolder.getLevelView(holder).setTextSize(6.0F);
		}
		VideoNewCardHolder.getUserNameView(holder).setText(videoInfo.getUname());
		VideoNewCardHolder.getVoiceImage(holder).setVisibility(View.VISIBLE);

		initBorder(videoInfo, holder);
	}

	@Override
	public void configView(View view, VideoListItem videoListRet, final int position, Context context) {
		super.configView(view, videoListRet, position, context);
		this.mCardDataBO = videoListRet;
		Object tag = view.getTag();
		if ((tag != null) && (tag instanceof VideoNewCardHolder)) {
			if ((videoListRet.videos == null) || (videoListRet.videos.size() <= 0)) {
				return;
			}

			if (null != mAdapterListener) {
				mAdapterListener.onItemBound(videoListRet, position);
			}

			final VideoNewCardHolder holder = (VideoNewCardHolder) tag;
			final VideoDataInfo videoInfo = videoListRet.videos.get(0);
			bindData(holder, videoInfo, position, context);

			// A new listener is set on each bind. It captures this bind's holder, video and
			// position, and it reads the cover bitmap when tapped, not when bound.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bitmap bitmap = VideoNewCardHolder.getShotImage(holder).getCapture();
					if (null != mAdapterListener) {
						mAdapterListener.onVideoCover(videoInfo, bitmap, position);
					}
				}
			});
		}
	}

	// Holds the text and image views that display a video's information
	public static class VideoNewCardHolder extends HomeCommonCardHolder {
		/**
		 * watchNumView is the only non-final field; every view is looked up once in the
		 * constructor.
		 */
		public final ListAnimImageView shotImage;
		public final AnchorLevelView levelView;
		public final TextView userNameView;
		public final ServerFrescoImage voiceImage;
		public VideoWatchNumView watchNumView;

		/**
		 * Left-label views of this layout, kept apart from the inherited labelLayout, labelImage
		 * and labelImage2.
		 */
		public final View labelLayout2;
		public final FrescoImageWarpper labelImage3;
		public final TextView labelText2;

		public VideoNewCardHolder(View layout) {
			super(layout);
			shotImage = layout.findViewById(R.id.img_video_shot);
			levelView = (AnchorLevelView) layout.findViewById(R.id.anchor_level_bg);
			userNameView = layout.findViewById(R.id.user_name_tv);
			voiceImage = layout.findViewById(R.id.img_join_voice);
			watchNumView = layout.findViewById(R.id.num_view);

			labelLayout2 = layout.findViewById(R.id.left_label_layout);
			labelImage3 = layout.findViewById(R.id.left_label_img);
			labelText2  = layout.findViewById(R.id.left_label_txt);

			// Fixes the item size to the same height the card reports from getItemHeight.
			BaseCard.setItemParams(layout, BaseCard.ITEM_HEIGHT_SQUARE_3);
			// Stored as the plain tag so configView can recover the holder from the item view.
			layout.setTag(this);
		}

		public static ListAnimImageView getShotImage(VideoNewCardHolder viewholder) {
			return viewholder.shotImage;
		}
		public static AnchorLevelView getLevelView(VideoNewCardHolder viewholder) { return viewholder.levelView; }
		public static TextView getUserNameView(VideoNewCardHolder viewholder) {
			return viewholder.userNameView;
		}
		public static ServerFrescoImage getVoiceImage(VideoNewCardHolder viewholder) { return viewholder.voiceImage; }
		public static VideoWatchNumView getWatchNumView(VideoNewCardHolder viewholder) { return viewholder.watchNumView; }

		public static View getLabelLayout(VideoNewCardHolder viewholder) { return viewholder.labelLayout2; }
		public static FrescoImageWarpper getLabelImage(VideoNewCardHolder viewholder) { return viewholder.labelImage3; }
		public static TextView getLabelText(VideoNewCardHolder viewholder) { return viewholder.labelText2; }
	}
}
