/*
 * Renders one replay feed item in a RecyclerView list and routes its taps. createViewHolder
 * inflates the layout and builds a FeedReplayCardHolder that stores itself as the item view's
 * plain tag. bindViewHolder looks up the card at the position in HomePageDataMgr, and bindView
 * fills the holder, stores the card in cardData and registers this card as click listener. onClick
 * then acts on the FeedBO in cardData, the one most recently bound: it opens screens, toggles
 * likes, posts a share event or reports action codes through mListener. Taps on the video cover go
 * through a GestureDetector to launchPlayer or to a like.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.event.ShareEvent;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.util.ClickUtil;
import com.cmcm.dynamic.presenter.util.TimeUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoFollowFra;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.LiveFlashTextView;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.OSVersionUtils;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;

import de.greenrobot.event.EventBus;

public class FeedReplayCard extends CommentBaseCard implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		if(v==null){
			return;
		}
		int viewId = v.getId();
		// Taps are ignored unless the stored card holds a FeedBO, so a card bound with another
		// payload type does nothing.
		if(cardData == null || !(cardData.object instanceof FeedBO)){
			return;
		}
		final FeedBO feedBO = (FeedBO) cardData.object;
		// Header tap opens the dynamic detail screen with mode 3. On the signed-in user's own feed
		// it returns before any launch, listener call or tracking.
		if(viewId==R.id.card_user_header){
			String userId = feedBO.getUserId();
			if(userId.equals(AccountManager.getInstance().getUid())){
				return;
			}
			CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext,feedBO,3);
			if(mListener != null ){
				mListener.onCardAction((byte) 11,feedBO,cardData.mType);
			}
            // Tracking fires only for source 1, and each branch sends its own kid value: 1 for
            // header, 4 for like, 5 for comment and 6 for share.
            if (mSource == 1) {
                new BaseTracerImpl("kewl_moments_cl").putValue("vid",feedBO.getFeedId())
                        .putInt("kid",1)
                        .report();
            }
		}else if((viewId == R.id.avatar_img) || (viewId == R.id.name_layout)){
			// Avatar or name tap opens the anchor screen for the feed's author, again skipped for
			// the user's own feed.
			String userId = feedBO.getUserId();
			if(userId.equals(AccountManager.getInstance().getUid())){
				return;
			}
			CalvaTraClient.getInstance().getLiveInterface().launchAnchorAct(mContext,feedBO.getUserId(),null,1,true,-1);
			if(mListener != null){
				mListener.onCardAction((byte) 11,feedBO,cardData.mType);
			}
		}else if (viewId == R.id.feed_like_img) {
			// Returns early when ClickUtil.isFastClick reports true, before any tracking or like
			// toggle.
			if(ClickUtil.isFastClick()){
				return;
			}
            if (mSource == 1) {
                new BaseTracerImpl("kewl_moments_cl").putValue("vid",feedBO.getFeedId())
                        .putInt("kid",4)
                        .report();
                VideoFollowFra.reportFollowLike(1, (byte) 3);
            }
			// The animation view is the tag that bindView set on likeImg under like_animation_id;
			// a view never bound by bindView would hand null here.
			toggleLike(feedBO,(ImageView) v.getTag(R.id.like_animation_id));
		}else if(viewId == R.id.feed_comment_img){
			if(mListener != null){
				mListener.onCardAction((byte) 11,feedBO,cardData.mType);
			}

            if (mSource == 1) {
                new BaseTracerImpl("kewl_moments_cl").putValue("vid",feedBO.getFeedId())
                        .putInt("kid",5)
                        .report();

                VideoFollowFra.reportFollowComment(1, (byte) 3);
            }
			// Comment tap reports code 11 first, then opens the detail screen through openDetail.
			openDetail(mContext,feedBO);
		}else if(viewId == R.id.feed_share_img){

            if (mSource == 1) {
                new BaseTracerImpl("kewl_moments_cl").putValue("vid",feedBO.getFeedId())
                        .putInt("kid",6)
                        .report();
            }

			// Builds a VideoDataInfo from the feed and sets access_status(1, 2) on its share proxy
			// before build. Then it hands a ShareEvent with share source 2 to the default EventBus
			// and reports code 15.
			VideoDataInfo videoInfo = FeedBO.toVideoDataInfo(null,feedBO);
			videoInfo.shareServiceProxy.access_status(1, 2);
			videoInfo.build();

			ShareEvent shareEvent = new ShareEvent();
			shareEvent.setVideoDataInfo(videoInfo);
			shareEvent.setShareFrom(2);
			EventBus.getDefault().ja(shareEvent);
			if(mListener != null){
				mListener.onCardAction((byte) 15,feedBO,cardData.mType);
			}
		}else if(viewId == R.id.feed_delete_img){
			// Delete passes the whole CardDataBO rather than the FeedBO, with code 16; bindView
			// shows this button only on the user's own feed.
			if(mListener != null){
				mListener.onCardAction((byte) 16,cardData,cardData.mType);
			}
		}
		
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent, final int viewType, final Context context, final String logKey) {
		// Stored for onClick, launchPlayer and the gesture detector, which all use the context
		// from the latest createViewHolder call.
		mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View itemView = layoutInflater.inflate(R.layout.card_feed_replay_follow, parent, false);
		// The card itself is tagged under card_id, separate from the holder that the holder
		// constructor stores as the plain tag.
		itemView.setTag(R.id.card_id,this);
		RecyclerView.ViewHolder viewHolder = new FeedReplayCardHolder(itemView);
		return viewHolder;
	}

	/**
	 * Starts CMVideoPlayerActivity for the feed, adding FLAG_ACTIVITY_NEW_TASK where isAboveOreo
	 * is true. commentLike goes through as extra_dynamic_comment_like and is 0 from the cover tap
	 * path.
	 */
	public final void launchPlayer(FeedBO feedBO, int commentLike) {
		VideoDataInfo videoInfo = FeedBO.toVideoDataInfo(null, feedBO);
		videoInfo.build();
		Intent intent = new Intent();
		if (OSVersionUtils.isAboveOreo()) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("extra_dynamic_comment_like", commentLike);
		// Source 1 adds replay extras with type 10 and, when a download wrapper was set, its
		// marshalled form; other sources use type 2 without it.
		if (mSource == 1) {
			CMVideoPlayerFragment.addReplayExtras(intent, videoInfo.getVideoId(),10, false);
			if (downloadWrapper != null) {
				intent.putExtra("extra_player_video_download", downloadWrapper.marshall());
			}
		} else {
			CMVideoPlayerFragment.addReplayExtras(intent, videoInfo.getVideoId(),
					2, false);
		}
		intent.setClass(mContext, CMVideoPlayerActivity.class);
		mContext.startActivity(intent);
		// The listener hears code 11 only after startActivity has been called.
		if (mListener != null) {
			mListener.onCardAction((byte) 11, feedBO, cardData.mType);
		}
	}

	/**
	 * Optional; set through setDownloadWrapper and read only by launchPlayer on the source 1 path.
	 */
	public VideoListDownloadWrapper downloadWrapper;
	public void setDownloadWrapper(VideoListDownloadWrapper downloadWrapper) {
		this.downloadWrapper = downloadWrapper;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String logKey) {
		// Example: with 5 cards, positions 0 to 4 bind and position 5 or -1 returns; with an empty
		// list every position returns.
		if(holder != null && holder.itemView != null && mContext != null){
			int count = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,logKey).size();
			if(position <0 || position>count-1){
				return;
			}
			CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,logKey).get(position);
			bindView(holder.itemView, cardDataBO, position, mContext);
			this.recordCardVideo(logKey,cardDataBO,position);
		}
	}

	public void bindView(View view, CardDataBO cardDataBO, int position, Context context) {
		// The listener is told of the new card before cardData is replaced.
		if(mListener != null){
			mListener.onCardBind(mSource,cardDataBO);
		}
		this.cardData = cardDataBO;

		// Relies on the holder constructor having set itself as the view's plain tag; a view from
		// another card type would fail this cast.
		FeedReplayCardHolder feedReplayCardHolder = (FeedReplayCardHolder) view.getTag();
		final FeedBO feedBO = (FeedBO) cardDataBO.object;

		feedReplayCardHolder.avatarImg.loadImage(feedBO.getUserFace(), R.drawable.default_icon);
		feedReplayCardHolder.avatarImg.setVirefiedImg(feedBO.getBadgeUrl());
		feedReplayCardHolder.avatarImg.setLabelSize(DimenUtils.dp2px(12.0f), DimenUtils.dp2px(12.0f));
		feedReplayCardHolder.avatarImg.setOnClickListener(this);
		feedReplayCardHolder.nameTv.setText(feedBO.getUserName());
		feedReplayCardHolder.nameLayout.setOnClickListener(this);
		
		// The icon is looked up from the comment count as a string, with code 4; a result of -1
		// hides the gender view.
		final int res = AccountInfo.getGenderIcon("" + feedBO.getCommentCount(), 4);
		
		if(res != -1){
			feedReplayCardHolder.genderImg.setVisibility(View.VISIBLE);
			feedReplayCardHolder.genderImg.setImageResource(res);
		}else{
			feedReplayCardHolder.genderImg.setVisibility(View.GONE);
		}
		Bitmap bitl = UserUtils.createMessageIcon(feedBO.getUserLevel());
		feedReplayCardHolder.levelImg.setImageBitmap(bitl);
		feedReplayCardHolder.publishTimeTv.setText(TimeUtil.format(feedBO.getServerTime()));
		feedReplayCardHolder.reviewNumTv.setText(feedBO.getViewCount() + "");
		// isPinned picks the red or the black like icon.
		if (feedBO.isPinned()) {
			feedReplayCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_red);
		}
		else {
			feedReplayCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_black);
		}
		// Stores the animation view on the like button so onClick can hand it to toggleLike.
		feedReplayCardHolder.likeImg.setTag(R.id.like_animation_id, feedReplayCardHolder.animImg);
		updateLikeIcon(feedReplayCardHolder.animImg, feedBO);
		feedReplayCardHolder.likeImg.setOnClickListener(this);
		feedReplayCardHolder.commentImg.setOnClickListener(this);
		feedReplayCardHolder.shareImg.setOnClickListener(this);

		final String userId = feedBO.getUserId();
		// TextUtils.equals accepts null ids. Delete shows only when the author id matches the
		// signed-in uid, and its listener is attached only in that case.
		if(TextUtils.equals(userId,AccountManager.getInstance().getUid())){
			feedReplayCardHolder.deleteImg.setVisibility(View.VISIBLE);
			feedReplayCardHolder.deleteImg.setOnClickListener(this);
		}else{
			feedReplayCardHolder.deleteImg.setVisibility(View.GONE);
		}
		// The status tag is set to a fixed replay label on each bind: no flashing, dark grey text,
		// replay background.
		feedReplayCardHolder.statusText.setFlashed(false);
		feedReplayCardHolder.statusText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		feedReplayCardHolder.statusText.setText(R.string.video_replay_flag);
		feedReplayCardHolder.statusText.setBackgroundResource(R.drawable.video_replay_tag);
		feedReplayCardHolder.headerLayout.setOnClickListener(this);

		/**
		 * 设置视频背景
		 */
		String coverImgUrl = feedBO.getVideoCapture();
		feedReplayCardHolder.videoImg.displayImage(coverImgUrl, R.drawable.default_bg_new);

		// A new detector is made on each bind and captures this bind's feedBO and holder, so cover
		// touches act on the feed shown in this view.
		GestureDetector gestureDetector = new GestureDetector(mContext, new CustomSimpleOnGestureListener(feedBO,
				new CustomSimpleOnGestureListener.GestureListener() {
					@Override
					public void go() {
						launchPlayer(feedBO, 0);
					}

					@Override
					public void toOnlyLike() {
						if (feedBO.isPinned()){
							return;
						}
						toggleLike(feedBO, feedReplayCardHolder.animImg);
					}
					@Override
					public void onFeedVideoLink(final String url) {}
				}));
        feedReplayCardHolder.videoImg.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result means the cover consumes only the touches the
				// detector handles.
				return gestureDetector.onTouchEvent(event);
			}});

		// The comment and like count labels show getLastPlayTime and getSequence, formatted by
		// CommonsSDK.formatCount. Taps on them and on both description labels go to the shared
		// clickListener.
		feedReplayCardHolder.ins_comments_num.setText(CommonsSDK.formatCount(feedBO.getLastPlayTime()));
		feedReplayCardHolder.ins_like_num.setText(CommonsSDK.formatCount(feedBO.getSequence()));

		feedReplayCardHolder.ins_comments_num.setOnClickListener(clickListener);
		feedReplayCardHolder.ins_like_num.setOnClickListener(clickListener);

		feedReplayCardHolder.ins_comments_des.setOnClickListener(clickListener);
		feedReplayCardHolder.ins_like_des.setOnClickListener(clickListener);

		// The description block is hidden when the title is null or empty.
		if(!TextUtils.isEmpty(feedBO.getTitle())){
			feedReplayCardHolder.feed_desc_root.setVisibility(View.VISIBLE);
			feedReplayCardHolder.ins_img_desc.setText(feedBO.getTitle());
		}else{
			feedReplayCardHolder.feed_desc_root.setVisibility(View.GONE);
		}

		// The replay count label shows getPublishTime as plain text.
		feedReplayCardHolder.txt_replay_num.setText(feedBO.getPublishTime() + "");
        bindWithPreDraw(mContext, mSource, feedBO, ((FeedReplayCardHolder)feedReplayCardHolder).video_follow_root);
	}


	/**
	 * Holds the views of card_feed_replay_follow, looked up once per inflated item; the fields are
	 * public so the card binds them directly.
	 */
	public static class FeedReplayCardHolder extends RecyclerView.ViewHolder {
		public View headerLayout;
		public RoundImageView avatarImg;
		public ImageView animImg;
		public TextView nameTv;
		public ImageView genderImg;
		public ImageView levelImg;
		public TextView publishTimeTv;
		public TextView reviewNumTv;
		public ImageView likeImg;
		public ImageView commentImg;
		public ImageView shareImg;
		public ImageView deleteImg;
		public LiveFlashTextView statusText;
		public LowMemImageView videoImg;

		public TextView ins_comments_num;
		public TextView ins_like_num;
		public TextView ins_comments_des;
		public TextView ins_like_des;
		public View     nameLayout;

		public View feed_desc_root;
		public TextView ins_img_desc;

        public TextView txt_replay_num;

		public ViewGroup video_follow_root;

		public FeedReplayCardHolder(View itemView) {
			super(itemView);
			headerLayout = itemView.findViewById(R.id.card_user_header);
			avatarImg = (RoundImageView)itemView.findViewById(R.id.avatar_img);
			animImg = (ImageView) itemView.findViewById(R.id.ins_img_animation);
			nameTv = (TextView) itemView.findViewById(R.id.name_tv);
			genderImg = (ImageView) itemView.findViewById(R.id.gender_img);
			levelImg = (ImageView) itemView.findViewById(R.id.level_tv);
			publishTimeTv = (TextView)itemView.findViewById(R.id.publish_time_tv);
			reviewNumTv = (TextView)itemView.findViewById(R.id.review_num_tv);
			likeImg = (ImageView) itemView.findViewById(R.id.feed_like_img);
			commentImg = (ImageView) itemView.findViewById(R.id.feed_comment_img);
			shareImg = (ImageView) itemView.findViewById(R.id.feed_share_img);
			deleteImg = (ImageView) itemView.findViewById(R.id.feed_delete_img);
			statusText = (LiveFlashTextView)itemView.findViewById(R.id.img_status_online);
			videoImg = (LowMemImageView) itemView.findViewById(R.id.ins_video_img);

			ins_comments_num = (TextView)itemView.findViewById(R.id.ins_comments_num);
			ins_like_num = (TextView)itemView.findViewById(R.id.ins_like_num);
			ins_comments_des = (TextView)itemView.findViewById(R.id.ins_comments_des);
			ins_like_des = (TextView)itemView.findViewById(R.id.ins_like_des);
			
			nameLayout = itemView.findViewById(R.id.name_layout);

			feed_desc_root = itemView.findViewById(R.id.feed_desc_root);
			ins_img_desc = (TextView)itemView.findViewById(R.id.ins_img_desc);
			video_follow_root = (ViewGroup)itemView.findViewById(R.id.video_follow_root);
            txt_replay_num = (TextView)itemView.findViewById(R.id.txt_replay_num);
			// bindView's cast of view.getTag() depends on this plain tag.
			itemView.setTag(this);
		}
	}
}
