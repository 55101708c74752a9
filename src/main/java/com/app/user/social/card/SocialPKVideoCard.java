/*
 * Draws a two-sided tile: the left and right video covers, each side's user name, a score bar and
 * a status badge. The badge and scores are read from the PkTeamState stored in the item's extra
 * field. onCreateViewHolder stores the card under card_id and the holder as the default tag, which
 * is the lookup path the adapter relies on. onBindViewHolder checks the position against the
 * shared list and calls configView. A tap on either cover reports that video to mAdapterListener
 * and to pkListener, with side index 0 for the left and 1 for the right.
 */
package com.app.user.social.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.rendabex.ui.PkVideoProgressBar;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.VideoDataInfo;
import com.app.user.view.RoundImageView;
import com.app.view.ListAnimImageView;
import com.app.view.ServerImageView;

import app.net.callback.DensityUtil;
import app.pk.userlist.PkTeamState;
import app.refresh.index.VideoListItem;
import app.social.video.VideoFrameCallback;

import java.util.ArrayList;

public class SocialPKVideoCard extends BaseCard {
	/**
	 * Set by the adapter on each bind; while it is null, taps reach only mAdapterListener.
	 */
	private VideoFrameCallback pkListener;
	
	public void setPkListener(VideoFrameCallback listener) {
		this.pkListener = listener;
	}

    @Override
    public void checkConfig(View view) {
        if (view == null) {
            return;
        }
        Object tagObject = view.getTag();
        if (!(tagObject instanceof PKVideoHolder)) {
            return;
        }
        PKVideoHolder holder = (PKVideoHolder) tagObject;
        BaseCard.setItemParams(holder.videoLeft, BaseCard.ITEM_HEIGHT_SQUARE);
        BaseCard.setItemParams(holder.videoRight, BaseCard.ITEM_HEIGHT_SQUARE);
    }

    @Override
    public void configView(View convertView, VideoListItem cardData, int position, Context context) {
        super.configView(convertView, cardData, position, context);
        mCardDataBO = cardData;
        Object obj = convertView.getTag();
        if (obj == null) {
            return;
        }
        if (!(obj instanceof PKVideoHolder)) {
            return;
        }
        ArrayList<VideoDataInfo> listItems = cardData.videos;
        // Both sides need a video, so fewer than two leaves the view unchanged, and any video
        // after the second is ignored.
        if (listItems == null || listItems.size() <= 1) {
            return;
        }
        PKVideoHolder cardHolder = (PKVideoHolder) obj;
        final VideoDataInfo videoLeft = cardData.videos.get(0);
        final VideoDataInfo videoRight = cardData.videos.get(1);
        // Both covers are set up the same way; only the source video and the reported side index
        // differ.
        cardHolder.videoLeft.setType(2);
        cardHolder.videoLeft.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = videoLeft.getVideoCapture();
        urlData.position = position;
        urlData.beginTime = System.currentTimeMillis();
        cardHolder.videoLeft.setIsVisibleToUser(isPageShow());
        cardHolder.videoLeft.setSource(2);
        cardHolder.videoLeft.onGetViewInList(urlData, null);
        // Reports the left video with index 0, the side and not the list position, to each
        // listener that is set, independently of the other.
        cardHolder.videoLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The bitmap is taken from the tapped view at click time, so it is whatever the
                // cover shows at that moment.
                Bitmap bitmap = ((ListAnimImageView)v).getCapture();
                if (mAdapterListener != null) {
                    mAdapterListener.onVideoCover(videoLeft, bitmap, 0);
                }
                if (pkListener != null) {
                	pkListener.onVideoFrame(videoLeft, bitmap, 0);
                }
			}
		});

        // Mirrors the left cover's setup, but reports index 1.
        cardHolder.videoRight.setType(2);
        cardHolder.videoRight.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData2 = new ListAnimImageView.UrlData();
        urlData2.url = videoRight.getVideoCapture();
        urlData2.position = position;
        urlData2.beginTime = System.currentTimeMillis();
        cardHolder.videoRight.setIsVisibleToUser(isPageShow());
        cardHolder.videoRight.setSource(2);
        cardHolder.videoRight.onGetViewInList(urlData2, null);
        cardHolder.videoRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Bitmap bitmap = ((ListAnimImageView)v).getCapture();
                if (mAdapterListener != null) {
                    mAdapterListener.onVideoCover(videoRight, bitmap, 1);
                }
                if (pkListener != null) {
                	pkListener.onVideoFrame(videoRight, bitmap, 1);
                }
			}
		});

        cardHolder.titleLeft.setText(videoLeft.getUname());
        cardHolder.titleRight.setText(videoRight.getUname());
        // Items that reach this card must carry a PkTeamState in extra, because the code casts and
        // reads it without a check.
        PkTeamState teamState = (PkTeamState)cardData.extra;
        cardHolder.progressBar.setScores(teamState.leftScore, teamState.rightScore);
        
        // Status 0 shows the punish label and both result icons; any other status shows the battle
        // title and hides the icons.
        if (teamState.status == 0) {
            cardHolder.statusText.setText(R.string.pk_live_punish_type);
            cardHolder.statusText.setBackgroundResource(R.drawable.bg_social_pkvideo_dare);
            cardHolder.statusLeft.setVisibility(View.VISIBLE);
            cardHolder.statusRight.setVisibility(View.VISIBLE);
            
            // An empty gameId means a draw on both sides. Otherwise the left side wins only if its
            // user id equals gameId, so a gameId that matches neither user still shows the right
            // side as the winner.
            if(TextUtils.isEmpty(teamState.gameId)) {
	            cardHolder.statusLeft.setImageResource(R.drawable.rendabex_draw);
	            cardHolder.statusRight.setImageResource(R.drawable.rendabex_draw);
            } else {
            	if(videoLeft.getUserId().equals(teamState.gameId)) {
		            cardHolder.statusLeft.setImageResource(R.drawable.rendabex_win);
		            cardHolder.statusRight.setImageResource(R.drawable.rendabex_lose);
            	} else {
		            cardHolder.statusLeft.setImageResource(R.drawable.rendabex_lose);
		            cardHolder.statusRight.setImageResource(R.drawable.rendabex_win);
            	}
            } 
        } else {    //pk battle
            cardHolder.statusText.setBackgroundResource(R.drawable.bg_social_pkvideo_battle);
            cardHolder.statusText.setText(R.string.rendabex_host_dialog_title);
            cardHolder.statusLeft.setVisibility(View.GONE);
            cardHolder.statusRight.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String pageKey, Context context) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // Rejects positions outside the shared list; for an empty list lastIndex is -1.
        int lastIndex = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).size() - 1;
        if (position < 0 || position > lastIndex) {
            return;
        }
        final VideoListItem cardData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        // Unlike the beam card, this bind does not call updateVideoIndex.
        configView(holder.itemView, cardData, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.item_card_social_pkvideo, parent, false);
        convertView.setTag(R.id.card_id, this);
        return new PKVideoHolder(convertView);
    }

    public static class PKVideoHolder extends RecyclerView.ViewHolder {
        private final ListAnimImageView videoLeft;
        private final ListAnimImageView videoRight;
        private final RoundImageView[] watcherLeftImages;
        private final RoundImageView[] watcherRightImages;
        private final ImageView statusLeft;
        private final ServerImageView statusRight;
        private final TextView statusText;
        private final TextView titleLeft;
        private final TextView titleRight;
        private final PkVideoProgressBar progressBar;

        public PKVideoHolder(View itemView) {
            super(itemView);
            watcherLeftImages = new RoundImageView[3];
            watcherRightImages = new RoundImageView[3];
            videoLeft = (ListAnimImageView) itemView.findViewById(R.id.img_video_left);
            videoRight = (ListAnimImageView) itemView.findViewById(R.id.img_video_right);
            
            statusLeft = (ImageView) itemView.findViewById(R.id.img_status_left);
            statusRight = (ServerImageView) itemView.findViewById(R.id.img_status_right);
            
            watcherLeftImages[0] = (RoundImageView) itemView.findViewById(R.id.img_watcher_1);
            watcherLeftImages[1] = (RoundImageView) itemView.findViewById(R.id.img_watcher_2);
            watcherLeftImages[2] = (RoundImageView) itemView.findViewById(R.id.img_watcher_3);
            
            watcherRightImages[0] = (RoundImageView) itemView.findViewById(R.id.img_watcher_4);
            watcherRightImages[1] = (RoundImageView) itemView.findViewById(R.id.img_watcher_5);
            watcherRightImages[2] = (RoundImageView) itemView.findViewById(R.id.img_watcher_6);
            statusText = (TextView) itemView.findViewById(R.id.txt_status);
            titleLeft = (TextView) itemView.findViewById(R.id.text_title_left);
            titleRight = (TextView) itemView.findViewById(R.id.text_title_right);
            progressBar = ((PkVideoProgressBar)itemView.findViewById(R.id.progressbar_pk));
            // Sets the square height once here; checkConfig can apply it again later.
            BaseCard.setItemParams(videoLeft, BaseCard.ITEM_HEIGHT_SQUARE);
            BaseCard.setItemParams(videoRight, BaseCard.ITEM_HEIGHT_SQUARE);
            // Caps each name at half the screen width minus 22dp. For example, a 1080 px screen
            // where 22dp is 66 px gives 540 - 66 = 474 px.
            titleLeft.setMaxWidth((DensityUtil.getScreenWidth()/2) - DensityUtil.dpToPx(22.0F));
            titleRight.setMaxWidth((DensityUtil.getScreenWidth()/2) - DensityUtil.dpToPx(22.0F));
            itemView.setTag(this);
        }
    }
}
