/*
 * Binds replay-end video cells in a RecyclerView. createViewHolder inflates the cell, stores the
 * card under R.id.card_id and builds a holder that puts itself in the view's plain tag.
 * bindViewHolder looks up the card by position in HomePageDataMgr and passes it to bindCardView.
 * bindCardView shows the first video and sets a click listener that gives videoCardListener the
 * video, a bitmap from the capture URL and the position. The badge image loads asynchronously, and
 * a token object kept in the badge view's tag stops a late result from reaching a rebound cell.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.VideoWatchNumView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ReplayEndVideoCard extends BaseCard {
    public void bindCardView(View convertView, final CardDataBO cardData, final int position, final Context context) {
        // The holder comes from the plain tag set in the holder constructor. If the view carries
        // anything else, the method returns before cardData is assigned.
        if((convertView.getTag() == null)
                || !(convertView.getTag() instanceof ReplayEndVideoCardHolder)){
            return;
        }
        ReplayEndVideoCardHolder viewHolder = (ReplayEndVideoCardHolder)convertView.getTag();
        // cardData is stored before the empty-videos check. A card with no videos still becomes
        // the current card but gets no new binding or click listener.
        this.cardData = cardData;
        if(cardData.videos == null || cardData.videos.size() <= 0){
            return;
        }
        // Only the first entry of videos is shown; any further entries are ignored.
        final VideoDataInfo videoInfo = cardData.videos.get(0);
        bindVideoData(viewHolder, videoInfo, position, context);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get bitmap
                final Bitmap bitmap = CommonsSDK.loadBitmap(videoInfo.getVideoCapture());
                if(videoCardListener != null){
                    videoCardListener.onVideoBitmap(videoInfo, bitmap, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type, Context context, String dataType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_video_replay_end, parent, false);
        // The card sits under R.id.card_id, separate from the plain tag the holder sets, so both
        // lookups work on the same view.
        convertView.setTag(R.id.card_id, this);
        return new ReplayEndVideoCardHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {
        if(holder == null || holder.itemView == null || context == null){
            return;
        }
        // itemCount is the last valid index, not a count. With 5 cards it is 4, so position 5 is
        // rejected before get() could throw.
        int itemCount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, dataType).size()-1;
        if(position < 0 || position > itemCount){
            return;
        }
        CardDataBO cardDataBO = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        bindCardView(holder.itemView, cardDataBO, position, context);
        // The card video is recorded only after the range check passes and the bind has run.
        recordCardVideo(dataType, cardDataBO, position);
    }

    public void bindVideoData(final ReplayEndVideoCardHolder holder, VideoDataInfo videoData, final int position, final Context context){
        holder.videoShotImg.displayImage(videoData.getVideoCapture(), 0);
        final ImageView verifyImg = ReplayEndVideoCardHolder.getVerifyImg(holder);
        // Each bind makes a new token. When the cell is rebound, the tag is replaced, so a
        // callback from an earlier load compares unequal and is ignored.
        final Object badgeToken = new Object();
        verifyImg.setTag(badgeToken);
        // Clearing the badge first keeps the previous row's badge from showing while the new one
        // loads. It also leaves the badge empty if the load fails.
        verifyImg.setImageDrawable(null);
        CommonsSDK.loadImage(videoData.getBadgeUrl(), true, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Only a loaded bitmap replaces the verify image. Failed or cancelled loads leave
                // it empty, and a load that finishes after the row was rebound is dropped.
                if(bitmap != null && verifyImg.getTag() == badgeToken){
                    verifyImg.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        ReplayEndVideoCardHolder.getUserName(holder).setText(videoData.getUname());
        ReplayEndVideoCardHolder.getNumView(holder).setVideoDataInfo(videoData);
    }

    public static class ReplayEndVideoCardHolder extends RecyclerView.ViewHolder{
        public final FrescoImageWarpper videoShotImg;
        public final ImageView verifyImg;
        public final TextView userName;
        public VideoWatchNumView numView;

        public ReplayEndVideoCardHolder(View itemView) {
            super(itemView);
            videoShotImg = (FrescoImageWarpper)itemView.findViewById(R.id.img_video_shot);
            verifyImg = (ImageView)itemView.findViewById(R.id.verify_img);
            userName = (TextView)itemView.findViewById(R.id.user_name_tv);
            numView = (VideoWatchNumView)itemView.findViewById(R.id.num_view);
            // The item height is fixed to BaseCard.threeColumnCardWidth when the holder is
            // created, not on each bind.
            setViewHeight(itemView, BaseCard.threeColumnCardWidth);

            // bindCardView depends on this plain tag to find the holder again.
            itemView.setTag(this);
        }

        public static ImageView getVerifyImg(ReplayEndVideoCardHolder data){
            return data.verifyImg;
        }

        public static TextView getUserName(ReplayEndVideoCardHolder data){
            return data.userName;
        }

        public static VideoWatchNumView getNumView(ReplayEndVideoCardHolder data){
            return data.numView;
        }

        /**
         * Existing layout params are reused, so their width and other settings are kept. Only when
         * none are attached does it create params with MATCH_PARENT width before setting the
         * height.
         */
        public void setViewHeight(View view, int height){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }
}
