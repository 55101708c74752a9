/*
 * Shows one audio-live entry as a square grid cell built for RecyclerView, where getView always
 * returns null. onCreateViewHolder inflates the layout and builds the holder, which tags the view
 * with itself. onBindViewHolder checks the position and passes the item to configView. configView
 * runs the parent binding, then binds only the first VideoDataInfo of the item and makes a click
 * on the whole cell report that video and the cover bitmap captured at click time to the adapter
 * listener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class AudioLiveItemCard extends HomeCommonCard {

    /**
     * Besides caching the cover, verify icon, name and description views, the constructor hides
     * the inherited label group and sizes the cell with the square item height.
     */
    public static class AudioLiveItemCardHolder extends HomeCommonCard.HomeCommonCardHolder {

        public final ListAnimImageView shotImg;
        public final FrescoImageWarpper verifyImg;
        public final TextView userName;
        public final TextView videoDesc;

        public AudioLiveItemCardHolder(View view) {
            super(view);
            shotImg = view.findViewById(R.id.img_video_shot);
            verifyImg = view.findViewById(R.id.verify_img);
            userName = view.findViewById(R.id.user_name_tv);
            videoDesc = view.findViewById(R.id.video_desc_tv);
            // Only when the inherited label layout is a Group are the three label views tied to it
            // and hidden together.
            if (labelLayout instanceof Group) {
                ((Group)labelLayout).setReferencedIds(new int[] {R.id.label_layout_bg, R.id.label_txt, R.id.label_img});
                labelLayout.setVisibility(View.GONE);
            }
            BaseCard.setItemParams(view, BaseCard.ITEM_HEIGHT_SQUARE);
            // configView depends on this plain tag and returns early when it is missing.
            view.setTag(this);
        }

        public static FrescoImageWarpper getVerifyImg(AudioLiveItemCardHolder holder) {
            return holder.verifyImg;
        }

        public static TextView getUserName(AudioLiveItemCardHolder holder) {
            return holder.userName;
        }

        public static TextView getVideoDesc(AudioLiveItemCardHolder holder) {
            return holder.videoDesc;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataKey, Context context) {
        return null;
    }

    @Override
    public void configView(View view, VideoListItem mCardDataBO, final int position, Context context) {
        // The parent binding runs first, even for views that the check below then skips.
        super.configView(view, mCardDataBO, position, context);
        Object tag = view.getTag();
        if (!(tag instanceof AudioLiveItemCardHolder)) return;
        final AudioLiveItemCardHolder holder = (AudioLiveItemCardHolder) tag;
        // Records the item as the card's current data before the empty-list check, so it is set
        // even when nothing else is bound.
        this.mCardDataBO = mCardDataBO;
        ArrayList<VideoDataInfo> infos = mCardDataBO.videos;
        // With a null or empty video list nothing is bound and no new click listener is set.
        if (infos == null || infos.size() <= 0) {
            return;
        }
        // Only the first video of the item is displayed, and clicks report it.
        final VideoDataInfo info = infos.get(0);
        bindItem(holder, info, position, context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture is read when the click happens, so it reflects whatever the cover
                // shows at that moment.
                Bitmap capture = holder.shotImg.getCapture();
                if (mAdapterListener != null) {
                    mAdapterListener.onVideoCover(info, capture, position);
                }
            }
        });
    }

    /**
     * Fills the label, cover, verify icon, name and description for one video; empty URL or
     * description hides the matching view.
     */
    public void bindItem(AudioLiveItemCardHolder holder, VideoDataInfo info, int position, Context context) {
        initLabel(info, holder);
        holder.shotImg.setRetryAfterFailed(true);
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        data.url = getCaptureUrl(info);
        // The position sent to the image view is one-based: row 0 becomes 1.
        data.position = position + 1;
        // Marks when this load request began.
        data.beginTime = System.currentTimeMillis();
        // Tells the cover view whether the page is visible before the load request is handed over.
        holder.shotImg.setIsVisibleToUser(isPageShow());
        holder.shotImg.setSource(0);
        holder.shotImg.onGetViewInList(data, null);
        if (TextUtils.isEmpty(info.getVerifyImgUrl())) {
            AudioLiveItemCardHolder.getVerifyImg(holder).setVisibility(View.GONE);
        } else {
            AudioLiveItemCardHolder.getVerifyImg(holder).setVisibility(View.VISIBLE);
            AudioLiveItemCardHolder.getVerifyImg(holder).setIsVisibleToUser(isPageShow());
            AudioLiveItemCardHolder.getVerifyImg(holder).displayImage(info.getVerifyImgUrl(), 0);
        }
        AudioLiveItemCardHolder.getUserName(holder).setText(info.getUname());
        if (TextUtils.isEmpty(info.getVideoDesc())) {
            AudioLiveItemCardHolder.getVideoDesc(holder).setVisibility(View.GONE);
        } else {
            AudioLiveItemCardHolder.getVideoDesc(holder).setVisibility(View.VISIBLE);
            AudioLiveItemCardHolder.getVideoDesc(holder).setText(info.getVideoDesc());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataKey) {
        if (holder == null
                || holder.itemView == null
                || context == null) {
            return;
        }

        // Same bounds rule as elsewhere: with 3 items, positions 0 to 2 are bound and 3 returns.
        if (position < 0
                || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).size() - 1) {
            return;
        }
        VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);
        configView(holder.itemView, data, position, context);
        updateVideoIndex(dataKey, data, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataKey) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_constraint, parent, false);
        // The keyed tag holds the card without displacing the holder's plain tag.
        view.setTag(R.id.card_id, this);
        return new AudioLiveItemCardHolder(view);
    }
}
