/*
 * Shows the first video of a home page card as a cover image, a watch count and a user name in a
 * two-column item. createViewHolder inflates the layout and tags the root view with this card
 * under card_id. The holder constructor then stores the holder as the view's plain tag, which
 * bindItemView reads back later. bindViewHolder looks up the card data for the list type and
 * position from the HomePageDataMgr singleton, fills the views and records the card. A click on
 * the item is passed on to the inherited videoCardListener, if one is set.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.VideoWatchNumView;

public class VideoFollowCard extends HomeCommonCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_follow_adapter, parent, false);
        // The card goes under the card_id key so it does not clash with the plain tag, which the
        // holder sets to itself.
        view.setTag(R.id.card_id, this);
        return new VideoFollowCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        // A missing holder, view or context skips binding, so a recycled view keeps what it showed
        // before.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // The position is checked against the current list for this type: a size of 4 accepts 0 to
        // 3, and an empty list rejects every position because listSize - 1 is -1.
        int listSize = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        if (position < 0 || position > listSize - 1) {
            return;
        }

        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        bindItemView(holder.itemView, cardDataBO, position, context);
        recordCardVideo(type, cardDataBO, position);
    }

    public void bindItemView(View view, CardDataBO cardDataBO, final int position, final Context context) {
        Object tag = view.getTag();
        // A view whose tag is not this card's holder, such as one inflated by another card type,
        // is left unchanged.
        if (null == tag || !(tag instanceof VideoFollowCardHolder)) {
            return;
        }
        VideoFollowCardHolder holder = (VideoFollowCardHolder) tag;
        // Only the first video is shown, so every card bound here needs at least one video.
        final VideoDataInfo videoDataInfo = cardDataBO.videos.get(0);
        bindCommonInfo(videoDataInfo, holder);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getDisplayName(videoDataInfo);
        // The position is stored one-based, so the first item reports 1.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.getCoverImage(holder).setIsVisibleToUser(isVisibleToUser());
        holder.getCoverImage(holder).onGetViewInList(urlData, null);

        holder.getNumView(holder).setVideoDataInfo(videoDataInfo);
        // A non-empty guest name wins; for example, an empty or null guest name falls back to
        // getUname().
        holder.getNameView(holder).setText(TextUtils.isEmpty(videoDataInfo.getGuestUname()) ? videoDataInfo.getUname() : videoDataInfo.getGuestUname());
        // Each bind replaces the listener, so a recycled view always opens the video and position
        // from its latest bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the click happens, so a listener set after binding
                // is still used.
                if (null != videoCardListener) {
                    videoCardListener.onVideoBitmap(videoDataInfo, null, position);
                }
            }
        });
    }

    /**
     * Finds the child views once, sets the item height to twoColumnCardWidth and registers itself
     * as the view's plain tag for bindItemView.
     */
    public static class VideoFollowCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public final ListAnimImageView coverImage;
        public final TextView nameTv;
        public final VideoWatchNumView numView;

        public VideoFollowCardHolder(View itemView) {
            super(itemView);
            coverImage = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            nameTv = (TextView) itemView.findViewById(R.id.txt_video_username);
            numView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            setViewHeight(itemView, twoColumnCardWidth);
            itemView.setTag(this);
        }

        public static ListAnimImageView getCoverImage(VideoFollowCardHolder holder) {
            return holder.coverImage;
        }

        public static VideoWatchNumView getNumView(VideoFollowCardHolder holder) {
            return holder.numView;
        }

        public static TextView getNameView(VideoFollowCardHolder holder) {
            return holder.nameTv;
        }
    }
}
