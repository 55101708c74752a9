/*
 * Binds one home-page list entry as a square card that shows the first video's cover, watch count
 * and title. Below that it shows either the host name or up to three participant avatars.
 * onCreateViewHolder inflates the layout, tags the view with the card and builds the holder, which
 * sizes the view and stores itself as the view's plain tag. onBindViewHolder looks the entry up by
 * position in the home-page list keyed by pageKey, so setPageKey has to be called before binding.
 * configView then reads the holder back from the tag, binds the first video and sets a click
 * handler that passes the current cover bitmap to the adapter listener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;

public class VideoSevenVcallCard extends BaseCard {

    /**
     * Selects which home-page list onBindViewHolder reads entries from. It stays null until
     * setPageKey is called.
     */
    public String pageKey;

    public static class VideoSevenVcallCardHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView videoImage;
        public final VideoWatchNumView watchNumView;
        public final TextView descText;
        public final View nameLayout;
        public final View watcherLayout;
        /**
         * Fixed at three slots. bindItem shows one slot per participant and hides the rest, so a
         * call can never show more than three avatars.
         */
        public final RoundImageView[] userAvatars = new RoundImageView[3];
        public final TextView userNameText;

        public VideoSevenVcallCardHolder(View view) {
            super(view);

            videoImage = view.findViewById(R.id.img_video_shot);
            watchNumView = view.findViewById(R.id.num_view);
            nameLayout = view.findViewById(R.id.layout_name);
            watcherLayout = view.findViewById(R.id.layout_watcher);
            userAvatars[0] = view.findViewById(R.id.img_user_1);
            userAvatars[1] = view.findViewById(R.id.img_user_2);
            userAvatars[2] = view.findViewById(R.id.img_user_3);
            ImageView img_verify = view.findViewById(R.id.verify_img);
            descText = view.findViewById(R.id.video_desc_tv);
            userNameText = view.findViewById(R.id.user_name_tv);
            // The size is set once, when the holder is created, and is not recomputed on later
            // binds.
            setCardSize(view);
            // configView finds the holder through this plain tag. The card itself is stored
            // separately under the card_id key, so both tags live on the same view.
            view.setTag(this);
        }

        public static ListAnimImageView getVideoImage(VideoSevenVcallCardHolder holder) {
            return holder.videoImage;
        }

        public static VideoWatchNumView getWatchNumView(VideoSevenVcallCardHolder holder) {
            return holder.watchNumView;
        }

        public static TextView getDescText(VideoSevenVcallCardHolder holder) {
            return holder.descText;
        }

        public static View getNameLayout(VideoSevenVcallCardHolder holder) {
            return holder.nameLayout;
        }

        public static View getWatcherLayout(VideoSevenVcallCardHolder holder) {
            return holder.watcherLayout;
        }

        public static TextView getUserNameText(VideoSevenVcallCardHolder holder) {
            return holder.userNameText;
        }

        public static RoundImageView[] getUserAvatars(VideoSevenVcallCardHolder holder) {
            return holder.userAvatars;
        }

        // Square card: half of the screen width left after three item spaces.
        public final void setCardSize(View view) {
            ViewGroup.LayoutParams lParams = view.getLayoutParams();
            // A view with no layout params gets a new set. Its MATCH_PARENT and WRAP_CONTENT
            // values are overwritten right away by the computed size.
            if (lParams == null) {
                lParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Three common item spaces, converted from dp to px. For example, with a 1080 px
            // screen and 72 px of spacing, width and height both become (1080 - 72) / 2 = 504 px.
            int space = DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace() * 3.0F);
            lParams.width = lParams.height = (DensityUtil.getScreenWidth() - space) / 2;
            view.setLayoutParams(lParams);
        }
    }

    public void setPageKey(String key){
        pageKey = key;
    }

    /**
     * Fills the holder from a single video. The cover, watch count and title are always set. After
     * that, either the name row or the watcher row is made visible, never both, depending on
     * whether the video has participants.
     */
    public final void bindItem(VideoSevenVcallCardHolder holder, final VideoDataInfo info, final int position, final Context ctx) {
        VideoSevenVcallCardHolder.getWatchNumView(holder).setVideoDataInfo(info);
        VideoSevenVcallCardHolder.getVideoImage(holder).setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = info.getVideoCapture();
        urlData.position = position;
        // The load request carries the URL, the list position and the time of this bind, and it is
        // handed to onGetViewInList.
        urlData.beginTime = System.currentTimeMillis();
        // The page-visibility flag is set on the image view before the load request is passed to
        // it.
        VideoSevenVcallCardHolder.getVideoImage(holder).setIsVisibleToUser(isPageShow());
        VideoSevenVcallCardHolder.getVideoImage(holder).onGetViewInList(urlData, null);

        VideoSevenVcallCardHolder.getDescText(holder).setText(info.getTitle());
        // With a null or empty participant list, the host name row replaces the avatars and the
        // method stops here.
        if(null == info.getTqavUsers() || info.getTqavUsers().size() == 0) {
            VideoSevenVcallCardHolder.getNameLayout(holder).setVisibility(View.VISIBLE);
            VideoSevenVcallCardHolder.getWatcherLayout(holder).setVisibility(View.GONE);
            VideoSevenVcallCardHolder.getUserNameText(holder).setText(info.getUname());
            return;
        }
        VideoSevenVcallCardHolder.getNameLayout(holder).setVisibility(View.GONE);
        VideoSevenVcallCardHolder.getWatcherLayout(holder).setVisibility(View.VISIBLE);
        // The loop stops at the smaller of the participant count and the three slots. For example,
        // five participants fill slots 0 to 2, and the extra ones are not shown.
        for(int i=0; i < info.getTqavUsers().size() && i < VideoSevenVcallCardHolder.getUserAvatars(holder).length; ++i) {
            // The slot is set visible again because a recycled holder may have had it hidden by an
            // earlier bind with fewer participants.
            VideoSevenVcallCardHolder.getUserAvatars(holder)[i].setVisibility(View.VISIBLE);
            VideoSevenVcallCardHolder.getUserAvatars(holder)[i].setBorder(1, Color.parseColor("#FFFFFFFF"));
            VideoSevenVcallCardHolder.getUserAvatars(holder)[i].displayImage(info.getTqavUsers().get(i).face, R.drawable.default_icon);
            // A gender of "-1" clears the avatar's label. Any other value loads the icon returned
            // by AccountInfo.getGenderIcon and casts it to BitmapDrawable.
            if(!info.getTqavUsers().get(i).gender.equals("-1")) {
                BitmapDrawable drawable = (BitmapDrawable) AppState.getApplication().getResources().getDrawable(
                        AccountInfo.getGenderIcon(info.getTqavUsers().get(i).gender, 5));
                VideoSevenVcallCardHolder.getUserAvatars(holder)[i].setLabelBitmap(drawable);
            } else {
                VideoSevenVcallCardHolder.getUserAvatars(holder)[i].setLabelBitmap(null);
            }
        }
        // Hides the slots past the participant count. Two participants hide slot 2, and one
        // participant hides slots 1 and 2.
        if(info.getTqavUsers().size() < 3) {
            for(int i=info.getTqavUsers().size(); i < 3; ++i) {
                VideoSevenVcallCardHolder.getUserAvatars(holder)[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String pageIndex, Context ctx) {
        return null;
    }

    @Override
    public void configView(View v, VideoListItem cardDataBO, int position, Context ctx) {
        // The entry is stored before any check, so mCardDataBO changes even when the bind is
        // skipped.
        mCardDataBO = cardDataBO;
        Object object = v.getTag();
        // A view without a VideoSevenVcallCardHolder tag, meaning one not created by
        // onCreateViewHolder, is left untouched.
        if (object == null || !(object instanceof VideoSevenVcallCardHolder)) {
            return;
        }
        // An entry with no videos is left as it is, and the listener is not notified.
        if (cardDataBO.videos == null || cardDataBO.videos.size() <= 0) {
            return;
        }
        if (mAdapterListener != null) {
            mAdapterListener.onItemBound(cardDataBO, position);
        }

        final VideoSevenVcallCardHolder holder = (VideoSevenVcallCardHolder) object;
        // Only the first video of the entry is shown, even when the entry holds more.
        final VideoDataInfo info = cardDataBO.videos.get(0);
        bindItem(holder, info, position, ctx);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is read at click time, so the listener gets whatever bitmap the image
                // view holds at that moment.
                Bitmap bmp = VideoSevenVcallCardHolder.getVideoImage(holder).getCapture();
                if (mAdapterListener != null) {
                    mAdapterListener.onVideoCover(info, bmp, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context ctx, String pageIndex) {
        if(viewHolder == null || viewHolder.itemView == null || ctx == null) {
            return;
        }
        // Positions from 0 to size - 1 are accepted. With 10 entries, positions 0 to 9 bind. With
        // an empty list, every position returns early.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).size();
        if (position < 0 || position > size-1) {
            return;
        }
        // The list is fetched a second time for the lookup, so the bounds check above assumes the
        // list does not change in between.
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);

        configView(viewHolder.itemView, item, position, ctx);
        updateVideoIndex(pageIndex, item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String pageIndex) {
        int vH = R.layout.item_card_video_sevenvcall;
        LayoutInflater mInflater = LayoutInflater.from(ctx);
        View itemView = mInflater.inflate(vH, parent, false);
        // Stores this card on the item view under the card_id key, kept apart from the holder's
        // plain tag.
        itemView.setTag(R.id.card_id, this);
        return new VideoSevenVcallCardHolder(itemView);
    }
}
