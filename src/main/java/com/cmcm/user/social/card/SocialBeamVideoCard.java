/*
 * Shows a single beam video as a square grid cell. createViewHolder inflates the layout, tags the
 * view with this card and wraps it in a VideoSevenVcallCardHolder that sizes it, and
 * bindViewHolder looks up the card in HomePageDataMgr by tab id and position. bindBeamVideo fills
 * the cover, the title and either a name or up to three user avatars from the card's first video.
 * It reports the card change, and on a click the captured cover bitmap, through videoCardListener,
 * which the adapter sets before each bind.
 */
package com.cmcm.user.social.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.VideoWatchNumView;

import java.util.ArrayList;

public class SocialBeamVideoCard extends BaseCard {
    
    /**
     * Does nothing unless the view's plain tag is the holder set in its constructor and the card
     * has at least one video; only the first entry of item.videos is shown.
     */
    public void bindBeamVideo(final View view, CardDataBO item, final int position,
                               Context context) {
        this.cardData = item;
        final Object object = view.getTag();
        if (object != null && object instanceof VideoSevenVcallCardHolder) {
            ArrayList<VideoDataInfo> videoDataInfos = item.videos;
            if (videoDataInfos != null && videoDataInfos.size() > 0) {
                // Reported on every successful bind, before the views are filled.
                if(videoCardListener != null) {
                    videoCardListener.onCardChanged(item, position);
                }

                final VideoSevenVcallCardHolder holder = (VideoSevenVcallCardHolder) object;
                final VideoDataInfo info = item.videos.get(0);
                fillHolder(holder, info, position, context);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The capture is read at click time, not bind time, so it reflects a cover
                        // that loaded after binding.
                        Bitmap bitmap = holder.mCoverImg.getCapture();

                        if(videoCardListener != null) {
                            videoCardListener.onVideoBitmap(info, bitmap, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Every view field is set on each call because holders are recycled: a cell that showed
     * avatars must show its name row again when the new video has no users, and the reverse.
     */
    public final void fillHolder(VideoSevenVcallCardHolder holder, final VideoDataInfo info, int cellPosition,
                            Context context){
        holder.watchNumView.setVideoDataInfo(info);
        holder.mCoverImg.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = info.getVideoCapture();
        urlData.position = cellPosition;
        urlData.beginTime = System.currentTimeMillis();
        holder.mCoverImg.setIsVisibleToUser(isVisibleToUser());
        holder.mCoverImg.onGetViewInList(urlData, null);
        holder.descTv.setText(info.getTitle());

        // With users present, the name row is swapped for the avatar row; with a null or empty
        // user list, the name is shown instead.
        if (info.getTqavUsers() != null && info.getTqavUsers().size() != 0) {
            holder.nameLayout.setVisibility(View.GONE);
            holder.watcherLayout.setVisibility(View.VISIBLE);

            // The loop stops at the smaller of the user count and the three holder slots, so five
            // users fill three avatars.
            for(int j = 0; j < info.getTqavUsers().size() && j < holder.watcherImages.length; j++) {
                holder.watcherImages[j].setVisibility(View.VISIBLE);
                holder.watcherImages[j].setBorder(1, Color.parseColor("#FFFFFFFF"));
                holder.watcherImages[j].displayImage(((AccountInfo) info.getTqavUsers().get(j)).face, R.drawable.default_icon);
            }

            // Slots past the user count are hidden, so a recycled holder that showed three users
            // and now has one hides slots 1 and 2.
            if(info.getTqavUsers().size() < 3) {
                for(int j = info.getTqavUsers().size(); j < 3; j++) {
                    holder.watcherImages[j].setVisibility(View.GONE);
                }
            }
        } else {
            holder.nameLayout.setVisibility(View.VISIBLE);
            holder.watcherLayout.setVisibility(View.GONE);
            holder.nameTv.setText(info.getUname());
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        // Tagging the view with this card is what lets the adapter find the card again in
        // onBindViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_social_beam_video, parent, false);
        view.setTag(R.id.card_id, this);
        VideoSevenVcallCardHolder holder = new VideoSevenVcallCardHolder(view);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
        if(holder == null || holder.itemView == null || context == null) {
            return;
        }

        // Positions outside 0..total-1 are ignored, so a position that no longer exists in the
        // list is never read.
        int total = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, tabId).size();

        if(position < 0 || position > total-1) {
            return;
        }

        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        bindBeamVideo(holder.itemView, cardDataBO, position, context);
        recordCardVideo(tabId, cardDataBO, position);
    }

    /**
     * Holds the views of one beam cell; its constructor stores the holder as the view's plain tag,
     * which bindBeamVideo checks.
     */
    public static class VideoSevenVcallCardHolder extends RecyclerView.ViewHolder {

        public final ListAnimImageView mCoverImg;
        public final VideoWatchNumView watchNumView;
        public final View nameLayout;
        public final View watcherLayout;
        public final RoundImageView[] watcherImages = new RoundImageView[3];
        public final ImageView verifyImg;
        public final TextView descTv;
        public final TextView nameTv;

        public VideoSevenVcallCardHolder(View view) {
            super(view);
            mCoverImg = (ListAnimImageView) view.findViewById(R.id.img_video_shot);
            watchNumView = (VideoWatchNumView) view.findViewById(R.id.num_view);
            nameLayout = view.findViewById(R.id.layout_name);
            watcherLayout = view.findViewById(R.id.layout_watcher);
            watcherImages[0] = (RoundImageView)view.findViewById(R.id.img_user_1);
            watcherImages[1] = (RoundImageView)view.findViewById(R.id.img_user_2);
            watcherImages[2] = (RoundImageView)view.findViewById(R.id.img_user_3);

            verifyImg = (ImageView) view.findViewById(R.id.verify_img);
            descTv = (TextView) view.findViewById(R.id.video_desc_tv);
            nameTv = (TextView) view.findViewById(R.id.user_name_tv);

            adjustItemSize(view);
            view.setTag(this);
        }

        /**
         * Makes the cell square at half the screen width less 27 dp; e.g. a 1080 px screen at 3x
         * density gives (1080 - 81) / 2 = 499 px per side.
         */
        public final void adjustItemSize(View view){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int width = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(27))/2;
            layoutParams.width = width;
            layoutParams.height = width;
            view.setLayoutParams(layoutParams);
        }

    }
}
