/*
 * Shows one audio live room as a card in a RecyclerView. createViewHolder inflates the layout and
 * builds a holder that caches its child views and stores itself as the item view's plain tag.
 * bindViewHolder looks up the card at the position in HomePageDataMgr's HOME_PAGE list for the
 * key. bindItem then reads the holder back from the tag, fills it from the card's first video, and
 * sets a click that passes the captured image to videoListener. The inherited cardData field is
 * overwritten on each bind, so it holds the most recently bound card.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.ListAnimImageView;

import java.util.ArrayList;

public class AudioLiveItemCard extends HomeCommonCard{

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        // Two tags are used: the card object is stored under R.id.card_id here, and the holder
        // constructor sets the plain tag that bindItem reads.
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_constraint,parent,false);
        view.setTag(R.id.card_id,this);
        return new AudioLiveItemCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String key) {
        if (viewHolder == null
                || viewHolder.itemView == null
                || context == null) {
            return;
        }

        // The position is checked against the current HOME_PAGE list size before get, so a
        // position beyond the list is ignored.
        int size = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, key).size();
        if (position < 0 || position > size - 1) {
            return;
        }

        final CardDataBO cardData =
                HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,key).get(position);

        bindItem(viewHolder.itemView, cardData, position,context);

        addCardType1049(key,cardData,position);
    }

    public void bindItem(View view, CardDataBO cardData , int position, Context context) {

            // Views without an AudioLiveItemCardHolder as their plain tag are skipped.
            Object holder = view.getTag();
            if (!(holder instanceof AudioLiveItemCardHolder)) {
                return;
            }
            final AudioLiveItemCardHolder recommendVideoItemCardHolder = (AudioLiveItemCardHolder)holder;

            this.cardData = cardData;

            ArrayList<VideoDataInfo> videos = cardData.videos;
            // A card with no videos leaves the holder's contents and click listener from any
            // earlier bind of this recycled view.
            if (videos != null && videos.size() > 0) {
                final VideoDataInfo videoInfo = cardData.videos.get(0);
                bindHolder(recommendVideoItemCardHolder,videoInfo,position,context);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The image is captured when the click happens, not when the card is
                        // bound.
                        Bitmap bitmap =  recommendVideoItemCardHolder.videoShot.getCapture();

                        if(videoListener != null) {
                            videoListener.onVideoBitmap(videoInfo,bitmap,position);
                        }
                    }
                });
            }
    }

    /**
     * Fills the holder from one video: the image request first, then the badge, the host name and
     * the description.
     */
    public void bindHolder(AudioLiveItemCardHolder holder, VideoDataInfo videoInfo,int position,Context context) {
        bindLabel(videoInfo,holder);
        holder.videoShot.setRetryAfterFailed(true);
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        data.url =  BaseCard.getDisplayTitle(videoInfo);
        // Positions are stored one-based, so adapter position 0 becomes 1.
        data.position = position + 1;
        data.beginTime = System.currentTimeMillis();
        // The visibility flag and source are set before onGetViewInList so they are in place when
        // the load is requested.
        holder.videoShot.setIsVisibleToUser(isVisibleToUser());
        holder.videoShot.setSource(0);
        holder.videoShot.onGetViewInList(data,null);
        String verifyImgUrl = videoInfo.getBadgeUrl();

        // With no badge URL the badge view is removed from layout with GONE; otherwise it is shown
        // and loaded.
        if(TextUtils.isEmpty(verifyImgUrl)) {
            AudioLiveItemCardHolder.getVerifyImage(holder).setVisibility(View.GONE);
        } else {
            AudioLiveItemCardHolder.getVerifyImage(holder).setVisibility(View.VISIBLE);
            AudioLiveItemCardHolder.getVerifyImage(holder).setIsVisibleToUser(isVisibleToUser());
            AudioLiveItemCardHolder.getVerifyImage(holder).displayImage( videoInfo.getBadgeUrl(),0);
        }
        //name,主播名字
        AudioLiveItemCardHolder.getUserNameView(holder).setText( videoInfo.getUname());
        //描述
        if(TextUtils.isEmpty(videoInfo.getTitle())) {
            // An empty title hides the description instead of showing an empty line.
            AudioLiveItemCardHolder.getDescView(holder).setVisibility(View.GONE);
        } else {
            AudioLiveItemCardHolder.getDescView(holder).setVisibility(View.VISIBLE);
            AudioLiveItemCardHolder.getDescView(holder).setText(videoInfo.getTitle());
        }

    }

    /**
     * Holders of other types are ignored.
     */
    @Override
    public void setLabelBackground(HomeCommonCardHolder homeCardHolder, Drawable background) {
        if(homeCardHolder instanceof AudioLiveItemCardHolder) {

            AudioLiveItemCardHolder.getLabelBackground((AudioLiveItemCardHolder)homeCardHolder).
                    setBackground(background);
        }
    }




    /**
     * Caches the card's child views, found once when the view is created.
     */
    public static class AudioLiveItemCardHolder extends HomeCommonCard.HomeCommonCardHolder {

        public final ListAnimImageView videoShot;
        public final FrescoImageWarpper verifyImage;
        public final TextView userName;
        public final TextView descView;
        public final View labelBackground;

        public AudioLiveItemCardHolder(View itemView) {
            super(itemView);

            videoShot = (ListAnimImageView )itemView.findViewById(R.id.img_video_shot);
            verifyImage = (FrescoImageWarpper)itemView.findViewById(R.id.verify_img);
            userName = (TextView)itemView.findViewById(R.id.user_name_tv);
            descView = (TextView)itemView.findViewById(R.id.video_desc_tv);
            labelBackground = (View)itemView.findViewById(R.id.top_right_label_layout_bg);
            // When the inherited labelLayout is a ConstraintLayout Group, it is made to reference
            // the three label views, so hiding the Group hides all of them together.
            if(labelLayout instanceof Group) {
                ((Group)labelLayout).setReferencedIds(new int[]{R.id.top_right_label_layout_bg,R.id.label_txt,R.id.label_img});
                labelLayout.setVisibility(View.GONE);
            }

            // The height is fixed once, when the holder is created, not on each bind.
            setViewHeight(itemView,BaseCard.twoColumnCardWidth);
            // bindItem depends on this plain tag to recover the holder from the view.
            itemView.setTag(this);
        }

        public static FrescoImageWarpper getVerifyImage(AudioLiveItemCardHolder holder) {
            return holder.verifyImage;
        }

        public static TextView getUserNameView(AudioLiveItemCardHolder holder) {
            return holder.userName;
        }

        public static TextView getDescView(AudioLiveItemCardHolder holder) {
            return holder.descView;
        }

        public static View getLabelBackground(AudioLiveItemCardHolder holder) {
            return holder.labelBackground;
        }
    }


}
