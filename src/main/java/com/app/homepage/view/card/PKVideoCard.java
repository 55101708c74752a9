/*
 * Renders a home-page list card that shows two live streams side by side in a PK match.
 * onCreateViewHolder inflates the row and wraps it in PkVideoHolder, which looks up every view
 * once, squares both video covers, caps the title widths and stores itself as the row's plain tag.
 * onBindViewHolder takes the item at the adapter position from HomePageDataMgr's home-page list
 * and passes it to configView. configView reads the holder back from that tag and fills the
 * covers, host names, scores, win/lose badges and up to three watcher avatars per side, using the
 * item's first two videos and its PkTeamState extra. Taps on either cover go out through
 * mAdapterListener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.rendabex.ui.PkVideoProgressBar;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import app.net.callback.DensityUtil;
import app.pk.userlist.PkTeamState;
import app.refresh.index.VideoListItem;
import com.app.user.view.RoundImageView;
import com.app.view.ListAnimImageView;
import com.app.view.ServerImageView;

public class PKVideoCard extends BaseCard {

    /**
     * Channel whose home-page list onBindViewHolder reads. The constructor sets it to "61", and
     * onBindViewHolder uses this field rather than the channelId argument it receives.
     */
    public String channelId;

    public PKVideoCard() {
        super();
        channelId = "61";
    }


    /**
     * Binds one PK item to a row built by onCreateViewHolder, with video 0 as the left side and
     * video 1 as the right. If the row's tag is not a PkVideoHolder, or the item has fewer than
     * two videos, only mCardDataBO is replaced and no view changes. The item's extra must be a
     * PkTeamState whose leftUsers and rightUsers are non-null.
     */
    @Override
    public void configView(final View convertView, VideoListItem card, final int position, Context context) {
        this.mCardDataBO = card;
        Object tag = convertView.getTag();
        if (tag == null || !(tag instanceof PkVideoHolder)) {
            return;
        }

        if (mCardDataBO.videos != null && mCardDataBO.videos.size() > 1) {
            final PkVideoHolder holder = (PkVideoHolder) tag;
            final VideoDataInfo left = mCardDataBO.videos.get(0);
            final VideoDataInfo right = mCardDataBO.videos.get(1);

            //set video covers
            PkVideoHolder.getLeftVideo(holder).setRetryAfterFailed(true);
            // Each cover gets a fresh UrlData holding the capture URL, the list position and the
            // bind time, and onGetViewInList loads from it. The visible-to-user flag from
            // isPageShow() is applied before that call.
            ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
            data.url = left.getVideoCapture();
            data.position = position;
            data.beginTime = System.currentTimeMillis();
            PkVideoHolder.getLeftVideo(holder).setIsVisibleToUser(isPageShow());
            PkVideoHolder.getLeftVideo(holder).onGetViewInList(data, null);
            // The left and right videos are captured as final locals, so each listener reports the
            // video bound at the time it was set, along with whatever bitmap the cover holds at
            // click time. The left side passes 0 and the right side passes 1.
            PkVideoHolder.getLeftVideo(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap mCurrentBitmap = ((ListAnimImageView) v).getCapture();
                    if (null != mAdapterListener) {
                        mAdapterListener.onVideoCover(left, mCurrentBitmap, 0);
                    }
                }
            });
            PkVideoHolder.getRightVideo(holder).setRetryAfterFailed(true);
            data = new ListAnimImageView.UrlData();
            data.url = right.getVideoCapture();
            data.position = position;
            data.beginTime = System.currentTimeMillis();
            PkVideoHolder.getRightVideo(holder).setIsVisibleToUser(isPageShow());
            // Only the right cover is given source 2. The left cover's source is not set in this
            // method.
            PkVideoHolder.getRightVideo(holder).setSource(2);
            PkVideoHolder.getRightVideo(holder).onGetViewInList(data, null);
            PkVideoHolder.getRightVideo(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap mCurrentBitmap = ((ListAnimImageView) v).getCapture();
                    if (null != mAdapterListener) {
                        mAdapterListener.onVideoCover(right, mCurrentBitmap, 1);
                    }
                }
            });

            //set title
            PkVideoHolder.getLeftTitle(holder).setText(left.getUname());
            PkVideoHolder.getRightTitle(holder).setText(right.getUname());

            //set scores and operation
            PkTeamState teamState = (PkTeamState) mCardDataBO.extra;
            // Scores are pushed for every status, before the status-specific label and badges.
            PkVideoHolder.getProgressBar(holder).setScores(teamState.leftScore, teamState.rightScore);
            // Status 0 shows the punishment-type label with normal styling and one badge per side.
            // Any other status switches the label and background to the punish look and hides both
            // badges, so neither side shows a result.
            if (teamState.status == 0) { //未惩罚阶段

                PkVideoHolder.getStatusText(holder).setText(R.string.pk_live_punish_type);
                PkVideoHolder.getStatusText(holder).setBackgroundResource(R.drawable.bg_video_pk_normal);

                PkVideoHolder.getLeftStatus(holder).setVisibility(View.VISIBLE);
                PkVideoHolder.getRightStatus(holder).setVisibility(View.VISIBLE);

                // A null or empty gameId shows a draw on both sides. Otherwise gameId is compared
                // with the left host's user id, which must be non-null. If they match, the left
                // side wins. Any other value gives the win to the right, including an id that
                // matches neither host.
                if (TextUtils.isEmpty(teamState.gameId)) {
                    PkVideoHolder.getLeftStatus(holder).setImageResource(R.drawable.rendabex_draw);
                    PkVideoHolder.getRightStatus(holder).setImageResource(R.drawable.rendabex_draw);
                } else {
                    if (left.getUserId().equals(teamState.gameId)) {
                        PkVideoHolder.getLeftStatus(holder).setImageResource(R.drawable.rendabex_win);
                        PkVideoHolder.getRightStatus(holder).setImageResource(R.drawable.rendabex_lose);
                    } else {
                        PkVideoHolder.getLeftStatus(holder).setImageResource(R.drawable.rendabex_lose);
                        PkVideoHolder.getRightStatus(holder).setImageResource(R.drawable.rendabex_win);
                    }
                }
            } else { //惩罚阶段

                PkVideoHolder.getStatusText(holder).setBackgroundResource(R.drawable.bg_video_pk_punish);
                PkVideoHolder.getStatusText(holder).setText(R.string.rendabex_host_dialog_title);

                PkVideoHolder.getLeftStatus(holder).setVisibility(View.GONE);
                PkVideoHolder.getRightStatus(holder).setVisibility(View.GONE);
            }

            // There are always exactly three watcher slots per side. For example, with two
            // leftUsers, slots 0 and 1 show avatars with the default icon as fallback and a
            // width-1 white border, and slot 2 is hidden. With five users, only the first three
            // are shown.
            for (int index = 0; index < 3; index++) {
                if (index < teamState.leftUsers.size()) {
                    PkVideoHolder.getLeftWatchers(holder)[index].setVisibility(View.VISIBLE);
                    PkVideoHolder.getLeftWatchers(holder)[index].displayImage(teamState.leftUsers.get(index), R.drawable.default_icon);
                    PkVideoHolder.getLeftWatchers(holder)[index].setBorder(1, Color.parseColor("#FFFFFFFF"));
                } else {
                    PkVideoHolder.getLeftWatchers(holder)[index].setVisibility(View.GONE);
                }
            }
            // The right team follows the same three-slot rule, reading rightUsers.
            for (int index = 0; index < 3; index++) {
                if (index < teamState.rightUsers.size()) {
                    PkVideoHolder.getRightWatchers(holder)[index].setVisibility(View.VISIBLE);
                    PkVideoHolder.getRightWatchers(holder)[index].displayImage(teamState.rightUsers.get(index), R.drawable.default_icon);
                    PkVideoHolder.getRightWatchers(holder)[index].setBorder(1, Color.parseColor("#FFFFFFFF"));
                } else {
                    PkVideoHolder.getRightWatchers(holder)[index].setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent, String channelId, Context context) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String channelId) {

        // Nothing is bound unless holder, itemView and context are all present. A position outside
        // 0..size-1 of the channel's list returns early, so an empty list (maxPos -1) binds
        // nothing. The list is fetched a second time for the get.
        if (holder != null && holder.itemView != null && context != null) {
            int minPos = 0;
            int maxPos = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, this.channelId).size() - 1;
            if (position < minPos || position > maxPos) {
                return;
            }
            VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, this.channelId).get(position);
            configView(holder.itemView, data, position, context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, Context context, String channelId) {

        // The row is inflated without attaching it to the parent. This card is stored under
        // R.id.card_id, apart from the plain tag that PkVideoHolder's constructor sets to itself
        // and that configView reads.
        View mConvertView = LayoutInflater.from(context).inflate(R.layout.item_card_video_pk,
                viewGroup, false);
        mConvertView.setTag(R.id.card_id, this);
        return new PkVideoHolder(mConvertView);
    }

    /**
     * Holds the row's views so configView can reach them without searching on each bind. The
     * static getters return the fields unchanged.
     */
    public static class PkVideoHolder extends RecyclerView.ViewHolder {

        public final ListAnimImageView leftVideo;
        public final ListAnimImageView rightVideo;
        public final ImageView leftStatus;
        public final ServerImageView rightStatus;
        public final RoundImageView[] leftWatchers;
        public final RoundImageView[] rightWatchers;

        public final TextView statusText;
        public final TextView leftTitle;
        public final TextView rightTitle;

        public final PkVideoProgressBar progressBar;

        public PkVideoHolder(View itemView) {
            super(itemView);
            // Both arrays have three slots filled in order: left from img_watcher_1..3 and right
            // from img_watcher_4..6. configView indexes them from 0 to 2.
            leftWatchers = new RoundImageView[3];
            rightWatchers = new RoundImageView[3];

            leftVideo = (ListAnimImageView) itemView.findViewById(R.id.img_video_left);
            rightVideo = (ListAnimImageView) itemView.findViewById(R.id.img_video_right);
            leftStatus = itemView.findViewById(R.id.img_status_left);
            rightStatus = itemView.findViewById(R.id.img_status_right);

            leftWatchers[0] = (RoundImageView) itemView.findViewById(R.id.img_watcher_1);
            leftWatchers[1] = (RoundImageView) itemView.findViewById(R.id.img_watcher_2);
            leftWatchers[2] = (RoundImageView) itemView.findViewById(R.id.img_watcher_3);
            rightWatchers[0] = (RoundImageView) itemView.findViewById(R.id.img_watcher_4);
            rightWatchers[1] = (RoundImageView) itemView.findViewById(R.id.img_watcher_5);
            rightWatchers[2] = (RoundImageView) itemView.findViewById(R.id.img_watcher_6);

            statusText = itemView.findViewById(R.id.txt_status);
            leftTitle = itemView.findViewById(R.id.text_title_left);
            rightTitle = itemView.findViewById(R.id.text_title_right);

            progressBar = itemView.findViewById(R.id.progressbar_pk);

            sizeSquare(leftVideo);
            sizeSquare(rightVideo);
            // Each title is capped at half the screen width minus 22dp, so the two names share the
            // row without overlapping the other half.
            leftTitle.setMaxWidth(DensityUtil.getScreenWidth() / 2 - DensityUtil.dpToPx(22.0F));
            rightTitle.setMaxWidth(DensityUtil.getScreenWidth() / 2 - DensityUtil.dpToPx(22.0F));

            // Setting the holder as the plain tag is what lets configView find it. Without this
            // tag, configView returns before touching any view.
            itemView.setTag(this);
        }

        public static ListAnimImageView getLeftVideo(PkVideoHolder holder) {
            return holder.leftVideo;
        }

        public static ListAnimImageView getRightVideo(PkVideoHolder holder) {
            return holder.rightVideo;
        }

        public static TextView getLeftTitle(PkVideoHolder holder) {
            return holder.leftTitle;
        }

        public static TextView getRightTitle(PkVideoHolder holder) {
            return holder.rightTitle;
        }

        public static PkVideoProgressBar getProgressBar(PkVideoHolder holder) {
            return holder.progressBar;
        }

        public static TextView getStatusText(PkVideoHolder holder) {
            return holder.statusText;
        }

        public static ImageView getLeftStatus(PkVideoHolder holder) {
            return holder.leftStatus;
        }

        public static ServerImageView getRightStatus(PkVideoHolder holder) {
            return holder.rightStatus;
        }

        public static RoundImageView[] getLeftWatchers(PkVideoHolder holder) {
            return holder.leftWatchers;
        }

        public static RoundImageView[] getRightWatchers(PkVideoHolder holder) {
            return holder.rightWatchers;
        }


        /**
         * Gives the view an equal width and height of (screenWidth - 18dp) / 2. If the view has no
         * layout params, MATCH_PARENT/WRAP_CONTENT params are created first, and both sizes are
         * then overwritten. For example, a 1080px-wide screen at 3x density gives (1080 - 54) / 2
         * = 513px.
         */
        public final void sizeSquare(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (null == params) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = params.width = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(18.0F)) / 2;
            view.setLayoutParams(params);
        }
    }
}
