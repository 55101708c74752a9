/*
 * Builds and binds the tall head card of a ranking-style video list. onCreateViewHolder inflates
 * the layout, and the WorldHeadHolder constructor looks up every child view, stores itself as the
 * view's tag and fixes the row height from getItemHeight. onBindViewHolder fetches the row's
 * VideoListItem from HomePageDataMgr by page key and hands it to configView. configView uses the
 * item's extra data for the diamond count and the crowned anchor avatar, and the first video for
 * the snapshot, texts, hot label and country. It then installs a click listener that opens the
 * player and posts an analytics record.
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
import com.app.util.LanguageUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.ServerImageView;
import com.app.view.TrapezoidDrawable;

import app.global.CountryCodes;
import app.refresh.index.VideoListItem;
import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoWorldHeadCard extends HomeCommonCard {

	private static final String TAG = "WorldCurrentRankHeadCard";
	/**
	 * One instance per card; only the click listener uses it, to compute the live type and post
	 * the swipe record.
	 */
	private PostALGDataUtil mPostUtil = new PostALGDataUtil();
	/**
	 * Set through setWrapper and passed to the player on click; the listener reads the field when
	 * clicked, so a wrapper set after binding is still used.
	 */
	private VideoListDownloadWrapper mVideoListWrapper;

	/**
	 * Does nothing unless the label is type 3 with both color and text non-empty; in that case the
	 * trapezoid stays hidden, as configView left it before the call.
	 */
	private void initLabelFrill(VideoDataInfo.LabelInfo labelInfo, WorldHeadHolder holder) {
		if (labelInfo.type == 3 && !TextUtils.isEmpty(labelInfo.color) && !TextUtils.isEmpty(labelInfo.text)) {
			// Both defaults are black with alpha 0x99 (about 60% opaque), kept whenever the color
			// string cannot be used.
			int shadowColor = 0x99000000;
			int shaderColor = 0x99000000;
			try {
				// The color must be exactly two comma-separated colors, e.g. "#FF0000, #00FF00"
				// gives shadow #FF0000 and shader #00FF00; one or three parts keep both defaults.
				// If only the second part fails to parse, the exception leaves shadowColor already
				// set from the first part.
				String[] split =labelInfo.color.split(",");
				int length = split.length;
				if (length ==2){
					shadowColor = Color.parseColor(split[0].trim());
					shaderColor = Color.parseColor(split[1].trim());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			getTrapezoid(holder).setShaderColor(shadowColor, shaderColor);
			getTrapezoid(holder).setVisibility(View.VISIBLE);

			//初始化梯形区域里的icon
			if (TextUtils.isEmpty(labelInfo.imgUrl)) {
				getTrapezoidIcon(holder).setVisibility(View.GONE);
			} else {
				getTrapezoidIcon(holder).setVisibility(View.VISIBLE);
				getTrapezoidIcon(holder).displayImage(labelInfo.imgUrl, R.drawable.leadboard_cover_default);
			}

			//初始化梯形区域里的文案
			getTrapezoidVideoText(holder).setText(labelInfo.text);
			getTrapezoidVideoText(holder).setVisibility(View.VISIBLE);
			getTrapezoid(holder).setRadius(0);
		}
	}

	/**
	 * Acts only on type 3; configView has already made the label group and image visible, so the
	 * empty-color early return must hide them again.
	 */
	private void initLeftLabel(VideoDataInfo.LabelInfo leftLabelInfo, WorldHeadHolder holder) {
		if (leftLabelInfo.type == 3) {
			//背景
			if (TextUtils.isEmpty(leftLabelInfo.color)) {
				getLeftLabelLayout(holder).setVisibility(View.GONE);
				getLeftLabelImage(holder).setVisibility(View.GONE);
				return;
			}
			// The left radius is a fixed 4dp and the right one comes from the SDK's top-card
			// radius; under RTL layout the two are passed in swapped order so the rounded shape
			// mirrors with the text direction.
			float cornerLeft = DensityUtil.dp2px(4);
			float cornerRight = DensityUtil.dp2px(LinkliveSDK.getInstance().getCalvaTraInterface().getTopCardRadius());
			if (LanguageUtil.isLayoutRTL()) {
				getLeftLabelBg(holder).setBackground(com.app.util.DrawableUtils.getBackgroundGradientDrawable(cornerRight, cornerLeft, cornerRight, cornerLeft, leftLabelInfo.color));
			} else {
				getLeftLabelBg(holder).setBackground(com.app.util.DrawableUtils.getBackgroundGradientDrawable(cornerLeft, cornerRight, cornerLeft, cornerRight, leftLabelInfo.color));
			}
			// 图片
			if (TextUtils.isEmpty(leftLabelInfo.imgUrl)) {
				getLeftLabelImage(holder).setVisibility(View.GONE);
			} else {
				getLeftLabelImage(holder).setVisibility(View.VISIBLE);
				getLeftLabelImage(holder).displayImage(leftLabelInfo.imgUrl, R.drawable.leadboard_cover_default);
			}
			//文字
			if (TextUtils.isEmpty(leftLabelInfo.text)) {
				getLeftLabelText(holder).setVisibility(View.GONE);
			} else {
				getLeftLabelText(holder).setVisibility(View.VISIBLE);
				getLeftLabelText(holder).setText(leftLabelInfo.text);
			}
		}
	}

	@Override
	public void configView(View view, final VideoListItem mCardDataBO, final int position, final Context context) {
		super.configView(view, mCardDataBO, position, context);
		this.mCardDataBO = mCardDataBO;
		// Only views built by WorldHeadHolder carry this tag; any other view is left untouched.
		Object tag = view.getTag();
		if (!(tag instanceof WorldHeadHolder)) {
			return;
		}
		final WorldHeadHolder holder = (WorldHeadHolder) tag;
		// extra (the head row's extension) must be a VideoDataExtendInfo or null; any other type throws
		// ClassCastException.
		VideoDataExtendInfo videoDataExtendInfo = (VideoDataExtendInfo)mCardDataBO.extra;
		final ArrayList<VideoDataInfo> videos = mCardDataBO.videos;

		//隐藏主播头像
		getAnchorBgView(holder).setVisibility(View.GONE);
		getAnchorImage(holder).setVisibility(View.GONE);
		if (videoDataExtendInfo != null) {
			//钻石数
			if (videoDataExtendInfo.getDiamond_num() > 0) {
				getDiamondText(holder).setVisibility(View.VISIBLE);
				getDiamondText(holder).setText(videoDataExtendInfo.getDiamond_num() + "");
			} else {
				getDiamondText(holder).setVisibility(View.GONE);
			}
			//主播头像
			List<VideoDataExtendInfo.OutlayListBean> list = videoDataExtendInfo.getOutlay_list();
			if (list != null && list.size() > 0) {
				VideoDataExtendInfo.OutlayListBean outlayListBean = list.get(0);
				if (outlayListBean != null) {
					String faceUrl = outlayListBean.getFace();
					if (!TextUtils.isEmpty(faceUrl)) {
						getAnchorBgView(holder).setVisibility(View.VISIBLE);
						getAnchorImage(holder).setVisibility(View.VISIBLE);
						getAnchorImage(holder).displayImage(faceUrl, R.drawable.default_round_img);
						// The crown image is loaded with 0 as its placeholder resource id.
						getAnchorBgView(holder).displayImage(outlayListBean.getCrownImage(), 0);
						// A 0.5dp border in #FFCF0C is drawn around the round avatar.
						getAnchorImage(holder).setBorder(DensityUtil.dp2px(0.5f), Color.parseColor("#FFCF0C"));
					}
				}
			}
		} else {
			// Without extra data, neither the diamond badge nor the avatar is shown.
			getDiamondText(holder).setVisibility(View.GONE);
			getAnchorImage(holder).setVisibility(View.GONE);
		}

		// Nothing below runs when the list is empty or its first entry is null, so the snapshot,
		// texts, labels and country keep what the view last displayed.
		if (videos != null && videos.size() > 0) {
			//快照
			VideoDataInfo videoDataInfo = videos.get(0);
			if (videoDataInfo != null) {
				//头图
				getShotImage(holder).setIsVisibleToUser(isPageShow());
				getShotImage(holder).setRetryAfterFailed(true);
				ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
				urlData.url = BaseCard.getCaptureUrl(videoDataInfo);
				// The position sent with the image request is one-based: adapter position 0
				// becomes 1. beginTime records when the request was made.
				urlData.position = position + 1;
				urlData.beginTime = System.currentTimeMillis();
				getShotImage(holder).onGetViewInList(urlData, null);
				//用户昵称
				getUserNameText(holder).setText(videoDataInfo.getUname());
				//视频描述
				if (TextUtils.isEmpty(videoDataInfo.getTitle())) {
					getVideoDescText(holder).setVisibility(View.GONE);
				} else {
					getVideoDescText(holder).setVisibility(View.VISIBLE);
					getVideoDescText(holder).setText(videoDataInfo.getTitle());
				}
				//badge 标签
				VideoDataInfo.LabelInfo hotLabelInfo = videoDataInfo.getHotLabel();
				// The trapezoid starts hidden and the left-corner label is set in every branch, so
				// a recycled row cannot keep the other style. Frill styles use the trapezoid;
				// otherwise the left-corner label is used.
				getTrapezoid(holder).setVisibility(View.GONE);
				getTrapezoidVideoText(holder).setVisibility(View.GONE);
				getTrapezoidIcon(holder).setVisibility(View.GONE);
				// A label is shown only when it is present, valid and of type 3; the frill style
				// flags then choose between the trapezoid and the left-corner label.
				if (hotLabelInfo != null && hotLabelInfo.isValidType() && hotLabelInfo.type == 3) {
					if(CommonsSDK.isFrillStyle() || CommonsSDK.isFrillStyleVariant()){
						getLeftLabelLayout(holder).setVisibility(View.GONE);
						getLeftLabelImage(holder).setVisibility(View.GONE);
						initLabelFrill(hotLabelInfo,holder);
					}else{
						// The group and image are made visible before initLeftLabel, which hides
						// them again when the label has no color.
						getLeftLabelLayout(holder).setVisibility(View.VISIBLE);
						getLeftLabelImage(holder).setVisibility(View.VISIBLE);
						initLeftLabel(hotLabelInfo, holder);
					}

				} else {
					getLeftLabelLayout(holder).setVisibility(View.GONE);
					getLeftLabelImage(holder).setVisibility(View.GONE);
				}

				//国家
				getCountryLayout(holder).setVisibility(View.VISIBLE);
				CountryCodes countryCodes = null;
				getCountryImage(holder).displayImage(countryCodes.getCountryFlagUrl(videoDataInfo.getCountryCode()), R.drawable.default_bmp);
				getCountryText(holder).setText(videoDataInfo.getCountryCode());

				// Frill styles drop the pill backgrounds and rely on text shadows instead (radius
				// 2, offset 0,1, black at alpha 0x99 and 0x80). The diamond text also becomes 14sp
				// with a 3dp start margin.
				if(CommonsSDK.isFrillStyle() || CommonsSDK.isFrillStyleVariant()){
					getCountryLayout(holder).setBackground(null);
					getCountryText(holder).setShadowLayer(2, 0, 1, 0x99000000);
					getDiamondText(holder).setBackground(null);
					getDiamondText(holder).setShadowLayer(2, 0, 1, 0x80000000);
					getDiamondText(holder).setTextSize(14);

					// The cast assumes the diamond text sits directly in a ConstraintLayout; the
					// params are set back so the new margin takes effect.
					ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) getDiamondText(holder).getLayoutParams();
					if (param != null) {
						param.setMarginStart(DensityUtil.dp2px(3));
						getDiamondText(holder).setLayoutParams(param);
					}
				}
				else {
					getCountryLayout(holder).setBackgroundResource(R.drawable.bg_world_diamond);
					getDiamondText(holder).setBackgroundResource(R.drawable.bg_world_diamond);
				}
			}
		}

		// A new listener replaces the old one on every bind. It uses the videos list captured at
		// bind time, so it always opens that bind's first video.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videos != null && videos.size() > 0) {
					VideoDataInfo videoDataInfo = videos.get(0);
					// The snapshot's current capture is handed to the player along with the
					// wrapper; the same 106 is then sent in the analytics record.
					LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videoDataInfo, mVideoListWrapper,
							getShotImage(holder).getCapture(), 106, -1, mStartWatchPage, mStartWatchSource);

					VideoDataInfo videoDataInfo1 = videos.get(0);
					byte liveType = mPostUtil.getLiveType(videoDataInfo1, (byte) 0);
					// The adapter position is narrowed to short as the record's position; the byte
					// constants 3 and 2 are passed unchanged.
					mPostUtil.addAndPostSwipeData(TAG, 106, videoDataInfo1.getVid(), videoDataInfo1.getUserId(), (short) position,
							(byte) 3, PostALGDataUtil.getLabelId(videoDataInfo1),
							PostALGDataUtil.getLabelName(videoDataInfo1), liveType, (byte) 2);
				}
			}
		});
	}

	@Override
	public int getItemHeight() {
		// A fixed 260dp converted to pixels; the holder constructor applies this as the row
		// height.
		return DensityUtil.dp2px(260);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position, Context context, String pageKey) {
		if (holder1 == null || holder1.itemView == null || context == null) {
			return;
		}
		// Accepts positions from 0 to size - 1, e.g. with 5 items 0 to 4 bind and 5 is skipped;
		// the list is looked up again for the read.
		if (position >= 0 && position <= HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).size() - 1) {
			VideoListItem videoListItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
			configView(holder1.itemView, videoListItem, position, context);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.card_world_current_rank, parent, false);
		// The card stores itself under R.id.card_id, while the holder stores itself as the plain
		// tag that configView reads.
		inflate.setTag(R.id.card_id, this);
		return new WorldHeadHolder(inflate);
	}

	public void setWrapper(VideoListDownloadWrapper wrapper) {
		mVideoListWrapper = wrapper;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, String pageKey, Context context) { return null;}

	/**
	 * These static accessors return holder fields as they are; a view whose id is missing from the
	 * layout comes back null from findViewById.
	 */
	public static ServerImageView getAnchorBgView(WorldHeadHolder holder) {
		return holder.anchorBg;
	}

	public static RoundImageView getAnchorImage(WorldHeadHolder holder) {
		return holder.anchorImage;
	}

	public static LowMemImageView getTrapezoidIcon(WorldHeadHolder holder) {
		return holder.trapezoidIcon;
	}

	public static View getCountryLayout(WorldHeadHolder holder) {
		return holder.countryLayout;
	}

	public static ServerImageView getCountryImage(WorldHeadHolder holder) {
		return holder.countryImage;
	}

	public static TextView getCountryText(WorldHeadHolder holder) {
		return holder.countryText;
	}

	public static View getLeftLabelBg(WorldHeadHolder holder) {
		return holder.leftLabelBg;
	}

	public static TextView getLeftLabelText(WorldHeadHolder holder) {
		return holder.leftLabelText;
	}

	public static TextView getDiamondText(WorldHeadHolder holder) {
		return holder.diamondText;
	}

	public static ListAnimImageView getShotImage(WorldHeadHolder holder) {
		return holder.shotImage;
	}

	public static TextView getUserNameText(WorldHeadHolder holder) {
		return holder.userNameText;
	}

	public static TextView getVideoDescText(WorldHeadHolder holder) {
		return holder.videoDescText;
	}

	public static Group getLeftLabelLayout(WorldHeadHolder holder) {
		return holder.leftLabelLayout;
	}

	public static FrescoImageWarpper getLeftLabelImage(WorldHeadHolder holder) {
		return holder.leftLabelImage;
	}

	public static TrapezoidDrawable getTrapezoid(WorldHeadHolder holder) {
		return holder.trapezoid;
	}

	public static TextView getTrapezoidVideoText(WorldHeadHolder holder) {
		return holder.trapezoidVideoText;
	}

	/**
	 * Inner class, so it can call the card's getItemHeight; all fields are filled once in the
	 * constructor.
	 */
	public class WorldHeadHolder extends HomeCommonCardHolder {

		//头图
		public ListAnimImageView shotImage;
		//用户昵称
		public TextView userNameText;
		//视频描述
		public TextView videoDescText;
		//国家logo
		public ServerImageView countryImage;
		//国家简码
		public TextView countryText;
		//国家布局
		public View countryLayout;
		//钻石数
		public TextView diamondText;
		//主播头像
		public RoundImageView anchorImage;
		//主播头像标记
		public ServerImageView anchorBg;

		/**
		 * The trapezoid views serve the frill label style, and the left-label views below serve
		 * the other style.
		 */
		public TrapezoidDrawable trapezoid;
		public LowMemImageView trapezoidIcon;
		public TextView trapezoidVideoText;
		public FrescoImageWarpper leftLabelImage;
		public Group leftLabelLayout;
		public TextView leftLabelText;
		public View leftLabelBg;

		public WorldHeadHolder(View itemView) {
			super(itemView);
			shotImage = (ListAnimImageView) itemView.findViewById(R.id.current_shot);
			leftLabelLayout = (Group) itemView.findViewById(R.id.left_label_layout);
			leftLabelImage = (FrescoImageWarpper) itemView.findViewById(R.id.left_label_img);

			leftLabelText = (TextView) itemView.findViewById(R.id.left_label_txt);
			leftLabelBg = itemView.findViewById(R.id.top_left_label_layout_bg);

			diamondText = (TextView) itemView.findViewById(R.id.current_diamond);
			videoDescText = (TextView) itemView.findViewById(R.id.current_video_desc);
			ServerFrescoImage verifyImage = (ServerFrescoImage) itemView.findViewById(R.id.current_verify_img);
			userNameText = (TextView) itemView.findViewById(R.id.current_user_name);
			anchorImage = (RoundImageView) itemView.findViewById(R.id.current_anchor_img);
			anchorBg = (ServerImageView) itemView.findViewById(R.id.current_anchor_bg);
			countryLayout = itemView.findViewById(R.id.country_layout);
			countryImage = (ServerImageView) itemView.findViewById(R.id.country_img);
			countryText = (TextView) itemView.findViewById(R.id.country_txt);

			trapezoid = (TrapezoidDrawable) itemView.findViewById(R.id.trapezoid_view);
			trapezoidIcon = (LowMemImageView) itemView.findViewById(R.id.trapezoid_icon);
			trapezoidVideoText = (TextView) itemView.findViewById(R.id.trapezoid_video_tv);

			// The group covers only the label background and text; the label image is outside it,
			// which is why configView toggles the image separately.
			leftLabelLayout.setReferencedIds(new int[]{R.id.top_left_label_layout_bg, R.id.left_label_txt});

			itemView.setTag(this);

			// Fixes the row height to the card's getItemHeight value.
			setItemParams(itemView, getItemHeight());
		}
	}

}
