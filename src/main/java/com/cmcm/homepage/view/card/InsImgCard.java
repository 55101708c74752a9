/*
 * Renders one image post from the home-page feed as a RecyclerView card and handles taps on it.
 * createViewHolder inflates the layout and records the context in mContext. bindViewHolder finds
 * the CardDataBO at the given position and passes it to bindCard, which fills the holder's views
 * from the FeedBO and sets this card as the click listener. bindCard also stores the card data in
 * the cardData field. onClick reads that field to choose which screen to open, which action code
 * to send to mListener and which tracking event to report. Double taps on the picture go through a
 * GestureDetector that calls toggleLike only while the post is not pinned.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.cmcm.cmlive.activity.event.ShareEvent;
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
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.ServerFrescoImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

public class InsImgCard extends CommentBaseCard implements View.OnClickListener{

    /**
     * Holds the card's subviews, looked up once per inflated view so later binds need no
     * findViewById calls; animationImg is found here, while the video card's holder leaves it to
     * bindCard.
     */
    public static class InsImgCardHolder extends RecyclerView.ViewHolder {
        public View headerLayout;
        public RoundImageView avatarImg;
        public TextView nameTv;
        public ImageView genderImg;
        public ImageView levelImg;
        public TextView publishTimeTv;
        public TextView reviewNumTv;
        public ServerFrescoImage insImg;
        public ImageView likeImg;
        public ImageView commentImg;
        public ImageView shareImg;
        public ImageView deleteImg;
        public ViewGroup video_follow_root;
        public TextView ins_comments_num;
        public TextView ins_like_num;
        public TextView ins_comments_des;
        public TextView ins_like_des;
        public ImageView animationImg;
        public View nameLayout;
        public TextView ins_img_desc;
        public View feed_desc_root;

        public InsImgCardHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.card_user_header);
            avatarImg = (RoundImageView) itemView.findViewById(R.id.avatar_img);
            animationImg = (ImageView) itemView.findViewById(R.id.ins_img_animation);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            genderImg = (ImageView) itemView.findViewById(R.id.gender_img);
            levelImg = (ImageView) itemView.findViewById(R.id.level_tv);
            publishTimeTv = (TextView) itemView.findViewById(R.id.publish_time_tv);
            reviewNumTv = (TextView) itemView.findViewById(R.id.review_num_tv);
            insImg = (ServerFrescoImage) itemView.findViewById(R.id.ins_img);
            likeImg = (ImageView) itemView.findViewById(R.id.feed_like_img);
            commentImg = (ImageView) itemView.findViewById(R.id.feed_comment_img);
            shareImg = (ImageView) itemView.findViewById(R.id.feed_share_img);
            deleteImg = (ImageView) itemView.findViewById(R.id.feed_delete_img);
            video_follow_root = (ViewGroup) itemView.findViewById(R.id.video_follow_root);
            ins_comments_num = (TextView) itemView.findViewById(R.id.ins_comments_num);
            ins_like_num = (TextView) itemView.findViewById(R.id.ins_like_num);
            ins_comments_des = (TextView) itemView.findViewById(R.id.ins_comments_des);
            ins_like_des = (TextView) itemView.findViewById(R.id.ins_like_des);
            nameLayout = itemView.findViewById(R.id.name_layout);
            feed_desc_root = itemView.findViewById(R.id.feed_desc_root);
            ins_img_desc = (TextView) itemView.findViewById(R.id.ins_img_desc);
            // bindCard casts convertView.getTag() to this holder, so the plain root tag must hold
            // it; the card itself is stored under the separate R.id.card_id key.
            itemView.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent,int position,Context context,String mClassName) {
        // onClick and the GestureDetector built in bindCard both use mContext, so this method has
        // to run before either of them.
        mContext = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies the layout params.
        View convertView = mLayoutInflater.inflate(R.layout.card_ins_image_follow, parent, false);
        // Tagging the root with this card under R.id.card_id lets the card that built a view be
        // read back from the view alone.
        convertView.setTag(R.id.card_id,this);
        View holder = convertView;
        return new InsImgCardHolder(holder);
    }

    /**
     * Dispatches on the clicked view's id, and only when cardData is set and holds a FeedBO;
     * otherwise the click is ignored. When mSource is 1, several branches report a kewl_moments_cl
     * event whose kid tells them apart: 1 header, 2 picture, 4 like, 5 comment, 6 share.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        final int id = v.getId();
        FeedBO feedBO = null;
        // cardData is whatever bindCard stored last, so the click acts on the most recently bound
        // post.
        if(cardData != null && cardData.object instanceof FeedBO) {
            feedBO = (FeedBO) cardData.object;
            if (id == R.id.card_user_header) {
                // A header tap on the logged-in user's own post returns here, before any screen
                // opens or any report is sent.
                if(feedBO.getUserId().equals(AccountManager.getInstance().getUid()))
                {
                    return;
                }
                CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext, feedBO, 3);
                if (mListener != null) {
                    // The header sends action code 17, while the avatar, picture and comment
                    // branches send 11.
                    mListener.onCardAction((byte) 17,feedBO,cardData.mType);
                }

                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 1)
                            .report();

                }

            }
            else if(id == R.id.avatar_img || id == R.id.name_layout)
            {
                // The same own-post check applies here: tapping your own avatar or name never
                // reaches launchAnchorAct.
                if(feedBO.getUserId().equals(AccountManager.getInstance().getUid()))
                {
                    return;
                }
                CalvaTraClient.getInstance().getLiveInterface().launchAnchorAct(mContext, feedBO.getUserId(),null,1,true,-1);
                if (mListener != null) {
                    mListener.onCardAction((byte) 11,feedBO,cardData.mType);
                }
            }
            else if(id == R.id.feed_like_img)
            {
                //点赞
                if (ClickUtil.isFastClick()) {
                    // A tap that ClickUtil.isFastClick flags as a rapid repeat is dropped before
                    // the like is toggled.
                    return;
                }
                // onClick only receives the clicked View, so the animation view is read from the
                // tag that bindCard put on the like button.
                ImageView animationImg = (ImageView) v.getTag(R.id.like_animation_id);
                toggleLike(feedBO,animationImg);

                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 4)
                            .report();
                    // The second argument is 1 here and 2 in the video card.
                    VideoFollowFra.reportFollowLike(1,
                            (byte) 1);
                }
            }
            else if(id == R.id.ins_img)
            {
                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 2)
                            .report();

                }

                CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext, feedBO, 3);
                if (mListener != null) {
                    mListener.onCardAction((byte) 11,feedBO,cardData.mType);
                }



            }else if(id == R.id.feed_comment_img)
            {
                //评论
                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 5)
                            .report();
                    VideoFollowFra.reportFollowComment(1,
                            (byte) 1);
                }

                CalvaTraClient.getInstance().getLiveInterface().launchDynamicDetailAct(mContext, feedBO,3);
                if (mListener != null) {
                    mListener.onCardAction((byte) 11,feedBO,cardData.mType);
                }
            }
            else if(id == R.id.feed_share_img)
            {
                //分享

                if(mSource == 1)
                {
                    new BaseTracerImpl("kewl_moments_cl").putString("vid", feedBO.getFeedId())
                            .putInt("kid", 6)
                            .report();

                }
                // No sharing happens here. A ShareEvent with the post's video capture string and
                // share-from value 1 goes out on the default EventBus to whichever subscriber
                // handles it.
                ShareEvent shareEvent  = new ShareEvent();
                shareEvent.setShareText(feedBO.getVideoCapture());
                shareEvent.setShareFrom(1);
                EventBus.getDefault().post(shareEvent);
            }
            else if(id == R.id.feed_delete_img)
            {
                if (mListener != null) {
                    // Delete passes the whole CardDataBO rather than the FeedBO, with action code
                    // 16; without a listener nothing happens.
                    mListener.onCardAction((byte) 16,cardData,cardData.mType);
                }
            }

        }

    }

    /**
     * Binds the CardDataBO found at position in the HOME_PAGE card list for mClassName. A null
     * holder, item view or context, or a position outside the list, leaves the view untouched.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,String mClassName) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        boolean isValid = true;
        // Only positions from 0 to size-1 pass. With 5 cards, positions 0 to 4 bind, while 5 or -1
        // return early.
        if(HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,mClassName).size()<=position || position < 0)
        {
            isValid = false;
        }
        if (!isValid) {
            return;
        }
        // The list is fetched a second time here, and the cast assumes each entry is a CardDataBO.
        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,mClassName).get(position);
        bindCard(holder.itemView,cardData,position,context);
    }

    /**
     * Fills the holder from cardData.object, which is cast to FeedBO. convertView must come from
     * createViewHolder, because its tag is cast to InsImgCardHolder.
     */
    public void bindCard(View convertView, CardDataBO cardData, int position, Context context) {
        // The field is set before the listener callback, so onClick and onCardBind both see this
        // card's data.
        this.cardData = cardData;
        if (mListener != null) {
            mListener.onCardBind(mSource,cardData);
        }
        InsImgCardHolder insImageCardHolder = (InsImgCardHolder) convertView.getTag();
        FeedBO feedBO = (FeedBO) cardData.object;
        insImageCardHolder.avatarImg.loadImage(feedBO.getUserFace(), R.drawable.default_icon);
        insImageCardHolder.avatarImg.setVirefiedImg(feedBO.getBadgeUrl());
        insImageCardHolder.avatarImg.setLabelSize(DimenUtils.dp2px(12.0f),DimenUtils.dp2px(12.0f));
        insImageCardHolder.avatarImg.setOnClickListener(this);
        insImageCardHolder.nameTv.setText(feedBO.getUserName());
        insImageCardHolder.nameLayout.setOnClickListener(this);
        // A result of -1 means there is no icon, and the gender view is then hidden instead of
        // showing a stale image from a recycled view.
        int genderIcon = AccountInfo.getGenderIcon(feedBO.getCommentCount() +"", 4);
        if (genderIcon != -1) {
            insImageCardHolder.genderImg.setVisibility(View.VISIBLE);
            insImageCardHolder.genderImg.setImageResource(genderIcon);
        } else {
            insImageCardHolder.genderImg.setVisibility(View.GONE);
        }
        insImageCardHolder.levelImg.setImageBitmap(UserUtils.createMessageIcon(feedBO.getUserLevel()));
        String time = TimeUtil.format(feedBO.getServerTime());
        insImageCardHolder.publishTimeTv.setText(time);
        insImageCardHolder.reviewNumTv.setText(feedBO.getViewCount() + "");
        // The image view is tagged with the feed id before the cover load starts.
        insImageCardHolder.insImg.setTag(feedBO.getFeedId());
        insImageCardHolder.insImg.displayImage(feedBO.getVideoCapture(), R.drawable.default_bg_new, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        // A new detector is built on each bind, so its callback holds this bind's feedBO and
        // holder; it is built with mContext, not the context argument.
        GestureDetector gestureDetector = new GestureDetector(mContext,new CustomSimpleOnGestureListener(feedBO, new CustomSimpleOnGestureListener.OnGestureClickListener() {
            @Override
            public void onDoubleClick() {
                // toggleLike runs only while isPinned is false, so double-tapping a post that is
                // already liked changes nothing.
                if (!feedBO.isPinned()) {   // 双击时未点赞，则触发点赞操作
                    toggleLike(feedBO,insImageCardHolder.animationImg);
                }
            }

            @Override
            public void onTap() {

            }

            @Override
            public void onLongPress() {

            }
        }));

        // Every touch on the picture goes to the detector, and its return value decides whether
        // the touch is consumed.
        insImageCardHolder.insImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });


        // isPinned picks the like icon: red when true, black when false.
        if(feedBO.isPinned())
        {
            insImageCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        }
        else
        {
            insImageCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }

        // The like button stores the animation view so onClick can get it back from the View it
        // receives.
        insImageCardHolder.likeImg.setTag(R.id.like_animation_id,insImageCardHolder.animationImg);
        updateLikeIcon(insImageCardHolder.animationImg,feedBO);
        insImageCardHolder.likeImg.setOnClickListener(this);
        insImageCardHolder.commentImg.setOnClickListener(this);
        insImageCardHolder.shareImg.setOnClickListener(this);

        // TextUtils.equals also copes with null ids; the delete button shows and gets a listener
        // only on the logged-in user's own posts.
        if(TextUtils.equals(feedBO.getUserId(), AccountManager.getInstance().getUid()))
        {
            insImageCardHolder.deleteImg.setVisibility(View.VISIBLE);
            insImageCardHolder.deleteImg.setOnClickListener(InsImgCard.this);
        }
        else
        {
            insImageCardHolder.deleteImg.setVisibility(View.GONE);
        }
        insImageCardHolder.headerLayout.setOnClickListener(InsImgCard.this);
        // The follow-area container goes to the base class's bindWithPreDraw together with the
        // current source and feed.
        bindWithPreDraw(mContext,mSource,feedBO,insImageCardHolder.video_follow_root);

        // Both counts are formatted by CommonsSDK.formatCount; the comment number is read from
        // getLastPlayTime and the like number from getSequence.
        insImageCardHolder.ins_comments_num.setText(CommonsSDK.formatCount(feedBO.getLastPlayTime()));
        insImageCardHolder.ins_like_num.setText(CommonsSDK.formatCount(feedBO.getSequence()));
        // The count numbers and their labels all use the base class's clickListener, not this
        // card's onClick.
        insImageCardHolder.ins_comments_num.setOnClickListener(clickListener);
        insImageCardHolder.ins_like_num.setOnClickListener(clickListener);
        insImageCardHolder.ins_comments_des.setOnClickListener(clickListener);
        insImageCardHolder.ins_like_des.setOnClickListener(clickListener);

        // TextUtils.isEmpty treats a null title and an empty one alike, and either one hides the
        // whole description block.
        if(!TextUtils.isEmpty(feedBO.getTitle()))
        {
            insImageCardHolder.feed_desc_root.setVisibility(View.VISIBLE);
            insImageCardHolder.ins_img_desc.setText(feedBO.getTitle());
        }
        else
        {
            insImageCardHolder.feed_desc_root.setVisibility(View.GONE);
        }
    }

}
