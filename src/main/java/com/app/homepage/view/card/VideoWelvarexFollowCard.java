/*
 * Binds a followed-user video item into a home-page grid cell. Binding fetches the item for a page
 * tag and fills the cell from the item's first video: its capture image, the guest name or user
 * name, and the title. A click forwards that video and position to the adapter listener. After
 * configView, updateVideoIndex runs with the same page tag, item and position. The holder fixes
 * the cell and image heights once, when it is created.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.refresh.index.VideoListItem;

public class VideoWelvarexFollowCard extends HomeCommonCard {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String pageTag) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_follow_adapter, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoFollowCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageTag) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageTag).size();
        // Positions outside the list for this page tag are ignored, so get() below stays in range.
        if (position < 0 || (position > size - 1)) {
            return;
        }
        VideoListItem videoCardItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageTag).get(position);
        configView(holder.itemView, videoCardItem, position, context);
        updateVideoIndex(pageTag, videoCardItem, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String pageTag, Context context) {
        return null;
    }

    @Override
    public void configView(View view, VideoListItem mCardDataBO, final int position, Context context) {
        Object obj = view.getTag();
        // Views whose tag is not this card's holder are left untouched.
        if (obj == null || !(obj instanceof VideoFollowCardHolder)) {
            return;
        }
        VideoFollowCardHolder holder = (VideoFollowCardHolder) obj;
        // Only the first video is shown, so the item needs at least one entry.
        final VideoDataInfo videoInfo = mCardDataBO.videos.get(0);
        ListAnimImageView.UrlData url = new ListAnimImageView.UrlData();
        url.url = getFollowCaptureUrl(videoInfo);
        // The image loader gets a 1-based position and the bind time.
        url.position = position + 1;
        url.beginTime = System.currentTimeMillis();

        // Visibility is set before the load request, so the view knows whether the page is showing
        // when the request starts.
        holder.tImg.setIsVisibleToUser(isPageShow());
        holder.tImg.onGetViewInList(url, null);
        // The guest name is preferred, and the user name is used when it is empty.
        holder.tName.setText(TextUtils.isEmpty(videoInfo.getGuestUname()) ? videoInfo.getUname() : videoInfo.getGuestUname());
        holder.descriptionView.setText(videoInfo.getTitle());

        // The listener is replaced on every bind, so a recycled view always reports its current
        // video and position; with no adapter listener the click does nothing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mAdapterListener) {
                    mAdapterListener.onVideoCover(videoInfo, null, position);
                }
            }
        });
    }

    public static class VideoFollowCardHolder extends HomeCommonCardHolder {
        public final ListAnimImageView tImg;
        public final TextView tName;
        public final TextView descriptionView;

        public VideoFollowCardHolder(View root) {
            super(root);
            tImg = (ListAnimImageView) root.findViewById(R.id.img_video_shot);
            tName = (TextView) root.findViewById(R.id.txt_video_username);
            descriptionView = (TextView) root.findViewById(R.id.txt_video_desc);
            VideoWatchNumView mNumView = (VideoWatchNumView) root.findViewById(R.id.num_view);
            // The cell height comes from ITEM_HEIGHT_RECENTLY, while the image below is fixed to
            // ITEM_HEIGHT_SQUARE.
            setItemParams(root, ITEM_HEIGHT_RECENTLY);
            ViewGroup.LayoutParams params = tImg.getLayoutParams();
            // If the image view has no layout params yet, match-parent/wrap-content params are
            // created so the height can still be set.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = ITEM_HEIGHT_SQUARE;
            tImg.setLayoutParams(params);
            root.setTag(this);
        }
    }
}
