/*
 * Shows a square video tile with a cover image, a watch count, a title, and either the uploader
 * name or up to three participant avatars. bindViewHolder finds the card by position in
 * HomePageDataMgr's home-page list keyed by the dataKey field, not by requestFlag, which only goes
 * to recordCardVideo. setCardData then binds the card's first video and sets a click listener.
 * That listener passes the video, a capture of the cover image and the position to
 * videoCardListener. When the holder is created, it makes the item a square half the screen width
 * minus a margin.
 */
package com.cmcm.homepage.view.card;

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

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.VideoWatchNumView;

public class VideoSevenVcallCard extends BaseCard {

    /**
     * This is the key for the HomePageDataMgr card list in bindViewHolder. It has to be set before
     * binding because it replaces requestFlag there.
     */
    public String dataKey;

    /**
     * The card data is stored first, then binding goes ahead only if the view's tag is this holder
     * type. A card whose video list is null or empty leaves the views and the click listener as
     * they were.
     */
    public void setCardData(View view, CardDataBO cardData, final int position, Context context) {

        this.cardData = cardData;

        Object tag = view.getTag();
        if (tag == null || !(tag instanceof VideoSevenVcallCardHolder)) {
            return;
        }
        final VideoSevenVcallCardHolder holder = (VideoSevenVcallCardHolder) tag;

        if (cardData.videos != null && cardData.videos.size() > 0) {
            // onCardBind is called before the video is bound, once per bind of a card that has at
            // least one video.
            if (videoCardListener != null) {
                videoCardListener.onCardBind(cardData, position);
            }

            // Only the first video of the card is shown.
            final VideoDataInfo videoInfo = cardData.videos.get(0);
            bindVideo(holder, videoInfo, position, context);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListAnimImageView coverImg = holder.mCoverImg;
                    // The cover capture is taken when the click happens, so it reflects what the
                    // image view holds at that moment.
                    Bitmap bitmap = coverImg.getCapture();
                    if (videoCardListener != null) {
                        videoCardListener.onVideoClick(videoInfo, bitmap, position);
                    }
                }
            });
        }

    }

    /**
     * Fills the holder from one video: watch count, cover image load, title, and then either the
     * participant avatars or the uploader name.
     */
    public final void bindVideo(VideoSevenVcallCardHolder holder, VideoDataInfo videoDataInfo, int position, Context context) {

        holder.viewCountView.setVideoDataInfo(videoDataInfo);

        holder.mCoverImg.setRetryAfterFailed(true);


        // Bundles the capture URL, the list position and the current time as the start time, which
        // are handed to the cover image's list loader.
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        data.url = videoDataInfo.getVideoCapture();
        data.position = position;
        data.beginTime = System.currentTimeMillis();

        // 设置Capture可见性
        holder.mCoverImg.setIsVisibleToUser(isVisibleToUser());

        // Visibility is set just before this call, so the image view already has the current value
        // when it gets the load data.
        holder.mCoverImg.onGetViewInList(data, null);
        holder.descTv.setText(videoDataInfo.getTitle());

        // A non-empty participant list hides the name row and shows the avatar row. A null or
        // empty list shows the name instead.
        if (videoDataInfo.getTqavUsers() != null && videoDataInfo.getTqavUsers().size() != 0) {
            holder.nameLayout.setVisibility(View.GONE);
            holder.watcherLayout.setVisibility(View.VISIBLE);

            // The loop is bounded by both the list size and the three avatar slots, so 5
            // participants show only the first 3. Each shown slot gets a 1-wide white border and
            // the participant's face, with default_icon as the fallback.
            for (int i = 0; i < videoDataInfo.getTqavUsers().size() && i < holder.userAvatars.length; i++) {
                holder.userAvatars[i].setVisibility(View.VISIBLE);
                holder.userAvatars[i].setBorder(1, Color.parseColor("#FFFFFFFF"));
                holder.userAvatars[i].displayImage(((AccountInfo) videoDataInfo.getTqavUsers().get(i)).face, R.drawable.default_icon);
                // A gender of "-1" clears the label, so a recycled avatar does not keep an earlier
                // participant's gender icon. Any other gender gets the icon from
                // AccountInfo.getGenderIcon.
                if (!((AccountInfo) videoDataInfo.getTqavUsers().get(i)).gender.equals("-1")) {
                    holder.userAvatars[i].setLabelBitmap((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(
                            AccountInfo.getGenderIcon(((AccountInfo) videoDataInfo.getTqavUsers().get(i)).gender, 5)
                    ));
                } else {
                    holder.userAvatars[i].setLabelBitmap(null);
                }
            }

            // Slots past the participant count are hidden, so with 1 participant slots 1 and 2 are
            // set to GONE. This is needed because a recycled holder may have shown them before.
            if (videoDataInfo.getTqavUsers().size() < 3) {
                for (int i = videoDataInfo.getTqavUsers().size(); i < 3; i++) {
                    holder.userAvatars[i].setVisibility(View.GONE);
                }
            }

        } else {
            // The uploader name is set only in this branch.
            holder.nameLayout.setVisibility(View.VISIBLE);
            holder.watcherLayout.setVisibility(View.GONE);
            holder.nameTv.setText(videoDataInfo.getUname());
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context
            context, String requestFlag) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_video_sevenvcall,
                parent, false);
        // The card goes under card_id, while the holder constructor sets the plain tag that
        // setCardData checks.
        view.setTag(R.id.card_id, this);
        return new VideoSevenVcallCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context context, final String requestFlag) {

        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // With dataKey's list holding 4 cards, position 4 returns, and an empty list rejects every
        // position.
        int totalCount = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, dataKey).size();

        if (((position < 0) || (position > totalCount - 1))) {
            return;
        }

        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);

        setCardData(holder.itemView, cardData, position, context);
        // recordCardVideo runs after the views are bound and gets the requestFlag rather than
        // dataKey.
        recordCardVideo(requestFlag, cardData, position);
    }

    public static class VideoSevenVcallCardHolder extends RecyclerView.ViewHolder {

        public final ListAnimImageView mCoverImg;
        public final VideoWatchNumView viewCountView;
        public final View nameLayout;
        public final View watcherLayout;
        /**
         * Has a fixed length of 3. The hiding loop in bindVideo counts up to 3, which matches this
         * length.
         */
        public final RoundImageView[] userAvatars = new RoundImageView[3];
        public final ImageView verifyImg;
        public final TextView descTv;
        public final TextView nameTv;

        public VideoSevenVcallCardHolder(View view) {
            super(view);
            mCoverImg = (ListAnimImageView) view.findViewById(R.id.img_video_shot);
            viewCountView = (VideoWatchNumView) view.findViewById(R.id.num_view);
            nameLayout = view.findViewById(R.id.layout_name);
            watcherLayout = view.findViewById(R.id.layout_watcher);
            userAvatars[0] = (RoundImageView) view.findViewById(R.id.img_user_1);
            userAvatars[1] = (RoundImageView) view.findViewById(R.id.img_user_2);
            userAvatars[2] = (RoundImageView) view.findViewById(R.id.img_user_3);
            verifyImg = (ImageView) view.findViewById(R.id.verify_img);
            descTv = (TextView) view.findViewById(R.id.video_desc_tv);
            nameTv = (TextView) view.findViewById(R.id.user_name_tv);

            //set layout size
            setSquareSize(view);
            // The tag is set after sizing. setCardData only binds when it finds this holder type
            // in the tag.
            view.setTag(this);
        }

        /**
         * Reuses the view's layout params, or creates MATCH_PARENT by WRAP_CONTENT params if there
         * are none, then overrides both sides. The width is (screen width - dp2px(27)) / 2 with
         * integer division, and the height is set equal. For example, a 1080 px screen with
         * dp2px(27) returning 81 gives (1080 - 81) / 2 = 499, so a 499 by 499 tile.
         */
        public final void setSquareSize(final View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams
                        .WRAP_CONTENT);
            }

            params.width = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(27)) / 2;
            params.height = params.width;
            view.setLayoutParams(params);
        }

    }
}
