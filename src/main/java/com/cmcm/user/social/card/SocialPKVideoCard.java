/*
 * Shows a PK pairing of two videos side by side, with their names, a score bar and a status badge.
 * createViewHolder inflates the layout, tags it with this card and builds a PKVideoHolder that
 * squares both covers, and bindViewHolder fetches the card from HomePageDataMgr by tab id and
 * position and hands it to bindPkVideo. That method reads the first two videos plus the
 * PKVideoData in item.object. Clicking either cover sends its video, captured bitmap and side
 * index, 0 or 1, to both videoCardListener and pkListener, which the adapter sets before each
 * bind.
 */
package com.cmcm.user.social.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.rendabex.data.PKVideoData;
import com.cmcm.game.rendabex.ui.PkVideoProgressBar;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.social.listener.PKVideoClickListener;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.ServerImageView;

import java.util.ArrayList;

public class SocialPKVideoCard extends BaseCard {

    /**
     * Set by the adapter on every bind; when it is null, clicks still reach videoCardListener.
     */
    public PKVideoClickListener pkListener;

    /**
     * Needs a PKVideoHolder as the view's plain tag and at least two videos; otherwise the views
     * keep whatever an earlier bind left in them.
     */
    public void bindPkVideo(final View view, CardDataBO item, final int position, Context context) {
        this.cardData = item;

        final Object object = view.getTag();
        if (object != null && object instanceof PKVideoHolder) {
            ArrayList<VideoDataInfo> videos = item.videos;
            if (videos != null && videos.size() > 1) {
                // Index 0 fills the left side and index 1 the right; any further videos are
                // ignored.
                final VideoDataInfo leftVideo = item.videos.get(0);
                final VideoDataInfo rightVideo = item.videos.get(1);
                final PKVideoHolder holder = (PKVideoHolder) object;

                // Both covers get the same loader settings, and both UrlData entries carry the
                // card's list position.
                holder.leftCover.setType(2);
                holder.leftCover.setRetryAfterFailed(true);
                ListAnimImageView.UrlData leftData = new ListAnimImageView.UrlData();
                leftData.url = leftVideo.getVideoCapture();
                leftData.position = position;
                leftData.beginTime = System.currentTimeMillis();

                holder.leftCover.setIsVisibleToUser(isVisibleToUser());
                holder.leftCover.setSource(2);
                holder.leftCover.onGetViewInList(leftData, null);
                holder.leftCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view is the cover itself, so its capture is taken at click
                        // time.
                        Bitmap bitmap = ((ListAnimImageView)v).getCapture();

                        if(videoCardListener != null) {
                            videoCardListener.onVideoBitmap(leftVideo, bitmap, 0);// 第几个，从0开始
                        }

                        if(pkListener != null) {
                            pkListener.onVideoClick(leftVideo, bitmap, 0);// 第几个，从0开始
                        }
                    }
                });

                holder.rightCover.setType(2);
                holder.rightCover.setRetryAfterFailed(true);
                ListAnimImageView.UrlData rightData = new ListAnimImageView.UrlData();
                rightData.url = rightVideo.getVideoCapture();
                rightData.position = position;
                rightData.beginTime = System.currentTimeMillis();

                holder.rightCover.setIsVisibleToUser(isVisibleToUser());
                holder.rightCover.setSource(2);
                holder.rightCover.onGetViewInList(rightData, null);
                holder.rightCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = ((ListAnimImageView)v).getCapture();

                        if(videoCardListener != null) {
                            videoCardListener.onVideoBitmap(rightVideo, bitmap, 1);
                        }

                        if(pkListener != null) {
                            pkListener.onVideoClick(rightVideo, bitmap, 1);// 第几个，从0开始
                        }
                    }
                });

                holder.leftTitle.setText(leftVideo.getUname());
                holder.rightTitle.setText(rightVideo.getUname());

                // item.object is cast to PKVideoData, which supplies the scores, the status and
                // the label that decides the badges.
                PKVideoData bo = (PKVideoData) item.object;
                holder.progressBar.setScores(bo.leftScore, bo.rightScore);

                // Status 0 shows the result badges on both sides; any other status shows the
                // battle background and hides both badges.
                if (bo.status == 0) {
                    holder.statusText.setText(R.string.pk_live_punish_type);
                    holder.statusText.setBackgroundResource(R.drawable.bg_social_pkvideo_dare);
                    holder.leftStatusImg.setVisibility(View.VISIBLE);
                    holder.rightStatusImg.setVisibility(View.VISIBLE);
                    // The label picks the winner. Empty means a draw on both sides, and a match
                    // with the left user's id means left win and right lose. Any other value means
                    // the right side wins. Example: a label equal to the right user's id and a
                    // label equal to some unrelated id both give left lose, right win.
                    if (TextUtils.isEmpty(bo.label)) {
                        holder.leftStatusImg.setImageResource(R.drawable.rendabex_draw);
                        holder.rightStatusImg.setImageResource(R.drawable.rendabex_draw);
                    } else if (leftVideo.getUserId().equals(bo.label)) {
                        holder.leftStatusImg.setImageResource(R.drawable.rendabex_win);
                        holder.rightStatusImg.setImageResource(R.drawable.rendabex_lose);
                    } else {
                        holder.leftStatusImg.setImageResource(R.drawable.rendabex_lose);
                        holder.rightStatusImg.setImageResource(R.drawable.rendabex_win);
                    }
                } else {
                    holder.statusText.setBackgroundResource(R.drawable.bg_social_pkvideo_battle);
                    holder.statusText.setText(R.string.rendabex_host_dialog_title);
                    holder.leftStatusImg.setVisibility(View.GONE);
                    holder.rightStatusImg.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_social_pkvideo, parent, false);
        // The tag under R.id.card_id lets the adapter fetch this card in onBindViewHolder.
        view.setTag(R.id.card_id, this);
        PKVideoHolder holder = new PKVideoHolder(view);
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
        bindPkVideo(holder.itemView, cardDataBO, position, context);
    }

    /**
     * Holds the views of one PK cell; the constructor stores it as the view's plain tag, which
     * bindPkVideo looks for.
     */
    private static class PKVideoHolder extends RecyclerView.ViewHolder {

        public final ListAnimImageView leftCover;
        public final ListAnimImageView rightCover;
        public final TextView statusText;
        public final ImageView leftStatusImg;
        public final ServerImageView rightStatusImg;
        public final RoundImageView[] leftWatchers = new RoundImageView[3];
        public final RoundImageView[] rightWatchers = new RoundImageView[3];
        public final PkVideoProgressBar progressBar;
        public final TextView leftTitle;
        public final TextView rightTitle;

        public PKVideoHolder(View view) {
            super(view);

            leftCover = (ListAnimImageView) view.findViewById(R.id.img_video_left);
            rightCover = (ListAnimImageView) view.findViewById(R.id.img_video_right);
            leftStatusImg = (ImageView) view.findViewById(R.id.img_status_left);
            rightStatusImg = (ServerImageView) view.findViewById(R.id.img_status_right);
            leftWatchers[0] = (RoundImageView) view.findViewById(R.id.img_watcher_1);
            leftWatchers[1] = (RoundImageView) view.findViewById(R.id.img_watcher_2);
            leftWatchers[2] = (RoundImageView) view.findViewById(R.id.img_watcher_3);
            rightWatchers[0] = (RoundImageView) view.findViewById(R.id.img_watcher_4);
            rightWatchers[1] = (RoundImageView) view.findViewById(R.id.img_watcher_5);
            rightWatchers[2] = (RoundImageView) view.findViewById(R.id.img_watcher_6);
            statusText = (TextView) view.findViewById(R.id.txt_status);
            leftTitle = (TextView) view.findViewById(R.id.text_title_left);
            rightTitle = (TextView) view.findViewById(R.id.text_title_right);
            progressBar = (PkVideoProgressBar) view.findViewById(R.id.progressbar_pk);

            // Both covers are squared here once per holder, not on each bind.
            adjustItemSize(leftCover);
            adjustItemSize(rightCover);

            // Each name is capped at half the screen width less 22 dp, e.g. 540 - 66 = 474 px on a
            // 1080 px screen at 3x density.
            leftTitle.setMaxWidth(DimenUtils.getScreenWidth()/2 - DimenUtils.dp2px(22));
            rightTitle.setMaxWidth(DimenUtils.getScreenWidth()/2 - DimenUtils.dp2px(22));

            view.setTag(this);
        }

        /**
         * Side length is half the screen width less 18 dp; e.g. 1080 px at 3x density gives (1080
         * - 54) / 2 = 513 px.
         */
        public final void adjustItemSize(View view){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int width = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(18))/2;
            layoutParams.width = width;
            layoutParams.height = width;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The click handlers read this field when they run, so a change applies at once to covers this
     * card has already bound.
     */
    public void setPkListener(PKVideoClickListener pkListener) {
        this.pkListener = pkListener;
    }
}
