/*
 * Binds one item of the home page list to a square card that shows a video's capture image, watch
 * count and user name, and opens the video when the card is tapped. onCreateViewHolder inflates
 * the layout and builds the holder, which stores itself as the view's plain tag. onBindViewHolder
 * looks up the item by position in HomePageDataMgr's home page list for the handler id and hands
 * it to configView, which finds the holder again through that tag. getView returns null for this
 * card.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import app.homepage.card.VideoCardListener;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import app.refresh.index.VideoListItem;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

public class VideoFollowCard extends HomeCommonCard{

    @Override
    public View getView(int position, View convertView, ViewGroup parent , String handlerId, Context context) {
        return null;
    }

    @Override
    public void configView(@NonNull final View view, VideoListItem mCardDataBO, final int position, final Context context) {
        // Base setup runs first. The rest is skipped when the tag is not a VideoFollowCardHolder,
        // so a view built by another card type gets only the base call.
        super.configView(view, mCardDataBO, position, context);
        Object holder = view.getTag();
        if (null != holder && holder instanceof VideoFollowCardHolder) {
            final VideoFollowCardHolder cardHolder = (VideoFollowCardHolder) holder;
            // Only the first entry of videos is shown, so the item is expected to carry at least
            // one video.
            final VideoDataInfo videoDataInfo = mCardDataBO.videos.get(0);
            initLabel(videoDataInfo,cardHolder);
            //设置抓取图
            ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
            urlData.url = getFollowCaptureUrl(videoDataInfo);
            // The capture view gets a one-based position: adapter position 0 is sent as 1.
            urlData.position = position + 1;
            urlData.beginTime = System.currentTimeMillis();
            // isPageShow() is read on every bind, so a recycled view picks up the page's current
            // visibility instead of the state from its last bind.
            VideoFollowCardHolder.getVideoShot(cardHolder).setIsVisibleToUser(isPageShow());
            VideoFollowCardHolder.getVideoShot(cardHolder).onGetViewInList(urlData, null);
            VideoFollowCardHolder.getWatchNumView(cardHolder).setVideoDataInfo(videoDataInfo);

            // Prefers the guest name and falls back to the regular name only when the guest name
            // is null or empty. For example, an empty guest name with regular name A shows A.
            VideoFollowCardHolder.getUserName(cardHolder).setText(TextUtils.isEmpty(videoDataInfo.getGuestUname()) ? videoDataInfo.getUname() : videoDataInfo.getGuestUname());
            // A new listener replaces the previous one on every bind, so a recycled view always
            // opens the item it currently shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The adapter listener is read at click time, so one set after binding is
                    // still used. With none set, the tap does nothing. No capture bitmap is passed
                    // from this card.
                    VideoCardListener listener = mAdapterListener;
                    if (null != listener) {
                        listener.onVideoCover(videoDataInfo, null, position);
                    }
                }

            });

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position , @NonNull Context context, String handlerId) {
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }
        // Position is checked against the last valid index, size minus one. With 5 items,
        // positions 0 to 4 bind, while 5 or any negative value returns without touching the view.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, handlerId).size();
        size--;
        if ((position < 0) || (position > size)) {
            return;// 只是为了规避不可预料到的崩溃
        }
        VideoListItem cardListItem;
        cardListItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, handlerId).get(position);
        configView(holder.itemView, cardListItem, position, context);
        // Runs after configView, with the same handler id, item and position used for the lookup.
        updateVideoIndex(handlerId,cardListItem,position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, @NonNull Context context, String handlerId) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_follow_adapter, parent, false);
        // The card stores itself under the card_id key, which is separate from the plain tag the
        // holder sets on the same view.
        view.setTag(R.id.card_id, this);
        return new VideoFollowCardHolder(view);
    }

    public static class VideoFollowCardHolder extends HomeCommonCardHolder{
        public final ListAnimImageView videoShot;
        public final TextView userName;
        public final VideoWatchNumView watchNumView;


        public VideoFollowCardHolder(View view) {
            super(view);
            this.videoShot = (ListAnimImageView) view.findViewById(R.id.img_video_shot);
            this.userName = view.findViewById(R.id.txt_video_username);
            this.watchNumView = view.findViewById(R.id.num_view);

            // Sizes the whole item with the square item height before the holder tags the view.
            setItemParams(view, ITEM_HEIGHT_SQUARE);
            // 把holder设置到view中
            view.setTag(this);
        }

        public static ListAnimImageView getVideoShot(VideoFollowCardHolder holder) {
            return holder.videoShot;
        }

        public static VideoWatchNumView getWatchNumView(VideoFollowCardHolder holder) {
            return holder.watchNumView;
        }

        public static TextView getUserName(VideoFollowCardHolder holder) {
            return holder.userName;
        }
    }
}
