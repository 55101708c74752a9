/*
 * Draws a single-video tile with a square cover, a watch count, a title, and either the uploader's
 * name or up to three guest avatars. onCreateViewHolder inflates the layout and stores the card
 * under card_id, which is where the adapter finds it. The holder stores itself as the view's
 * default tag. onBindViewHolder checks the position against the shared list for the page key and
 * then calls configView, which binds only the first video through bindVideoData. A tap sends that
 * video's current cover bitmap to mAdapterListener.
 */
package com.app.user.social.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.HomeCommonCard;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.context.AppState;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class SocialBeamVideoCard extends HomeCommonCard {

    @Override
    public void configView(View convertView, VideoListItem cardData, int position, Context context) {
        super.configView(convertView, cardData, position, context);
        // Keeps the bound item on the card so that later base-class calls use the same data.
        mCardDataBO = cardData;
        // The default tag is the holder set in its constructor; a view without it is left
        // unchanged.
        Object obj = convertView.getTag();
        if (obj == null) {
            return;
        }
        if (!(obj instanceof VideoSevenVcallCardHolder)) {
            return;
        }
        ArrayList<VideoDataInfo> listItems = cardData.videos;
        // With no videos the view keeps whatever it showed before being recycled, and onItemBound
        // is not called.
        if (listItems == null || listItems.size() <= 0) {
            return;
        }
        if (mAdapterListener != null) {
            mAdapterListener.onItemBound(cardData, position);
        }

        VideoSevenVcallCardHolder cardHolder = (VideoSevenVcallCardHolder) obj;
        // Only the first video of the item is shown, even if the list holds more.
        final VideoDataInfo video = cardData.videos.get(0);
        bindVideoData(cardHolder, video, position, context);
        // The listener is replaced on every bind so that it refers to the current video and
        // position; the bitmap is read from the cover when the tap happens, not at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bitmap = cardHolder.videoImage.getCapture();
                if (mAdapterListener != null) {
                    mAdapterListener.onVideoCover(video, bitmap, position);
                }
            }
        });
    }

    public final void bindVideoData(VideoSevenVcallCardHolder holder, VideoDataInfo video, int position, Context context) {
        initLabel(video, holder);
        holder.watchNumView.setVideoDataInfo(video);
        holder.videoImage.setRetryAfterFailed(true);
        // The load request records the cover URL, the list position and the start time.
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = video.getVideoCapture();
        urlData.position = position;
        urlData.beginTime = System.currentTimeMillis();
        // Visibility is set from isPageShow before onGetViewInList starts the load.
        holder.videoImage.setIsVisibleToUser(isPageShow());
        holder.videoImage.onGetViewInList(urlData, null);
        holder.descView.setText(video.getTitle());
        // With no guests the name row is shown and the avatar row hidden, and the method returns
        // before any avatar is touched.
        if (video.getTqavUsers() == null || video.getTqavUsers().size() == 0) {
            holder.nameLayout.setVisibility(View.VISIBLE);
            holder.watcherLayout.setVisibility(View.GONE);
            holder.userNameView.setText(video.getUname());
            return;
        }
        holder.nameLayout.setVisibility(View.GONE);
        holder.watcherLayout.setVisibility(View.VISIBLE);

        // userImages has three slots, so users past the third are not shown.
        for (int i = 0; i < video.getTqavUsers().size() && i < holder.userImages.length; i++) {
            AccountInfo invite = video.getTqavUsers().get(i);
            // A null guest leaves its slot exactly as the last bind left it.
            if (invite != null) {
                holder.userImages[i].setVisibility(View.VISIBLE);
                holder.userImages[i].setBorder(1, Color.parseColor("#FFFFFFFF"));
                holder.userImages[i].displayImage(invite.face, R.drawable.default_icon);
                // A gender of "-1" gets the secret icon; any other value is resolved by
                // AccountInfo.getGenderIcon with argument 5.
                if (!TextUtils.equals(invite.gender, "-1")) {
                    holder.userImages[i].setLabelBitmap((BitmapDrawable) AppState.getApplication()
                            .getResources().getDrawable(AccountInfo.getGenderIcon(invite.gender, 5)));
                } else {
                    holder.userImages[i].setLabelBitmap((BitmapDrawable) AppState.getApplication()
                            .getResources().getDrawable(R.drawable.icon_gender_secret));
                }
            }
        }
        // Hides the slots no guest fills, because recycled views may still show old avatars: with
        // 2 guests only slot 2 is hidden, and with 3 or more no slot is hidden.
        if (video.getTqavUsers().size() < 3) {
            for (int i = video.getTqavUsers().size(); i < 3; i++) {
                holder.userImages[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String pageKey, Context context) {
        // Returns null because this card is only used through the RecyclerView create and bind
        // path.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // For an empty list lastIndex is -1, so every position is rejected.
        int lastIndex = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).size() - 1;
        if (position < 0 || position > lastIndex) {
            return;
        }
        final VideoListItem cardData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        configView(holder.itemView, cardData, position, context);
        // Runs after configView, using the same page key and position.
        updateVideoIndex(pageKey, cardData, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.item_card_social_beam_video, parent, false);
        convertView.setTag(R.id.card_id, this);
        VideoSevenVcallCardHolder holder = new VideoSevenVcallCardHolder(convertView);

        return holder;
    }

    public static class VideoSevenVcallCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        private final ListAnimImageView videoImage;
        private final VideoWatchNumView watchNumView;
        private final TextView descView;
        private final TextView userNameView;
        private final View nameLayout;
        private final View watcherLayout;
        private final RoundImageView[] userImages;

        public VideoSevenVcallCardHolder(View itemView) {
            super(itemView);
            // The three avatar slots fix the most guests that bindVideoData can show.
            userImages = new RoundImageView[3];
            videoImage = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            watchNumView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);

            nameLayout = itemView.findViewById(R.id.layout_name);
            watcherLayout = itemView.findViewById(R.id.layout_watcher);
            userImages[0] = (RoundImageView) itemView.findViewById(R.id.img_user_1);
            userImages[1] = (RoundImageView) itemView.findViewById(R.id.img_user_2);
            userImages[2] = (RoundImageView) itemView.findViewById(R.id.img_user_3);


            descView = (TextView) itemView.findViewById(R.id.video_desc_tv);
            userNameView = (TextView) itemView.findViewById(R.id.user_name_tv);
            // Gives the item view the square item height when the holder is created.
            BaseCard.setItemParams(itemView, BaseCard.ITEM_HEIGHT_SQUARE);
            itemView.setTag(this);
        }
    }
}
