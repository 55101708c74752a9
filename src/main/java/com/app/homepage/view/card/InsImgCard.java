/*
 * Binds a feed post with one image into a row of the home-page list, through both a ListView-style
 * getView path and a RecyclerView holder path. Both paths take the item from HomePageDataMgr's
 * home-page list by key and position, and configView fills the InsImgCardHolder stored as the row
 * view's tag. Because one card instance serves many rows, onClick first walks up from the clicked
 * view to that row's holder, and only falls back on mCardDataBO, the item configured most
 * recently. Touches on the image go through a GestureDetector: a single tap likes an unliked post,
 * and a double tap opens the detail screen. Actions send analytics only when pageIndex is 1, and
 * they tell mListener about the action with a byte event code.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.FollowReportUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.view.ServerFrescoImage;
import com.facebook.drawee.controller.ControllerListener;

import de.greenrobot.event.EventBus;
import app.dynamic.feed.detail.FeedRepository;
import app.util.helper.ClickThrottle;
import app.util.helper.TimeUtils;
import app.refresh.index.VideoListItem;
import app.homepage.card.GestureListener;
import app.live.share.model.ShareInfo;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;
import app.net.callback.DensityUtil;

/**
 * Every listener set in configView points at this one instance, so per-row state has to live in
 * each InsImgCardHolder and not in card fields.
 */
public class InsImgCard extends CommentBaseCard implements View.OnClickListener {
  
  @Override
  public View getView(final int position, View convertView, ViewGroup viewGroup, String key, Context context) {
    this.context = context;
    // A recycled view is reused only if its tag is an InsImgCardHolder. The holder's constructor
    // stores itself as the view's tag, so configView can find it without the local being kept.
    if(convertView == null || !(convertView.getTag() instanceof InsImgCardHolder)) {
      // With no parent given, the layout_ attributes on the layout's root are not applied.
      convertView = LayoutInflater.from(context).inflate(R.layout.card_ins_image_follow, null);
      InsImgCardHolder holder = new InsImgCardHolder(convertView);
    }
    // Unlike onBindViewHolder, there is no range check here, so a position outside the list makes
    // get throw IndexOutOfBoundsException.
    VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,key).get(position);
    configView(convertView, item, position, context);
    return convertView;
  }
  
  @Override
  public void configView(View convertView, final VideoListItem item, int position, Context mContext) {
    // mCardDataBO holds only the latest item. onClick falls back on it, and the double-tap
    // callback reads its type.
    mCardDataBO = item;
    if(mListener != null) {
      mListener.onItemUpdated(pageIndex, mCardDataBO);
    }
    // The cast relies on the tag set by the holder's constructor. A null tag fails one line later
    // and a foreign tag fails here.
    final InsImgCardHolder holder = (InsImgCardHolder) convertView.getTag();
    holder.boundItem = item;
    // extra must be a FeedBO or the cast throws; onClick checks this with instanceof instead.
    FeedBO feedBO = (FeedBO) item.extra;
    holder.avatarImg.loadImage(feedBO.getAvatar(), R.drawable.default_icon);
    holder.avatarImg.setVirefiedImg(feedBO.getVerified());
    holder.avatarImg.setLabelSize(DensityUtil.dp2px(12f),DensityUtil.dp2px(12f));
    holder.avatarImg.setOnClickListener(this);
    holder.nameText.setText(feedBO.getNickname());
    holder.nameLayout.setOnClickListener(this);
    // A result of -1 means there is no icon, and the gender view is then hidden rather than left
    // showing a recycled image.
    int genderImgRef = AccountInfo.getGenderIcon("" + feedBO.getGender(), 4);
    if(genderImgRef != -1) {
      holder.genderImg.setVisibility(View.VISIBLE);
      holder.genderImg.setImageResource(genderImgRef);
    } else {
      holder.genderImg.setVisibility(View.GONE);
    }
    UserUtils.setLevelViewSrc(holder.levelImg, feedBO.getLevel());
    holder.publishTimeText.setText(TimeUtils.formatElapsedSeconds(feedBO.getPublishTime()));
    holder.reviewNumText.setText(feedBO.getReviewNum() + "");
    // The vid is kept as a tag so the load-failure callbacks below can read it.
    holder.insImg.setTag(feedBO.getVid());
    holder.insImg.displayImage(feedBO.getImageUrl(), R.drawable.default_bg_new, new ControllerListener() {
      @Override
      public void onSubmit(String id, Object callerContext) {
        
      }
      
      @Override
      public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        
      }
      
      @Override
      public void onIntermediateImageSet(String id, Object imageInfo) {
        
      }
      
      // Both failure callbacks read the vid from the tag when they fire, so they act on whichever
      // item the view is bound to at that moment.
      @Override
      public void onIntermediateImageFailed(String id, Throwable throwable) {
        FeedRepository.getInstance().unfollowUser((String) holder.insImg.getTag());
      }
      
      @Override
      public void onFailure(String id, Throwable throwable) {
        FeedRepository.getInstance().unfollowUser((String) holder.insImg.getTag());
      }
      
      @Override
      public void onRelease(String id) {
        
      }
    });
    // The detector is created again on every bind and captures this row's holder and feedBO.
    final GestureDetector detector = new GestureDetector(context, new GestureListener(feedBO, new GestureListener.TapCallback() {
      
      @Override
      public boolean onSingleTapConfirmedFeed(MotionEvent event, FeedBO feedBO) {
        // A single tap only ever likes a post; on a liked post it returns false and nothing
        // happens. callOnClick goes through onClick's like branch, so the throttle and analytics
        // apply there too.
        if(!feedBO.isLiked()){
          return holder.feedLikeImg.callOnClick();
        }
        return false;
      }

      @Override
      public boolean onDoubleTapFeed(MotionEvent event, FeedBO feedBO) {
        if (pageIndex == 1) {
          EventBuilder builder = new ClientEvent("kewl_moments_cl");
          builder.putString("vid",feedBO.getVid());
          builder.putInt("kid",2);
          builder.send();
          PostALGDataUtil.postLmFunction(1202);
        }
        LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context, feedBO, 3);
        if (mListener != null) {
          // The type comes from mCardDataBO, the last item this card configured, which may not be
          // the item of this row.
          mListener.onItemEvent((byte) 11, feedBO, mCardDataBO.type);
        }
        return true;
      }
    }));
    holder.insImg.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true consumes every touch, so the image view's own click handling never runs
        // and the detector is the only way to tap it.
        return true;
      }
    });
    if(feedBO.isLiked()) {
      holder.feedLikeImg.setImageResource(R.drawable.video_follow_like_red);
    } else {
      holder.feedLikeImg.setImageResource(R.drawable.video_follow_like_black);
    }
    // The keyed tag lets onClick reach this row's animation view starting from the like button
    // alone.
    holder.feedLikeImg.setTag(R.id.like_animation_id,holder.insImgAnimation);
    restoreVisibility(holder.insImgAnimation,feedBO);
    holder.feedLikeImg.setOnClickListener(this);
    holder.feedCommentImg.setOnClickListener(this);
    holder.feedShareImg.setOnClickListener(this);
    // The delete button is shown and wired only when the post's user id matches the signed-in
    // user.
    if(TextUtils.equals(feedBO.getUserId(), UserSession.getInstance().getUserId())) {
      holder.feedDeleteImg.setVisibility(View.VISIBLE);
      holder.feedDeleteImg.setOnClickListener(this);
    } else {
      holder.feedDeleteImg.setVisibility(View.GONE);
    }
    
    holder.userHeader.setOnClickListener(this);
    bindCommentHelper(context,pageIndex,feedBO,holder.videoFollowRoot);
    holder.insCommentsNum.setText(CommonsSDK.formatCount(feedBO.getCommentCount()));
    holder.insLikeNum.setText(CommonsSDK.formatCount(feedBO.getLikeCount()));
    holder.insCommentsNum.setOnClickListener(clickListener);
    holder.insLikeNum.setOnClickListener(clickListener);
    holder.insCommentsDes.setOnClickListener(clickListener);
    holder.insLikeDes.setOnClickListener(clickListener);
    //if feed desc is empty we hide the text view
    if (!TextUtils.isEmpty(feedBO.getDescription())){
      holder.feedDescRoot.setVisibility(View.VISIBLE);
      holder.insImgDesc.setText(feedBO.getDescription());
    }else{
      holder.feedDescRoot.setVisibility(View.GONE);
    }
    
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
    if (holder == null || holder.itemView == null || context == null){
      return;
    }
    // This is the last valid index: a list of 5 gives 4, so positions 0 to 4 are bound. An empty
    // list gives -1, so nothing is bound.
    int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,key).size() - 1;
    if (!(position < 0 || position > size)) {
      VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,key).get(position);
      configView(holder.itemView,item,position,context);
    }
  }
  
  @Override
  public void onClick(View view) {
    // Every branch acts on the item bound to the card that holds the clicked view.
    VideoListItem cardData = findBoundItem(view);
    // If the clicked view is not inside a holder's row, the most recently configured item is used.
    if (cardData == null) {
      cardData = mCardDataBO;
    }
    if(view == null ||cardData == null || !(cardData.extra instanceof FeedBO)) {
      return;
    }
    FeedBO feedBO = (FeedBO)cardData.extra;
    
    int id = view.getId();
    if(id == R.id.card_user_header){
      // Tapping the header of one's own post does nothing.
      if (feedBO.getUserId().equals(UserSession.getInstance().getUserId())){
        return;
      }
      LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context, feedBO, 3);
      if(mListener != null) {
        mListener.onItemEvent((byte) 17, feedBO, cardData.type);
      }
      if (pageIndex == 1){
        EventBuilder builder = new ClientEvent("kewl_moments_cl");
        builder.putString("vid",feedBO.getVid());
        builder.putInt("kid",1);
        builder.send();
      }
    }else if(id == R.id.avatar_img || id == R.id.name_layout){
      if (feedBO.getUserId().equals(UserSession.getInstance().getUserId())){
        return;
      }
      LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(context, feedBO.getUserId(), null, 1, true, -1);
      if(mListener != null) {
        mListener.onItemEvent((byte) 11, feedBO, cardData.type);
      }
    } else if(id == R.id.feed_like_img) {
      // Repeated clicks within the throttle window are dropped, which keeps the single-tap path
      // from toggling twice.
      if(ClickThrottle.isRepeatedClick()){
        return;
      }
      // This is the animation view stored under like_animation_id in configView, handed to
      // toggleLike together with the post.
      ImageView imageView = (ImageView)view.getTag(R.id.like_animation_id);
      toggleLike(feedBO,imageView);
      if (pageIndex == 1){
        EventBuilder builder = new ClientEvent("kewl_moments_cl");
        builder.putString("vid",feedBO.getVid());
        builder.putInt("kid",4);
        builder.send();
        FollowReportUtil.report_kewl_follow_like(1, (byte) 1);
      }
    }else if(id == R.id.ins_img){
      if (pageIndex == 1){
        EventBuilder builder = new ClientEvent("kewl_moments_cl");
        builder.putString("vid",feedBO.getVid());
        builder.putInt("kid",2);
        builder.send();
      }
      LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context, feedBO, 3);
      if(mListener != null) {
        mListener.onItemEvent((byte) 11, feedBO, cardData.type);
      }
      
    }else if(id == R.id.feed_comment_img) {
      if (pageIndex == 1){
        EventBuilder builder = new ClientEvent("kewl_moments_cl");
        builder.putString("vid",feedBO.getVid());
        builder.putInt("kid",5);
        builder.send();
        FollowReportUtil.report_kewl_follow_comment(1, (byte) 1);
      }
      LinkliveSDK.getInstance().getCalvaTraInterface().launchDynamicDetailAct(context, feedBO, 3);
      if(mListener != null) {
        mListener.onItemEvent((byte) 11, feedBO, cardData.type);
      }
    } else if(id == R.id.feed_share_img) {
      if (pageIndex == 1){
        EventBuilder builder = new ClientEvent("kewl_moments_cl");
        builder.putString("vid",feedBO.getVid());
        builder.putInt("kid",6);
        builder.send();
      }
      // The share request carries the image URL as its text and is posted on the default EventBus
      // for a subscriber to handle.
      ShareInfo info = new ShareInfo();
      info.setText(feedBO.getImageUrl());
      info.setType(1);
      EventBus.getDefault().post(info);
    }else if(id == R.id.feed_delete_img){
      if(mListener != null){
        // Unlike the other events, this one passes the whole VideoListItem and not the FeedBO.
        mListener.onItemEvent((byte) 16, cardData, cardData.type);
      }
    }
  }
  
  /**
   * Returns the item bound to the nearest holder found on the view itself or one of its ancestors.
   * It returns null for a null view or for a view outside any card row.
   */
  private static VideoListItem findBoundItem(View view) {
    // getParent yields a ViewParent, so the loop stops at the first parent that is not a View,
    // such as the root or null.
    for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
      Object tag = ((View) v).getTag();
      if (tag instanceof InsImgCardHolder) {
        return ((InsImgCardHolder) tag).boundItem;
      }
    }
    return null;
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
    this.context = context;
    // Inflating against the parent without attaching applies the parent's layout params and leaves
    // attaching to RecyclerView.
    View v = LayoutInflater.from(context).inflate(R.layout.card_ins_image_follow, parent, false);
    // The keyed card_id tag points back to this card, while the plain tag is taken by the holder.
    v.setTag(R.id.card_id,this);
    return new InsImgCardHolder(v);
  }
  
  
  
  /**
   * Looks up each child view once, and its constructor sets the group and barrier references that
   * configView relies on.
   */
  public static class InsImgCardHolder extends RecyclerView.ViewHolder {
    public View userHeader;
    public RoundImageView avatarImg;
    public ImageView insImgAnimation;
    public TextView nameText;
    public ImageView genderImg;
    public ImageView levelImg;
    public TextView publishTimeText;
    public TextView reviewNumText;
    public ServerFrescoImage insImg;
    public ImageView feedLikeImg;
    public ImageView feedCommentImg;
    public ImageView feedShareImg;
    public ImageView feedDeleteImg;
    public ViewGroup videoFollowRoot;
    public TextView insCommentsNum;
    public TextView insLikeNum;
    public TextView insCommentsDes;
    public TextView insLikeDes;
    public Group nameLayout;
    public Group feedDescRoot;
    public TextView insImgDesc;
    /**
     * Set by configView on every bind. findBoundItem reads it so that clicks act on this row's
     * item.
     */
    VideoListItem boundItem;
    
    
    public InsImgCardHolder(View itemView) {
      super(itemView);
      userHeader = itemView.findViewById(R.id.card_user_header);
      avatarImg = (RoundImageView) itemView.findViewById(R.id.avatar_img);
      insImgAnimation = (ImageView) itemView.findViewById(R.id.ins_img_animation);
      nameText = (TextView) itemView.findViewById(R.id.name_tv);
      genderImg = (ImageView) itemView.findViewById(R.id.gender_img);
      levelImg = (ImageView) itemView.findViewById(R.id.level_tv);
      publishTimeText = (TextView) itemView.findViewById(R.id.publish_time_tv);
      reviewNumText = (TextView) itemView.findViewById(R.id.review_num_tv);
      insImg = (ServerFrescoImage) itemView.findViewById(R.id.ins_img);
      feedLikeImg = (ImageView) itemView.findViewById(R.id.feed_like_img);
      feedCommentImg = (ImageView) itemView.findViewById(R.id.feed_comment_img);
      feedShareImg = (ImageView) itemView.findViewById(R.id.feed_share_img);
      feedDeleteImg = (ImageView) itemView.findViewById(R.id.feed_delete_img);
      videoFollowRoot = (ViewGroup) itemView.findViewById(R.id.video_follow_root);
      insCommentsNum = (TextView) itemView.findViewById(R.id.ins_comments_num);
      insLikeNum = (TextView) itemView.findViewById(R.id.ins_like_num);
      insCommentsDes = (TextView) itemView.findViewById(R.id.ins_comments_des);
      insLikeDes = (TextView) itemView.findViewById(R.id.ins_like_des);
      nameLayout = (Group) itemView.findViewById(R.id.name_layout);
      feedDescRoot = (Group) itemView.findViewById(R.id.feed_desc_root);
      insImgDesc = (TextView) itemView.findViewById(R.id.ins_img_desc);
      //process group ids
      Barrier barrier1 = (Barrier)itemView.findViewById(R.id.barrier1);
      // Referenced ids set here replace any given in the layout; barrier1 follows the description
      // text and the other barrier follows the like button.
      barrier1.setReferencedIds(new int[]{R.id.ins_img_desc});
      Barrier barrier = (Barrier)itemView.findViewById(R.id.barrier);
      barrier.setReferencedIds(new int[]{R.id.feed_like_img});
      feedDescRoot.setReferencedIds(new int[]{
          R.id.ins_img_desc
      });
      // Hiding or showing nameLayout affects both the name and the level views.
      nameLayout.setReferencedIds(new int[]{
          R.id.name_tv,
          R.id.level_tv
      });
      // Storing the holder as the plain tag is what getView's instanceof check, configView's cast
      // and findBoundItem all depend on.
      itemView.setTag(this);
    }
  }
}
